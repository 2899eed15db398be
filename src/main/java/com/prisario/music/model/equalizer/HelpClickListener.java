package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.MessageDialogParams;

/**
 * Closes the help dialog of EqualizerPanel.showHelpDialog.
 */
final class HelpClickListener implements DialogInterface.OnClickListener {

	HelpClickListener(EqualizerPanel owner, MessageDialogParams params) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
