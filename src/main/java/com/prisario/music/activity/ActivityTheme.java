/*
 * Switches one container between a colour page, a picture-skin grid and a body-colour page,
 * remembering the shown tab by its view id. On a fresh start it shows the colour page; after
 * recreation the fragment manager keeps the fragment, so only the tab id is restored. updateSkin
 * recolours the title, the tabs and the highlighted tab, and hides the body tab under a light
 * skin.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.SkinFragment;
import com.prisario.music.model.skin.SkinConfig;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** More -> Theme: the colour page, the picture grid and, under a picture skin, its body colour. */
public class ActivityTheme extends BaseActivity implements View.OnClickListener {
	private static final int[] TABS = { R.id.theme_color, R.id.theme_picture, R.id.theme_body };
	/**
	 * Holds the id of the tab view itself, so it compares directly with clicked ids and is saved
	 * across recreation.
	 */
	private int page = R.id.theme_color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		setActionBarHeight(findViewById(R.id.theme_title));
		findViewById(R.id.theme_back).setOnClickListener(this);
		for (int id : TABS)
			findViewById(id).setOnClickListener(this);
		// Only on a fresh start; after recreation the restored fragment stays and only the id is
		// read back.
		if (savedInstanceState == null)
			showPage(page);
		else
			page = savedInstanceState.getInt("page", page);
		updateSkin();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page", page);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.theme_back)
			finish();
		else if (v.getId() != page)
			showPage(v.getId());
	}

	private void showPage(int id) {
		page = id;
		Fragment fragment = id == R.id.theme_picture ? new SkinFragment()
				: ColorThemeFragment.newInstance(id == R.id.theme_body ? 2 : 0);
		getSupportFragmentManager().beginTransaction().replace(R.id.theme_container, fragment).commit();
		updateSkin();
	}

	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
		updateSkin();
	}

	private void updateSkin() {
		SkinConfig skin = MyApplication.instance.skin;
		findViewById(R.id.theme_title).setBackgroundColor(skin.getTitleBarColor());
		findViewById(R.id.theme_tabs).setBackgroundColor(skin.getBannerColor());
		findViewById(R.id.theme_body).setVisibility(skin.isLight() ? View.GONE : View.VISIBLE);
		// The current tab gets the accent under a light skin, else the primary colour; the other
		// tabs get the secondary colour.
		for (int id : TABS)
			((TextView) findViewById(id)).setTextColor(id != page ? skin.getSecondaryTextColor()
					: skin.isLight() ? skin.accentColor : skin.getPrimaryTextColor());
	}
}
