/*
 * Dismisses the dialog it is attached to when its button is clicked; the constructor arguments are
 * not kept.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.MessageDialogParams;

/**
 * Closes the save dialog of EqualizerPanel.showSaveDialog without saving.
 */
final class SaveCancelListener implements DialogInterface.OnClickListener {

	SaveCancelListener(EqualizerPanel owner, MessageDialogParams params) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
