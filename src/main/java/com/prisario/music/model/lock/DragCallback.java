package com.prisario.music.model.lock;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drags LockRightLayout's container to the right only. Released past a third of the width, or
 * flung right within 300 ms of the touch, it settles at the right edge and the layout is opened;
 * else it goes back.
 */
final class DragCallback extends ViewDragHelper.Callback {
	private final LockRightLayout layout;

	DragCallback(LockRightLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == layout.container;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		return Math.max(0, Math.min(left, layout.getWidth()));
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		return child.getTop();
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return layout.getWidth();
	}

	@Override
	public void onViewReleased(View child, float xvel, float yvel) {
		boolean fling = xvel > 0 && System.currentTimeMillis() - layout.touchDownTime < 300;
		layout.opened = child.getLeft() > layout.getWidth() / 3 || fling;
		layout.dragHelper.settleCapturedViewAt(layout.opened ? layout.getWidth() : 0, child.getTop());
		layout.invalidate();
	}
}
