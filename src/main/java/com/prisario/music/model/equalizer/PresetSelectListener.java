/*
 * Handles a tap in the preset list dialog: it closes the dialog, makes a copy of the tapped preset
 * current through EqualizerManager (storing it first if it has no id yet) and shows the preset's
 * name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Applies the preset chosen in EqualizerPanel.showPresetDialog and shows its name and levels.
 */
class PresetSelectListener implements AdapterView.OnItemClickListener {
	final EqualizerPanel owner;
	private final ListDialogParams dialog;
	private final List<EqualizerPreset> presets;

	PresetSelectListener(EqualizerPanel owner, ListDialogParams dialog, List<EqualizerPreset> presets) {
		this.owner = owner;
		this.dialog = dialog;
		this.presets = presets;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListDialog.dismiss(owner.activity, dialog);
		// position indexes this list, so it must hold the presets in the dialog's row order.
		EqualizerPreset preset = presets.get(position);
		owner.equalizerManager.applyPreset(preset);
		owner.activity.showPresetName(preset.name);
	}
}
