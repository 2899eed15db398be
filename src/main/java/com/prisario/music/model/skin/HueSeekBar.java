/*
 * Maps the bar's progress onto a hue in degrees over a rainbow track.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Picks a hue, 0..360 over the progress range. */
public class HueSeekBar extends ColorSeekBar {

	public HueSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int[] colors = new int[7];
		for (int i = 0; i < colors.length; i++)
			colors[i] = Color.HSVToColor(new float[] { i * 60f % 360f, 1f, 1f });
		setTrackColors(colors);
	}

	public float getHue() {
		// A full bar gives 360%360 = 0, the same hue as an empty one; max 0 gives 0.
		return getMax() == 0 ? 0 : getProgress() * 360f / getMax() % 360f;
	}
}
