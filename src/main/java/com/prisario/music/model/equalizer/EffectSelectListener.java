package com.prisario.music.model.equalizer;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Applies the effect (a built-in preset) chosen in EqualizerPanel.showEffectDialog. The checked
 * one is applied again too, since the current levels may have been moved since.
 */
final class EffectSelectListener extends PresetSelectListener {

	EffectSelectListener(EqualizerPanel owner, int select, ListDialogParams dialog, List<EqualizerPreset> effects) {
		super(owner, dialog, effects);
	}
}
