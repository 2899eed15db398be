/*
 * While set to playing, draws three bars of fixed relative heights in its paint colour inside its
 * padding; otherwise it draws nothing.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Three bars in its colour while its row is the one playing; nothing otherwise. */
public class PlayStateView extends View {
	/**
	 * Heights of the bars as fractions of the inner height.
	 */
	private static final float[] BARS = { 0.5f, 1f, 0.7f };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean playing;

	public PlayStateView(Context context) {
		this(context, null);
	}

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffffffff);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void reset() {
		setPlaying(false);
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!playing) {
			return;
		}
		// Three bars and the two gaps between them make five equal slots: 100 px of inner width
		// gives 20 px each.
		float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (BARS.length * 2f - 1);
		float bottom = getHeight() - getPaddingBottom();
		float height = bottom - getPaddingTop();
		for (int i = 0; i < BARS.length; i++) {
			// Bars take slots 0, 2 and 4, so with 20 px slots their left edges are 0, 40 and 80.
			float left = getPaddingLeft() + i * 2 * width;
			canvas.drawRect(left, bottom - height * BARS[i], left + width, bottom, paint);
		}
	}
}
