/*
 * Builds the equalizer screen around an EqualizerPanel, which holds the values and shows the
 * dialogs. The activity only turns taps and bar moves into panel calls, then redraws from the
 * panel. Band bars are created at runtime, one per band that EqualizerManager reports, and their
 * order in bands is the band index. Bars work on 0..1000 and user moves are passed on as a 0..1
 * ratio. refreshLevels maps the panel's values back, and showPresetName redraws after a preset
 * changes.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.equalizer.EditClickListener;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.equalizer.EqualizerPanel;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Equalizer screen: on/off, one level bar per band, bass, virtualizer and volume bars, and the
 * preset, save, edit, effect, reverb and help dialogs of EqualizerPanel. Bars run 0..1000.
 */
public final class ActivityEqualizer extends BaseActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
	private EqualizerPanel panel;
	private TextView presetName;
	private TextView reverbButton;
	private SeekBar bass;
	private SeekBar virtualizer;
	private SeekBar volume;
	/**
	 * In band order; indexOf(bar) gives the band number passed to setBandLevel.
	 */
	private final List<SeekBar> bands = new ArrayList<SeekBar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		panel = new EqualizerPanel(this);
		View title = findViewById(R.id.equalizer_title);
		title.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		setActionBarHeight(title);
		int[] buttons = { R.id.equalizer_back, R.id.equalizer_help, R.id.equalizer_preset, R.id.equalizer_save,
				R.id.equalizer_effect, R.id.equalizer_reverb };
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		findViewById(R.id.equalizer_edit).setOnClickListener(new EditClickListener(panel));
		presetName = findViewById(R.id.equalizer_preset_name);
		reverbButton = findViewById(R.id.equalizer_reverb);
		CompoundButton toggle = findViewById(R.id.equalizer_switch);
		toggle.setChecked(panel.isEnabled());
		toggle.setOnCheckedChangeListener(this);
		ViewGroup bandLayout = findViewById(R.id.equalizer_bands);
		// Counts down only to repeat getBandCount times; bars are added in order, so the first one
		// is band 0.
		for (int i = EqualizerManager.getInstance().getBandCount(); i > 0; i--) {
			SeekBar bar = new SeekBar(this);
			bar.setMax(1000);
			bar.setOnSeekBarChangeListener(this);
			bandLayout.addView(bar);
			bands.add(bar);
		}
		bass = findViewById(R.id.equalizer_bass);
		virtualizer = findViewById(R.id.equalizer_virtualizer);
		volume = findViewById(R.id.equalizer_volume);
		bass.setOnSeekBarChangeListener(this);
		virtualizer.setOnSeekBarChangeListener(this);
		volume.setOnSeekBarChangeListener(this);
		// The first draw also fills every bar through refreshLevels.
		showPresetName(panel.getCurrentPreset().name);
	}

	/** Shows the current preset's name, and its levels (after a select, save or delete). */
	public void showPresetName(String name) {
		presetName.setText(name);
		refreshLevels();
	}

	/** Shows the current band levels, strengths, volume and reverb name. */
	public void refreshLevels() {
		int[] levels = panel.getCurrentPreset().levels;
		int range = panel.getLevelRange();
		// Stops at the shorter of the bar list and the preset's levels, so a preset with fewer
		// levels leaves the extra bars as they were.
		for (int i = 0; i < bands.size() && i < levels.length; i++)
			bands.get(i).setProgress((levels[i] + range / 2) * 1000 / range);
		// Strengths and volume are ratios; 0.25 becomes progress 250.
		bass.setProgress((int) (panel.getBassStrength() * 1000));
		virtualizer.setProgress((int) (panel.getVirtualizerStrength() * 1000));
		volume.setProgress((int) (panel.getVolumeRatio() * 1000));
		reverbButton.setText(panel.getCurrentEffectName());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.equalizer_back)
			finish();
		else if (id == R.id.equalizer_help)
			panel.showHelpDialog();
		else if (id == R.id.equalizer_preset)
			panel.showPresetDialog();
		else if (id == R.id.equalizer_save) {
			// The new preset copies the shown levels and is marked custom. The levels are cloned,
			// so later band moves don't change it.
			EqualizerPreset preset = new EqualizerPreset();
			preset.levels = panel.getCurrentPreset().levels.clone();
			preset.custom = true;
			panel.showSaveDialog(preset);
		} else if (id == R.id.equalizer_effect)
			panel.showEffectDialog();
		else if (id == R.id.equalizer_reverb)
			panel.showReverbDialog();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		panel.setEnabled(checked);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Progress set by refreshLevels arrives with fromUser false and is ignored, so redraws
		// don't feed back into the panel.
		if (!fromUser)
			return;
		// For example, progress 750 becomes 0.75.
		float ratio = progress / 1000f;
		// Any bar other than bass, virtualizer or volume is a band bar.
		if (bar == bass)
			panel.setBassLevel(ratio);
		else if (bar == virtualizer)
			panel.setVirtualizerLevel(ratio);
		else if (bar == volume)
			panel.setVolume(ratio);
		else
			panel.setBandLevel(bands.indexOf(bar), ratio);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
