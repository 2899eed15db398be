/*
 * Draws one bar per level, filling the view's width and growing up from its bottom edge in the
 * paint colour, which starts white. Levels arrive from its renderer through setLevels; null clears
 * the bars.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Bars of the levels its VisualizerRenderer captures, in its colour. */
public class VisualizerView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] levels;

	public VisualizerView(Context context) {
		this(context, null);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffffffff);
	}

	public void setRenderer(VisualizerRenderer renderer) {
		// The renderer holds the only link back to this view, so without this call no levels ever
		// arrive.
		renderer.view = this;
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	void setLevels(float[] levels) {
		this.levels = levels;
		// postInvalidate, unlike invalidate, may be called from any thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (levels == null) {
			return;
		}
		// For example, 320 px across 32 levels gives 10 px slots, and a 2.5 px gap on each side
		// leaves 5 px bars.
		float width = (float) getWidth() / levels.length;
		float gap = width / 4;
		for (int i = 0; i < levels.length; i++) {
			float height = levels[i] * getHeight();
			canvas.drawRect(i * width + gap, getHeight() - height, (i + 1) * width - gap, getHeight(), paint);
		}
	}
}
