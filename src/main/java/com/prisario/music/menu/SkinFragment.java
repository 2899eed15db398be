/*
 * Offers select and delete actions for one skin in a small titled dialog. `newInstance` stores the
 * skin's type and path under "type" and "url", and `onCreateView` copies them into the fragment's
 * own `SkinColors`. A type of 0 hides the delete row, and each click closes the dialog before
 * calling `SkinManager` and telling the application that the skin changed.
 */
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

public final class SkinFragment extends BaseDialogFragment implements
		View.OnClickListener {

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * Without arguments, this object keeps the defaults from its own constructor.
	 */
	private SkinColors skin = new SkinColors();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			// A missing type key falls back to 10, which is non-zero, so the delete row stays
			// visible.
			skin.type = getArguments().getInt("type", 10);
			skin.path = getArguments().getString("url");
		}
		
		View view = inflater.inflate(R.layout.dialog_skin_menu, null);
		view.findViewById(R.id.skin_select).setOnClickListener(this);
		if (skin.type == 0) {
			view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
			view.findViewById(R.id.skin_divider).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.skin_delete).setOnClickListener(this);
		}
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onClick(View view) {
		dismiss();

		if (view.getId() == R.id.skin_select) {
			SkinManager.setImageSkin(activity, skin);
			// The skin is stored and the skin type set to 1 before the app is notified, so
			// listeners read the new state.
			SkinManager.setSkinType(activity, 1);
			MyApplication.instance.notifySkinChanged();
		} else if (view.getId() == R.id.skin_delete) {
			SkinManager.deleteSkin(activity, skin);
			MyApplication.instance.notifySkinChanged();
		}
	}

	public static SkinFragment newInstance(SkinColors colors) {
		SkinFragment fragment = new SkinFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", colors.type);
		bundle.putString("url", colors.path);
		fragment.setArguments(bundle);
		return fragment;
	}

}
