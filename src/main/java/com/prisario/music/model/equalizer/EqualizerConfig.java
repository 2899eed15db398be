/*
 * Loads the equalizer state from the "equalizer" preferences once, at construction, and writes it
 * back in save. EqualizerManager changes the package-visible fields directly and then calls save.
 * A preset is rebuilt only when a levels string was stored, so a first run leaves it null.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.entity.EqualizerPreset;

/**
 * Equalizer settings kept in the "equalizer" preferences: on/off, the current preset (id, name,
 * levels), bass and virtualizer strengths (0..1) and the reverb index.
 */
final class EqualizerConfig {
	private final SharedPreferences prefs;
	boolean enabled;
	/** Null until the manager picks a default. */
	EqualizerPreset preset;
	float bass;
	float virtualizer;
	/**
	 * Stored under the key "reverb".
	 */
	int effectIndex;

	EqualizerConfig(Context context) {
		prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
		enabled = prefs.getBoolean("enabled", false);
		bass = prefs.getFloat("bass", 0f);
		virtualizer = prefs.getFloat("virtualizer", 0f);
		effectIndex = prefs.getInt("reverb", 0);
		// A stored levels string means a preset was saved, since save writes it together with the
		// other preset keys.
		String levels = prefs.getString("levels", null);
		if (levels != null) {
			preset = new EqualizerPreset();
			preset.id = prefs.getInt("preset_id", 0);
			preset.name = prefs.getString("preset_name", null);
			preset.custom = prefs.getBoolean("preset_custom", false);
			// An empty string gives zero bands; EqualizerManager.attach pads or trims the levels
			// to the device's band count.
			String[] parts = levels.isEmpty() ? new String[0] : levels.split(",");
			preset.levels = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
				preset.levels[i] = Integer.parseInt(parts[i]);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getEffectIndex() {
		return effectIndex;
	}

	void save() {
		SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", enabled).putFloat("bass", bass)
				.putFloat("virtualizer", virtualizer).putInt("reverb", effectIndex);
		// With no preset, the preset keys keep their last stored values.
		if (preset != null) {
			StringBuilder levels = new StringBuilder();
			for (int i = 0; i < preset.levels.length; i++)
				levels.append(i == 0 ? "" : ",").append(preset.levels[i]);
			editor.putInt("preset_id", preset.id).putString("preset_name", preset.name)
					.putBoolean("preset_custom", preset.custom).putString("levels", levels.toString());
		}
		// apply writes in the background without blocking the caller.
		editor.apply();
	}
}
