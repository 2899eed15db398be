/*
 * A RecyclerView that snaps each scroll to a single page through a PagerSnapHelper attached in the
 * constructor. scrollToPosition moves currentPosition silently. Otherwise currentPosition is
 * updated when scrolling comes to rest, from the view the snap helper settled on, and only that
 * second path notifies the listeners with the old and new positions.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** One item per page; a swipe that settles on another page tells the listeners. */
public class RecyclerViewPager extends RecyclerView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPosition, int newPosition);
	}

	private final PagerSnapHelper snapHelper = new PagerSnapHelper();
	private final List<OnPageChangedListener> pageListeners = new ArrayList<OnPageChangedListener>();
	/**
	 * Starts at 0, so settling on page 0 first reports nothing.
	 */
	private int currentPosition;

	public RecyclerViewPager(Context context) {
		this(context, null);
	}

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain to this one, so the snap helper is attached whichever
	 * constructor is used.
	 */
	public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		snapHelper.attachToRecyclerView(this);
	}

	public void addOnPageChangedListener(OnPageChangedListener listener) {
		pageListeners.add(listener);
	}

	@Override
	public void scrollToPosition(int position) {
		// Negative positions such as NO_POSITION are ignored and leave currentPosition unchanged.
		if (position < 0) {
			return;
		}
		// Set before scrolling, so the next idle on that page is not reported as a change.
		currentPosition = position;
		super.scrollToPosition(position);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
			return;
		}
		View page = snapHelper.findSnapView(getLayoutManager());
		// With no snap view, for example when there are no children, or with a view that has no
		// adapter position, the result is NO_POSITION, which is ignored.
		int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
		if (position != NO_POSITION && position != currentPosition) {
			int old = currentPosition;
			currentPosition = position;
			// Iterates a copy, so a listener that adds another listener during the callback causes
			// no ConcurrentModificationException.
			for (OnPageChangedListener listener : new ArrayList<OnPageChangedListener>(pageListeners)) {
				listener.onPageChanged(old, position);
			}
		}
	}
}
