/*
 * Builds a colour from one hue and the bar position, going white to pure hue to black.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Sweeps one hue from white (saturation 0) through the full colour to black (value 0). */
public class SVSeekBar extends ColorSeekBar {
	private float hue;

	public SVSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHue(0);
	}

	/**
	 * Only the track is repainted, so the current progress now maps to the new hue.
	 */
	public void setHue(float hue) {
		this.hue = hue;
		setTrackColors(new int[] { 0xffffffff, Color.HSVToColor(new float[] { hue, 1f, 1f }), 0xff000000 });
	}

	public int getColor() {
		float t = getMax() == 0 ? 0.5f : (float) getProgress() / getMax();
		// The first half raises saturation from 0 to 1 at full value, and the second half lowers
		// value from 1 to 0; t=0.75 gives value 0.5.
		float[] hsv = t < 0.5f ? new float[] { hue, t * 2, 1f } : new float[] { hue, 1f, 2 - t * 2 };
		return Color.HSVToColor(hsv);
	}
}
