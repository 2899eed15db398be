/*
 * Builds and shows a standard alert with a title, message, OK and Cancel. Only OK reaches the
 * caller's ExitListener; Cancel has no listener and just closes the dialog.
 */
package com.prisario.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Asks whether to exit; yes calls the listener.
 */
public final class ExitDialogs {
	/**
	 * Callback for the confirmed choice; what exiting means is left to the implementer.
	 */
	public interface ExitListener {
		void onExit();
	}

	public static void show(Activity activity, final ExitListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.exit_title)
				.setMessage(R.string.exit_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
