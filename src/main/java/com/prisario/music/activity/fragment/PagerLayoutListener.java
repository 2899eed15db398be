package com.prisario.music.activity.fragment;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/**
 * Brings the current song's page back into place when the pager changes size.
 */
final class PagerLayoutListener implements View.OnLayoutChangeListener {
	private final PlayContentFragment fragment;

	PagerLayoutListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only on a size change: scrolling lays the pager out again, which would call back here.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			int index = fragment.displayList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic());
			if (index >= 0) {
				fragment.pager.scrollToPosition(index);
			}
		}
	}
}
