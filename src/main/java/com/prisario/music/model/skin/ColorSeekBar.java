/*
 * Base SeekBar for the skin colour pickers. Subclasses paint a gradient across the track with
 * setTrackColors, and this class listens to its own progress to forward only user drags to an
 * OnColorChangeListener.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A SeekBar whose track is a colour gradient; tells its listener about user changes. */
public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	private OnColorChangeListener listener;

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar is its own change listener; replacing it with setOnSeekBarChangeListener would
		// stop the colour callbacks.
		setOnSeekBarChangeListener(this);
	}

	public void setOnColorChangeListener(OnColorChangeListener listener) {
		this.listener = listener;
	}

	protected void setTrackColors(int[] colors) {
		GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		// The track gets 4 dp rounded corners.
		track.setCornerRadius(getResources().getDisplayMetrics().density * 4);
		setProgressDrawable(track);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made in code through setProgress are not forwarded.
		if (fromUser && listener != null)
			listener.onColorChanged(this);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
