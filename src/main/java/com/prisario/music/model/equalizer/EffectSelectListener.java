package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Applies the effect (a built-in preset) chosen in EqualizerPanel.showEffectDialog. The checked
 * one is applied again too, since the current levels may have been moved since.
 */
final class EffectSelectListener implements AdapterView.OnItemClickListener {
	final EqualizerPanel owner;
	private final ListDialogParams dialog;
	private final List<EqualizerPreset> effects;

	EffectSelectListener(EqualizerPanel owner, int select, ListDialogParams dialog, List<EqualizerPreset> effects) {
		this.owner = owner;
		this.dialog = dialog;
		this.effects = effects;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListDialog.dismiss(owner.activity, dialog);
		EqualizerPreset effect = effects.get(position);
		owner.equalizerManager.applyPreset(effect);
		owner.activity.showPresetName(effect.name);
	}
}
