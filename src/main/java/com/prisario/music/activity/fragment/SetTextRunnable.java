/*
 * Holds a TextView and a text and applies the text when run, so the update can be handed to
 * anything that runs Runnables.
 */
package com.prisario.music.activity.fragment;

import android.widget.TextView;

final class SetTextRunnable implements Runnable {
	private final TextView view;
	private final String text;

	SetTextRunnable(MainFragment fragment, TextView view, String text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public final void run() {
		view.setText(text);
	}
}
