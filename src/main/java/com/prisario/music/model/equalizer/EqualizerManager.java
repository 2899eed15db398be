package com.prisario.music.model.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;

import java.util.Arrays;
import java.util.List;

/**
 * Drives the audio effects of the player's session from EqualizerConfig. Without effects (no
 * usable session) it works on the config alone, which the next attach applies.
 */
public final class EqualizerManager {
	private static EqualizerManager instance;
	final EqualizerConfig config;
	private Equalizer equalizer;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	private PresetReverb reverb;
	private int sessionId = -1;
	private int bandCount = 5;
	private int minLevel = 1500;

	private EqualizerManager() {
		config = new EqualizerConfig(MyApplication.instance);
	}

	public static synchronized EqualizerManager getInstance() {
		if (instance == null) {
			instance = new EqualizerManager();
			instance.attach(MyApplication.instance.getPlayer().getAudioSessionId());
		}
		return instance;
	}

	/** (Re)creates the effects on the session and applies the config to them. */
	public void attach(int sessionId) {
		if (equalizer == null || sessionId != this.sessionId) {
			release();
			this.sessionId = sessionId;
			try {
				equalizer = new Equalizer(0, sessionId);
				bandCount = equalizer.getNumberOfBands();
				int min = -equalizer.getBandLevelRange()[0];
				minLevel = min > 0 ? min : 1500;
				storeBuiltInPresets();
				bassBoost = new BassBoost(0, sessionId);
				virtualizer = new Virtualizer(0, sessionId);
				reverb = new PresetReverb(0, sessionId);
			} catch (RuntimeException e) {
				// Unsupported session or effect: the effects made so far still work.
			}
		}
		if (config.preset == null)
			config.preset = defaultPreset();
		else if (config.preset.levels.length != bandCount)
			config.preset.levels = Arrays.copyOf(config.preset.levels, bandCount);
		apply();
	}

	private void release() {
		if (equalizer != null)
			equalizer.release();
		if (bassBoost != null)
			bassBoost.release();
		if (virtualizer != null)
			virtualizer.release();
		if (reverb != null)
			reverb.release();
		equalizer = null;
		bassBoost = null;
		virtualizer = null;
		reverb = null;
	}

	/** Puts the Equalizer's own presets (or a flat one when it has none) into the store once. */
	private void storeBuiltInPresets() {
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		if (!store.getEffects().isEmpty())
			return;
		short count = equalizer.getNumberOfPresets();
		for (short i = 0; i < count; i++) {
			equalizer.usePreset(i);
			EqualizerPreset preset = flatPreset(equalizer.getPresetName(i));
			for (short band = 0; band < bandCount; band++)
				preset.levels[band] = equalizer.getBandLevel(band);
			store.savePreset(preset);
		}
		if (count == 0)
			store.savePreset(flatPreset("Normal"));
	}

	private EqualizerPreset flatPreset(String name) {
		EqualizerPreset preset = new EqualizerPreset();
		preset.name = name;
		preset.levels = new int[bandCount];
		return preset;
	}

	private EqualizerPreset copy(EqualizerPreset preset) {
		EqualizerPreset copy = flatPreset(preset.name);
		copy.id = preset.id;
		copy.custom = preset.custom;
		System.arraycopy(preset.levels, 0, copy.levels, 0, Math.min(bandCount, preset.levels.length));
		return copy;
	}

	private EqualizerPreset defaultPreset() {
		List<EqualizerPreset> presets = EqualizerPresetStore.getInstance().getPresets();
		return presets.isEmpty() ? flatPreset("Normal") : copy(presets.get(0));
	}

	private void apply() {
		boolean on = config.enabled;
		try {
			if (equalizer != null) {
				for (short band = 0; band < bandCount; band++)
					equalizer.setBandLevel(band, (short) config.preset.levels[band]);
				equalizer.setEnabled(on);
			}
			if (bassBoost != null) {
				bassBoost.setStrength((short) (config.bass * 1000));
				bassBoost.setEnabled(on);
			}
			if (virtualizer != null) {
				virtualizer.setStrength((short) (config.virtualizer * 1000));
				virtualizer.setEnabled(on);
			}
			if (reverb != null) {
				reverb.setPreset((short) config.effectIndex);
				reverb.setEnabled(on);
			}
		} catch (RuntimeException e) {
			// An effect that lost its session keeps the config for the next attach.
		}
	}

	private void saveAndApply() {
		config.save();
		apply();
	}

	public int getBandCount() {
		return bandCount;
	}

	/** The magnitude of the lowest band level in millibels (levels run from -it to it). */
	public int getMinLevel() {
		return minLevel;
	}

	public void setEnabled(boolean enabled, boolean save) {
		config.enabled = enabled;
		if (save)
			config.save();
		apply();
	}

	public void setBandLevel(int band, int level) {
		config.preset.levels[band] = level;
		saveAndApply();
	}

	/** k from 0 to 1. */
	public void setBassStrength(double k) {
		config.bass = (float) k;
		saveAndApply();
	}

	public float getBassStrength() {
		return config.bass;
	}

	/** k from 0 to 1. */
	public void setVirtualizerStrength(double k) {
		config.virtualizer = (float) k;
		saveAndApply();
	}

	public float getVirtualizerStrength() {
		return config.virtualizer;
	}

	/** index: a PresetReverb preset, the position in R.array.reverb_names. */
	public void setReverb(int index) {
		config.effectIndex = index;
		saveAndApply();
	}

	/** The config's own copy of the current preset. */
	public EqualizerPreset getCurrentPreset() {
		return config.preset;
	}

	/** Makes a copy of the preset current; a named preset not stored yet (id 0) is stored first. */
	public void applyPreset(EqualizerPreset preset) {
		if (preset.id == 0 && preset.name != null)
			EqualizerPresetStore.getInstance().savePreset(preset);
		config.preset = copy(preset);
		saveAndApply();
	}

	public static void savePreset(EqualizerPreset preset) {
		EqualizerPresetStore.getInstance().savePreset(preset);
		EqualizerConfig config = getInstance().config;
		if (config.preset == preset)
			config.save();
	}

	public void removePreset(EqualizerPreset preset) {
		EqualizerPresetStore.getInstance().deletePreset(preset);
		if (config.preset.id == preset.id) {
			config.preset = defaultPreset();
			saveAndApply();
		}
	}

	/** Back to the first preset, no bass, virtualizer or reverb; on/off stays. */
	public void reset() {
		config.preset = defaultPreset();
		config.bass = 0f;
		config.virtualizer = 0f;
		config.effectIndex = 0;
		saveAndApply();
	}
}
