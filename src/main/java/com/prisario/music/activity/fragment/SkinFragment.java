/*
 * Shows the image skins in a grid built in code, with 4 columns in landscape and 3 otherwise, and
 * each cell sized for the image loader from the screen width. applySkin reloads the skin list from
 * SkinManager, replaces the adapter's copy only when the size differs, and either checks the
 * current image skin or clears the check when another skin type is active. A picture chosen
 * through the gallery cell comes back in onActivityResult and becomes the custom image skin.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinColors;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

public class SkinFragment extends BaseFragment {

	GridView gridView;
	int itemWidth;
	int itemHeight;

	private SkinAdapter adapter;

	boolean imageSkinSelected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gridView = new GridView(activity);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setCacheColorHint(Color.TRANSPARENT);
		int columns = ScreenUtil.isLandscape(activity) ? 4 : 3;
		int space = DensityUtil.dp2px(activity, 10);
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(space);
		gridView.setVerticalSpacing(space);
		gridView.setPadding(space, space, space, space);
		adapter = new SkinAdapter(this, inflater);
		gridView.setAdapter(adapter);
		// Cell sizes for the image loader: width is screen width divided by columns, ignoring
		// spacing, and height is 1.78 times that. Example: 1080 px in portrait gives 360 by 640.
		itemWidth = ScreenUtil.getScreenWidth(activity) / columns;
		itemHeight = (int) (itemWidth * 1.78f);
		// Runs after the adapter is attached, because applySkin fills it and sets its check.
		applySkin();
		return gridView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data is tested; requestCode and resultCode are not read.
		if (data != null) {
			String picturePath = StringUtil.getPathFromUri(activity, data.getData());
			if (picturePath == null) {
				ToastUtil.show(activity,
						R.string.skin_result_null);
			} else {
				SkinColors colors = new SkinColors();
				colors.type = 1;
				colors.path = picturePath;
				SkinManager.setCustomImageSkin(activity, colors);
				SkinManager.setSkinType(
						activity, 1);
				MyApplication.instance.notifySkinChanged();
			}
		}
	}

	@Override
	public void applySkin() {
		imageSkinSelected = SkinManager
				.getSkinType(activity) == 1;
		List<SkinColors> skins = SkinManager.getImageSkins(activity);
		// Lists are compared by size only, and the +1 matches the gallery cell included in the
		// adapter's count.
		if (skins.size() + 1 != adapter.getCount()) {
			adapter.setSkins(skins);
		}
		if (imageSkinSelected) {
			adapter.setSelectedSkin(SkinManager.getCurrentImageSkin(activity));
		} else {
			adapter.setSelectedPosition(-1);
		}
	}

}
