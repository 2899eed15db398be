package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.MessageDialogParams;

/**
 * OK of the help dialog of EqualizerPanel.showHelpDialog: resets the equalizer and shows it.
 */
final class HelpClickListener implements DialogInterface.OnClickListener {
	private final EqualizerPanel owner;

	HelpClickListener(EqualizerPanel owner, MessageDialogParams params) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.resetEqualizerState();
		owner.activity.showPresetName(owner.getCurrentPreset().name);
	}
}
