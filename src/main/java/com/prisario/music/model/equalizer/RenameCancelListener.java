package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Closes the rename dialog of EqualizerPanel.showRenameDialog without renaming.
 */
final class RenameCancelListener implements DialogInterface.OnClickListener {

	RenameCancelListener(EqualizerPanel owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
