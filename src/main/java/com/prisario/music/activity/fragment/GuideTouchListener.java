package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the guide so none reaches the home screen below it.
 */
final class GuideTouchListener implements View.OnTouchListener {
	GuideTouchListener(GuideFragment fragment) {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
