/*
 * Lets the user set either the body colour (target 2) or the main colour, from preset swatches or
 * from hue and saturation bars, with MainFragment and MainControlFragment added as child fragments
 * under bodyTag and bottomTag. Every change is written through SkinManager, and changes from the
 * bars are also announced through notifySkinChanged. applySkin rebuilds the background shown in
 * skinImage, decides whether swatch check marks are shown and refreshes the adapter's selection. A
 * ViewFlipper at the bottom switches between the swatch list and the bars: the custom swatch moves
 * it forward and the bar's back button moves it back. ColorAdapter and ColorViewHolder read this
 * fragment's package-level fields, so those fields must be set before the adapter binds.
 */
package com.prisario.music.activity.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.OnColorChangeListener;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinColors;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class ColorThemeFragment extends BaseFragment implements
		OnClickListener, OnColorChangeListener {

	/**
	 * ColorViewHolder looks up the child fragments by these same literal strings, so both places
	 * must keep identical values.
	 */
	private final String bodyTag = "TEMPLET_BODY_TAG";
	private final String bottomTag = "TEMPLET_BOTTOM_TAG";
	/**
	 * Package-private because ColorViewHolder flips it when the custom swatch is tapped.
	 */
	ViewFlipper bottomFlipper;
	private SVSeekBar saturationSeekBar;
	private HueSeekBar hueSeekBar;
	private ImageView skinImage;
	private RecyclerView recyclerView;
	ColorAdapter colorAdapter;
	/**
	 * Set in applySkin; when it is false the adapter hides every check mark.
	 */
	boolean showSelection;
	/**
	 * Captured when the fragment is constructed, before any edit here, so applySkin can use
	 * the skin that was live when the screen opened.
	 */
	private SkinConfig initialSkin = MyApplication.instance.skin;

	// 2 edits the body colour, anything else the main colour
	int target = 0;

	/**
	 * The target is kept in the arguments so it survives re-creation, and onCreateView reads it
	 * back with a default of 0.
	 */
	public static ColorThemeFragment newInstance(int target) {
		ColorThemeFragment fragment = new ColorThemeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null)
			target = getArguments().getInt("target", 0);

		View rootView = inflater.inflate(R.layout.fragment_color_theme, null);
		rootView.setOnTouchListener(new RootTouchListener(this));

		bottomFlipper = (ViewFlipper) rootView
				.findViewById(R.id.color_bottom);
		hueSeekBar = (HueSeekBar) bottomFlipper
				.findViewById(R.id.HueSeekBar);
		// Both bars start at the midpoint of their range.
		hueSeekBar.setProgress(hueSeekBar.getMax() / 2);
		saturationSeekBar = (SVSeekBar) bottomFlipper
				.findViewById(R.id.SaturationSeekBar);
		saturationSeekBar.setProgress(saturationSeekBar.getMax() / 2);

		hueSeekBar.setOnColorChangeListener(this);

		saturationSeekBar.setOnColorChangeListener(this);

		ImageView barBack = (ImageView) bottomFlipper
				.findViewById(R.id.bar_back);
		barBack.setColorFilter(new LightingColorFilter(0xffcccccc, 1));
		barBack.setOnClickListener(this);

		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.recyler_view);
		colorAdapter = new ColorAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(
				activity, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(colorAdapter);

		skinImage = (ImageView) rootView.findViewById(R.id.skin_image);

		// Children are added only on first creation, because after re-creation the child manager
		// restores them and adding again would duplicate them.
		if (savedInstanceState == null) {
			// Math.max lifts a target of 0 or less to 1, so target 0 passes 1 to the children and
			// target 2 passes 2.
			getChildFragmentManager()
					.beginTransaction()
					.add(R.id.color_body_container,
							MainFragment.newInstance(Math.max(1, target)),
							bodyTag)
					.add(R.id.color_bootom_container,
							MainControlFragment.newInstance(Math.max(1, target)),
							bottomTag).commit();
		}

		// Runs after colorAdapter is created, because applySkin ends by calling updateSelection on
		// it.
		applySkin();
		return rootView;
	}

	@Override
	public void onColorChanged(ColorSeekBar seekBar) {
		// A hue move re-hues the saturation bar first, so the colour read below already has the
		// new hue; a saturation move keeps the current hue.
		if (seekBar == hueSeekBar) {
			saturationSeekBar.setHue(hueSeekBar.getHue());
		}
		if (target == 2) {
			SkinManager.setBodyColor(activity, saturationSeekBar.getColor());
		} else {
			SkinManager.setMainColor(activity, saturationSeekBar.getColor());
		}
		MyApplication.instance.notifySkinChanged();

	}

	@Override
	public void applySkin() {
		SkinConfig skin;
		// For the body colour the background depends on both skins: if the current skin is light,
		// the image skin is used when the opening skin was also light or absent, and the opening
		// skin's background otherwise; if the current skin is dark, its own background is kept.
		if (target == 2) {
			skin = new SkinConfig();
			skin.accentColor = SkinManager.getBodyColor(activity);
			if (MyApplication.instance.skin.isLight()) {
				if (initialSkin == null || initialSkin.isLight()) {
					SkinColors colors = SkinManager.getCurrentImageSkin(activity);
					skin.background = SkinManager.loadSkinDrawable(activity, colors);
				} else {
					skin.background = initialSkin.background;
				}
			} else {
				skin.background = MyApplication.instance.skin.background;
			}
		} else {
			// A main-colour edit gets a skin with only the accent colour set and no background
			// assigned.
			skin = new SkinConfig();
			skin.accentColor = SkinManager.getMainColor(activity);
		}
		// Light skins are shown on plain white instead of their background drawable.
		if (!skin.isLight()) {
			skinImage.setImageDrawable(skin.background);
		} else {
			skinImage.setImageDrawable(new ColorDrawable(0xffffffff));
		}
		// Check marks are always shown for body colours, and for main colours only when the skin
		// type is 0, the type ColorViewHolder stores when a main colour is picked.
		showSelection = target == 2
				|| SkinManager.getSkinType(activity) == 0;

		colorAdapter.updateSelection();
	}

	@Override
	public void onClick(View v) {
		// The back button only acts while the bars are showing; on the swatch list it does
		// nothing.
		if (bottomFlipper.getCurrentView().getId() != R.id.recyler_view) {
			bottomFlipper.showPrevious();
		}
	}

}
