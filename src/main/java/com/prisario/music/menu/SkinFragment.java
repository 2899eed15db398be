package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinColors;
import com.prisario.music.model.skin.SkinManager;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Dialog offering to select or delete one skin.
 */
public final class SkinFragment extends BaseDialogFragment implements
		android.view.View.OnClickListener {

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	private SkinColors skin = new SkinColors();

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		if (e_() != null) {
			// A missing "type" defaults to 10. That is non-zero, so the delete entry stays
			// visible.
			skin.type = e_().getInt("type", 10);
			skin.url = e_().getString("url");
		}
		
		View view = paramLayoutInflater.inflate(com.daasuu.ei.R.layout.notification_template_media, null);
		view.findViewById(R.id.skin_select).setOnClickListener(this);
		// Type 0 hides delete and its divider. Every other type gets a working delete button.
		if (skin.type == 0) {
			view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
			view.findViewById(R.id.skin_divider).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.skin_delete).setOnClickListener(this);
		}
		b(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onClick(View paramView) {
		b();

		if (paramView.getId() == R.id.skin_select) {
			// Select, then set mode 1, and only then notify, so listeners see both changes.
			SkinManager.selectSkin(ai, skin);
			SkinManager.setSkinMode(ai, 1);
			MyApplication.skinNotifier.notifyChanged();
		} else if (paramView.getId() == R.id.skin_delete) {
			SkinManager.deleteSkin(ai, skin);
			MyApplication.skinNotifier.notifyChanged();
		}
	}

	/**
	 * Only type and url are carried over. colors must be non-null.
	 */
	public static SkinFragment newInstance(SkinColors colors) {
		SkinFragment fragment = new SkinFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", colors.type);
		bundle.putString("url", colors.url);
		fragment.e(bundle);
		return fragment;
	}

}
