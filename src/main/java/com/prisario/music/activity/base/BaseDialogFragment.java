/*
 * Sets up dialog windows for subclasses. onCreate picks a titled or untitled style from
 * hasTitleBar(). Both onStart and setDialogHeight push the stored height onto the window through
 * applyWindowSize. A bottom dialog is anchored to the bottom with an opaque white background and
 * full width; any other dialog keeps the window's current width. Calling setDialogHeight before
 * the dialog exists only stores the value, and onStart applies it later.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.prisario.music.model.skin.SkinConfig;

/** Base of the dialogs: no window title unless hasTitleBar(); bottom dialogs span the width. */
public class BaseDialogFragment extends DialogFragment {
	public Activity activity;
	public SkinConfig theme = MyApplication.instance.skin;
	private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	protected boolean hasTitleBar() {
		return false;
	}

	protected boolean isBottomDialog() {
		return false;
	}

	/** The height of the dialog window (a size in px, or MATCH_PARENT / WRAP_CONTENT). */
	public void setDialogHeight(int height) {
		dialogHeight = height;
		if (getDialog() != null && getDialog().getWindow() != null)
			applyWindowSize(getDialog().getWindow());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run in onCreate, before the dialog is built, so that the subclass's
		// hasTitleBar() answer takes effect.
		setStyle(hasTitleBar() ? STYLE_NORMAL : STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null)
			applyWindowSize(getDialog().getWindow());
	}

	private void applyWindowSize(Window window) {
		if (isBottomDialog()) {
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
		} else {
			// Reusing the window's current width means only the height changes for a non-bottom
			// dialog.
			window.setLayout(window.getAttributes().width, dialogHeight);
		}
	}
}
