/*
 * Lets a child view be dragged under a ViewDragHelper whose callback is DragCallback. Touches are
 * both intercepted and consumed by the helper, and computeScroll drives any settle animation frame
 * by frame. The opened flag, read when settling stops, decides whether LockListener.onLocked is
 * called. onTouchEvent also records the time of each press in touchDownTime.
 */
package com.prisario.music.model.lock;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * A frame layout whose touches are routed through a ViewDragHelper. computeScroll reports onLocked
 * when opened is set and the helper has stopped settling.
 */
public class LockRightLayout extends FrameLayout {

	/**
	 * Field initializers run before any constructor body, so initDragHelper always finds this
	 * callback set.
	 */
	private ViewDragHelper.Callback dragCallback = new DragCallback(this);
	View container;
	boolean opened;
	ViewDragHelper dragHelper;
	long touchDownTime;
	private LockListener lockListener;

	public final void setLockListener(LockListener lockListener) {
		this.lockListener = lockListener;
	}

	public LockRightLayout(Context context) {
		super(context);
		initDragHelper();
	}

	public LockRightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper();
	}

	public LockRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDragHelper();
	}

	public LockRightLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initDragHelper();
	}

	private void initDragHelper() {
		// Every constructor calls this, so dragHelper is non-null once construction finishes.
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	@Override
	public void computeScroll() {
		// continueSettling returns true while the helper is still animating a view, and the posted
		// invalidate brings another computeScroll on the next frame; onLocked is considered only
		// once settling has ended.
		if (dragHelper.continueSettling(true))
			ViewCompat.postInvalidateOnAnimation(this);
		else if (opened && lockListener != null)
			lockListener.onLocked();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// getAction is not masked here, so pointer down and up events that carry a pointer index
		// fall to the default branch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_CANCEL:
			// Down and cancel events both go through cancel() before the intercept decision.
			dragHelper.cancel();
			break;
		default:
			break;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Looked up again on every layout pass; it is null if no child has the id container.
		container = findViewById(R.id.container);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			touchDownTime = System.currentTimeMillis();
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture's events coming to this view, so the helper
		// sees every move and up.
		return true;
	}

}
