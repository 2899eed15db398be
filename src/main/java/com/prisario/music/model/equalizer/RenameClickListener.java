/*
 * Confirms the rename dialog from EqualizerPanel.showRenameDialog. A blank name, or one the preset
 * store already holds, only produces a toast; otherwise the preset's name is replaced in place,
 * the preset is saved, and the screen shows the manager's current preset name.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class RenameClickListener implements DialogInterface.OnClickListener {
	final EqualizerPanel owner;
	private final EditText editText;
	private final EqualizerPreset preset;

	RenameClickListener(EqualizerPanel owner, EditText editText, EqualizerPreset preset) {
		this.owner = owner;
		this.editText = editText;
		this.preset = preset;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = editText.getText().toString();
		if (StringUtil.isBlank(name))
			ToastUtil.show(owner.activity, R.string.equize_edit_input_error);
		else if (EqualizerPresetStore.getInstance().containsName(name)) {
			ToastUtil.show(owner.activity, R.string.name_exist);
		} else {
			// The dialog is dismissed only on this path, before the name is changed and saved.
			dialog.dismiss();
			preset.name = name;
			EqualizerManager.savePreset(preset);
			owner.activity.showPresetName(owner.equalizerManager.getCurrentPreset().name);
			ToastUtil.show(owner.activity, R.string.equize_edit_rename_success);
		}
	}
}
