package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/** Consumes touches on ColorThemeFragment's root so they don't fall through to views below. */
final class RootTouchListener implements View.OnTouchListener {
	final ColorThemeFragment owner;

	RootTouchListener(ColorThemeFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
