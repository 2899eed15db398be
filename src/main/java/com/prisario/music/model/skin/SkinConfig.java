/*
 * Derives every UI colour and drawable from two fields: a light colour skin when background is
 * null, or a dark picture skin otherwise, where most surfaces become translucent versions of
 * accentColor over the picture. Each getter builds a new object or value per call, so callers
 * apply the result themselves. getPlaySkin gives a copy that is always dark.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.lb.library.DrawableUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * The live skin: a colour skin (background null, accentColor the main colour) or a picture skin
 * (background the picture, accentColor the body colour).
 */
public class SkinConfig {
	public int accentColor;
	public Drawable background;

	public boolean isLight() {
		return background == null;
	}

	/** The play screen's skin: light text over dark. */
	public SkinConfig getPlaySkin() {
		SkinConfig skin = new SkinConfig();
		skin.accentColor = accentColor;
		// Without a picture, the play screen gets a near-black background; a picture skin passes
		// on the same Drawable instance.
		skin.background = background != null ? background : new ColorDrawable(0xff202020);
		return skin;
	}

	private int withAlpha(int alpha) {
		// Keeps the accent's RGB and sets a new alpha byte: 0xff1a9ef1 with 0xb3 becomes
		// 0xb31a9ef1.
		return (accentColor & 0xffffff) | (alpha << 24);
	}

	public int getPrimaryTextColor() {
		return isLight() ? 0xff222222 : 0xffffffff;
	}

	public int getSecondaryTextColor() {
		return isLight() ? 0xff888888 : 0xb3ffffff;
	}

	public int getTitleBarColor() {
		return isLight() ? accentColor : withAlpha(0xb3);
	}

	public Drawable getItemBackground() {
		return isLight() ? DrawableUtil.createSelector(0xffffffff, 0xffe0e0e0)
				: DrawableUtil.createSelector(0x14ffffff, withAlpha(0x80));
	}

	public int getIconColor() {
		return isLight() ? accentColor : 0xffffffff;
	}

	public int getDividerColor() {
		return isLight() ? 0xffe0e0e0 : 0x33ffffff;
	}

	public ColorFilter getColorFilter() {
		// SRC_IN keeps a drawable's shape and alpha but paints it in the accent colour.
		return new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
	}

	/** Only large placeholders exist in res, so both sizes share them. */
	public int getDefaultArtwork(int setId, boolean large) {
		// The set -1 gets the music placeholder and every other set gets the album one; large is
		// ignored.
		return setId == -1 ? R.drawable.th_music_large : R.drawable.th_album_large;
	}

	public Drawable getSelectAllDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first matching state, so the catch-all empty state must come
		// last.
		drawable.addState(new int[] { android.R.attr.state_selected },
				context.getResources().getDrawable(R.drawable.ic_rect_checked));
		drawable.addState(new int[0], context.getResources().getDrawable(R.drawable.ic_rect_unchecked));
		return drawable;
	}

	/** For view.SeekBar.setProgressStyle: the colour of the played part. */
	public int getProgressStyle() {
		return accentColor;
	}

	public Drawable getProgressDrawable() {
		LayerDrawable drawable = new LayerDrawable(new Drawable[] {
				new ColorDrawable(isLight() ? 0x1a000000 : 0x33ffffff),
				new ClipDrawable(new ColorDrawable(accentColor), Gravity.LEFT, ClipDrawable.HORIZONTAL) });
		// These ids let a ProgressBar find its track and its clipped progress layer.
		drawable.setId(0, android.R.id.background);
		drawable.setId(1, android.R.id.progress);
		return drawable;
	}

	public int getControlBarColor() {
		// Picture skins use translucent accent tints here and in getBannerColor, so the picture
		// shows through.
		return isLight() ? 0xfff7f7f7 : withAlpha(0x99);
	}

	public int getBannerColor() {
		return isLight() ? 0xfff1f1f1 : withAlpha(0x4d);
	}
}
