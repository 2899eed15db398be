package com.prisario.music.model.equalizer;

import android.view.View;

import com.prisario.music.entity.EqualizerPreset;

/**
 * The equalizer screen's edit button: opens EqualizerPanel's edit menu (rename, and delete for a
 * saved preset) on the current preset.
 */
public final class EditClickListener implements View.OnClickListener {
	private final EqualizerPanel owner;

	public EditClickListener(EqualizerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		EqualizerPreset preset = owner.getCurrentPreset();
		owner.showPresetMenu(preset, preset.custom);
	}
}
