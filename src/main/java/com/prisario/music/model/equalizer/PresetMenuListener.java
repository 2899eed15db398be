/*
 * Handles a click in the preset edit menu built by EqualizerPanel.showPresetMenu, closing the menu
 * before acting. Position 0 opens the rename dialog. Position 1, offered only for custom presets,
 * removes the preset through the manager, confirms with a toast and shows the manager's current
 * preset name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class PresetMenuListener implements AdapterView.OnItemClickListener {
	private final EqualizerPreset preset;
	private final ListDialogParams dialog;
	final EqualizerPanel owner;

	PresetMenuListener(EqualizerPanel owner, ListDialogParams dialog, EqualizerPreset preset) {
		this.owner = owner;
		this.dialog = dialog;
		this.preset = preset;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListDialog.dismiss(owner.activity, dialog);
		if (position == 0)
			owner.showRenameDialog(preset);
		else if (position == 1) {
			owner.equalizerManager.removePreset(preset);
			ToastUtil.show(owner.activity, R.string.equize_edit_delete_success);
			// Reads the name back from the manager rather than from the preset just removed.
			owner.activity.showPresetName(owner.equalizerManager.getCurrentPreset().name);
		}
	}
}
