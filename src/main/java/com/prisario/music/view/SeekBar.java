package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * Reports progress set by code as it happens, and a user's drag once, when the finger lifts;
 * progress set by code is ignored while the user drags.
 */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
	private PlaybackListener listener;
	private boolean tracking;

	public SeekBar(Context context) {
		this(context, null);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public SeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnSeekBarChangeListener(this);
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	/** Colour of the played part. */
	public void setProgressStyle(int color) {
		setProgressTintList(ColorStateList.valueOf(color));
	}

	/** Colour of the thumb. */
	public void setColor(int color) {
		setThumbTintList(ColorStateList.valueOf(color));
	}

	@Override
	public synchronized void setProgress(int progress) {
		if (!tracking) {
			super.setProgress(progress);
		}
	}

	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser && listener != null) {
			listener.onSeekChanged(progress, false);
		}
	}

	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = false;
		if (listener != null) {
			listener.onSeekChanged(getProgress(), true);
		}
	}
}
