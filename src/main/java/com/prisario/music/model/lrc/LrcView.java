/*
 * Draws lyric text centred across the view, with the line at the current playback time in
 * highlightColor and the others in translucent white. setLyric and setTime both recompute the
 * current index through LrcData.indexAt, and setTime redraws only when that index changes. The
 * Style sets the text size, the spacing and the layout: full centres the current line among its
 * neighbours, simple shows the current and next lines stacked at the bottom. onMeasure asks for 9
 * or 2 line heights to match.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws lyric lines and highlights the one at the playback time. Full style: many lines with the
 * current one in the middle; simple style: the current and the next line at the bottom.
 */
public class LrcView extends View {

	/**
	 * A style is built only through the two factories, and lineSpace is added to textSize to give
	 * each row's height.
	 */
	public static final class Style {
		final float textSize;
		final float lineSpace;
		final boolean full;

		Style(float textSize, float lineSpace, boolean full) {
			this.textSize = textSize;
			this.lineSpace = lineSpace;
			this.full = full;
		}
	}

	public static Style createFullStyle(Context context) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Sizes are in sp, scaled by scaledDensity so they follow the user's font scale.
		return new Style(17 * scale, 16 * scale, true);
	}

	public static Style createSimpleStyle(Context context) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return new Style(15 * scale, 8 * scale, false);
	}

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Style style;
	private LrcData lyric;
	private int highlightColor = 0xffffffff;
	private long time;
	private int current = -1;

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		style = createFullStyle(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
		invalidate();
	}

	public void setStyle(Style style) {
		this.style = style;
		requestLayout();
		invalidate();
	}

	/** Null clears the lyrics. */
	public void setLyric(LrcData data) {
		lyric = data;
		// Uses the last time passed to setTime, so lyrics that arrive late still open at the right
		// line.
		current = data == null ? -1 : data.indexAt(time);
		invalidate();
	}

	public void setTime(long time) {
		this.time = time;
		int index = lyric == null ? -1 : lyric.indexAt(time);
		if (index != current) {
			current = index;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example at scale 2 in full style: (34+32)*9 = 594 px plus padding; resolveSize lets the
		// parent's spec cap this.
		int wanted = (int) ((style.textSize + style.lineSpace) * (style.full ? 9 : 2)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (lyric == null) {
			return;
		}
		paint.setTextSize(style.textSize);
		float line = style.textSize + style.lineSpace;
		// Moves the baseline so that the text's vertical centre sits on the given y.
		float centreOffset = -(paint.ascent() + paint.descent()) / 2;
		int first = Math.max(current, 0);
		if (style.full) {
			float middle = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
			// The number of rows that fit in half the height, plus one, so partly visible rows at
			// the edges are drawn too.
			int shown = (int) (getHeight() / 2 / line) + 1;
			for (int i = Math.max(first - shown, 0); i <= first + shown && i < lyric.size(); i++) {
				drawLine(canvas, i, middle + (i - first) * line + centreOffset);
			}
		} else {
			// The current line sits one row above the bottom row and the next line sits in the
			// bottom row (i=first gives bottom-line, i=first+1 gives bottom).
			float bottom = getHeight() - getPaddingBottom() - line / 2;
			for (int i = first; i <= first + 1 && i < lyric.size(); i++) {
				drawLine(canvas, i, bottom - (first + 1 - i) * line + centreOffset);
			}
		}
	}

	private void drawLine(Canvas canvas, int index, float baseline) {
		paint.setColor(index == current ? highlightColor : 0x99ffffff);
		// Text longer than the padded width is cut with an ellipsis rather than wrapped.
		CharSequence text = TextUtils.ellipsize(lyric.getText(index), paint, getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END);
		canvas.drawText(text, 0, text.length(), (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f, baseline, paint);
	}
}
