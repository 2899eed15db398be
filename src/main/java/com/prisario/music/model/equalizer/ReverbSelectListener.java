package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Applies the PresetReverb preset chosen in EqualizerPanel.showReverbDialog; positions follow
 * R.array.reverb_names, which lists the PresetReverb presets in order.
 */
final class ReverbSelectListener implements AdapterView.OnItemClickListener {
	final EqualizerPanel owner;
	private final ListDialogParams dialog;

	ReverbSelectListener(EqualizerPanel owner, ListDialogParams dialog, List<String> items) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListDialog.dismiss(owner.activity, dialog);
		owner.equalizerManager.setReverb(position);
		owner.activity.refreshLevels();
	}
}
