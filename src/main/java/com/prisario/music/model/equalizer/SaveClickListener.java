/*
 * Confirms the save dialog from EqualizerPanel.showSaveDialog, with the same blank and
 * duplicate-name checks as the rename path. On success the typed name is written into the given
 * preset, which then goes to the manager's applyPreset rather than savePreset, and the typed name
 * is shown as the preset name.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class SaveClickListener implements DialogInterface.OnClickListener {
	final EqualizerPanel owner;
	private final EditText editText;
	private final EqualizerPreset preset;

	SaveClickListener(EqualizerPanel owner, EditText editText, EqualizerPreset preset) {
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
			dialog.dismiss();
			preset.name = name;
			owner.equalizerManager.applyPreset(preset);
			// Shows the typed name directly instead of reading it back from the manager.
			owner.activity.showPresetName(name);
			ToastUtil.show(owner.activity, R.string.equize_save_success);
		}
	}
}
