/*
 * Bridges the equalizer screen to the shared EqualizerManager, the preset store and the system
 * music stream. Slider ratios in 0..1 become stream volume or band levels, and strength values
 * pass straight through to the manager. The show* methods build styled list or message dialogs and
 * give each one a listener that holds this panel. That listener later reaches back through the
 * package-visible activity and equalizerManager fields to rename, delete, save or apply presets
 * and to refresh the preset name on screen.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.lb.library.DisplayUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;
import com.lb.library.dialog.MessageDialog;
import com.lb.library.dialog.MessageDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerPanel {
	/**
	 * Package-visible so the dialog listeners can show toasts and update the displayed preset name
	 * through it.
	 */
	ActivityEqualizer activity;
	/**
	 * Also package-visible, so the listeners can remove or apply presets and read the current
	 * preset.
	 */
	EqualizerManager equalizerManager;
	private AudioManager audioManager;
	private int maxVolume;
	private String[] effectNames;

	public EqualizerPanel(ActivityEqualizer activity) {
		this.activity = activity;
		// The stream maximum is read once here and the volume methods scale by this cached value;
		// the reverb names are likewise cached for getCurrentEffectName.
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		equalizerManager = EqualizerManager.getInstance();
		effectNames = activity.getResources().getStringArray(R.array.reverb_names);
	}

	/**
	 * 构建菜单
	 */
	private ListDialogParams buildMenu(String title, List<String> names) {
		// Styling shared by every list menu in this class; callers set the click listener
		// afterwards and, where a row should appear checked, checkedIndex too.
		ListDialogParams dialogBuilder = new ListDialogParams();
		dialogBuilder.width = ScreenUtil.getScreenWidth(activity);
		dialogBuilder.items = names;
		dialogBuilder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogBuilder.titleTextSize = DisplayUtil.dp2px(activity, 20.0f);
		dialogBuilder.cancelTextSize = DisplayUtil.dp2px(activity, 16.0f);
		dialogBuilder.itemTextSize = DisplayUtil.dp2px(activity, 16f);
		dialogBuilder.background = new ColorDrawable(Color.WHITE);
		dialogBuilder.borderColor = Color.TRANSPARENT;
		dialogBuilder.titleColor = 0xFF666666;
		dialogBuilder.checkedColor = 0xFF1A9EF1;
		dialogBuilder.cancelable = true;
		dialogBuilder.dimEnabled = true;
		dialogBuilder.dimAmount = 0.35f;
		dialogBuilder.itemBackground = DrawableUtil.createSelector(0, 0x1A1A9EF1);
		dialogBuilder.itemTextColor = 0xFF1A9EF1;
		dialogBuilder.cancelBackground = DrawableUtil.createSelector(0, 0x1A1A9EF1);
		dialogBuilder.cancelTextColor = 0xFF1A9EF1;
		dialogBuilder.textColor = Color.BLACK;
		dialogBuilder.background = activity.getResources()
				.getDrawable(R.drawable.popup_menu_bg);
		dialogBuilder.title = title;
		return dialogBuilder;
	}

	/**
	 * 创建对话框构建器
	 */
	private MessageDialogParams createDialogBuilder() {
		// Message-dialog counterpart of buildMenu; callers fill in the title, the content view or
		// message, and the buttons.
		MessageDialogParams dialogBuilder = new MessageDialogParams();
		dialogBuilder.width = ScreenUtil.getScreenWidth(activity);
		dialogBuilder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogBuilder.background = new ColorDrawable(Color.WHITE);
		dialogBuilder.cancelable = true;
		dialogBuilder.titleTextSize = DisplayUtil.dp2px(activity, 20.0f);
		dialogBuilder.messageTextSize = DisplayUtil.dp2px(activity, 16.0f);
		dialogBuilder.buttonTextSize = DisplayUtil.dp2px(activity, 16.0f);

		dialogBuilder.dimEnabled = true;
		dialogBuilder.dimAmount = 0.35f;
		dialogBuilder.titleColor = 0xFF666666;
		dialogBuilder.negativeBackground = DrawableUtil.createSelector(0, 0x1A1A9EF1);
		dialogBuilder.negativeTextColor = 0xFF1A9EF1;
		dialogBuilder.positiveBackground = DrawableUtil.createSelector(0, 0x1A1A9EF1);
		dialogBuilder.positiveTextColor = 0xFF1A9EF1;
		dialogBuilder.textColor = Color.BLACK;
		dialogBuilder.background = activity.getResources()
				.getDrawable(R.drawable.popup_menu_bg);
		dialogBuilder.cancelable = true;
		dialogBuilder.negativeTextColor = 0xFF1A9EF1;
		dialogBuilder.positiveTextColor = 0xFF1A9EF1;
		dialogBuilder.textColor = Color.BLACK;
		return dialogBuilder;
	}

	/**
	 * 获取当前音量 比例
	 */
	public float getVolumeRatio() {
		// Current music-stream volume over the cached maximum, e.g. 7 of 15 gives about 0.47; the
		// float cast keeps this from being integer division.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) maxVolume;
	}

	/**
	 * 设置低音强度
	 */
	public void setBassLevel(double k) {
		equalizerManager.setBassStrength(k);
	}

	/**
	 * 设置音量比例 百分比
	 */
	public void setVolume(float ratio) {
		// The product is truncated toward zero, so ratio 0.5 with a maximum of 15 sets volume 7;
		// flags 0 asks the system not to show its volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * ratio), 0);
	}

	/**
	 * 设置波段等级
	 */
	public void setBandLevel(int band, float ratio) {
		// Maps a 0..1 slider ratio onto a band level: with manager minimum m the range is 2m and
		// the result is (int)(2m*ratio) - m, so ratio 0 gives -m, 0.5 gives 0 and 1 gives m.
		equalizerManager.setBandLevel(band, (int) (getLevelRange() * ratio) - equalizerManager.getMinLevel());
	}

	/**
	 * 保存预设
	 */
	public void persistPreset(EqualizerPreset preset) {
		EqualizerManager.savePreset(preset);
	}

	/**
	 * 显示预设菜单
	 * */
	protected void showPresetMenu(EqualizerPreset preset, boolean custom) {
		// Row order matters: PresetMenuListener treats position 0 as rename and position 1 as
		// delete, and the delete row exists only when custom is true.
		List<String> names = new ArrayList<String>(2);
		names.add(activity.getString(R.string.equize_edit_rename));
		if (custom)
			names.add(activity.getString(R.string.equize_edit_delete));
		final ListDialogParams dialogBuilder = buildMenu(
				activity.getString(R.string.equize_edit), names);
		dialogBuilder.onItemClickListener = new PresetMenuListener(this, dialogBuilder, preset);
		ListDialog.show(activity, dialogBuilder);
	}

	/**
	 * 将均衡器功效设置为 on / off
	 */
	public void setEnabled(boolean enabled) {
		equalizerManager.setEnabled(enabled, true);
	}

	/**
	 * 设置清晰度
	 */
	public void setVirtualizerLevel(double k) {
		equalizerManager.setVirtualizerStrength(k);
	}

	/**
	 * 显示重命名对话框
	 */
	protected void showRenameDialog(EqualizerPreset preset) {
		View view = activity.getLayoutInflater()
				.inflate(R.layout.layout_edittext, null);
		// The inflated root view is cast directly, so layout_edittext must have an EditText as its
		// root.
		EditText editText = (EditText) view;
		editText.setText(preset.name);
		// Places the cursor after the existing name; a null name puts it at 0.
		editText.setSelection(preset.name != null ? preset.name.length() : 0);

		MessageDialogParams dialogBuilder = createDialogBuilder();
		dialogBuilder.title = activity.getString(R.string.equize_edit_rename);
		dialogBuilder.contentView = editText;
		RenameClickListener ok = new RenameClickListener(this, editText, preset);
		RenameCancelListener cancel = new RenameCancelListener(this);
		// 构建对话框
		dialogBuilder.positiveText = activity.getString(R.string.ok);
		dialogBuilder.positiveListener = ok;
		dialogBuilder.negativeText = activity.getString(R.string.cancel);
		dialogBuilder.negativeListener = cancel;
		MessageDialog.show(activity, dialogBuilder);
	}

	/**
	 * 判断是否开启了 均衡器
	 */
	public boolean isEnabled() {
		return equalizerManager.config.isEnabled();
	}

	/**
	 * 获取当前预设
	 */
	public EqualizerPreset getCurrentPreset() {
		return equalizerManager.getCurrentPreset();
	}

	/**
	 * 保存效果对话框
	 */
	public void showSaveDialog(final EqualizerPreset preset) {
		View view = activity.getLayoutInflater()
				.inflate(R.layout.layout_edittext, null);
		// Same EditText layout as the rename dialog, but left empty so the user types a new name.
		EditText editText = (EditText) view;

		MessageDialogParams dialogBuilder = createDialogBuilder();
		dialogBuilder.title = activity.getString(R.string.equize_save);
		dialogBuilder.contentView = editText;
		SaveClickListener ok = new SaveClickListener(this, editText, preset);
		SaveCancelListener cancel = new SaveCancelListener(this, dialogBuilder);
		// 构建对话框
		dialogBuilder.positiveText = activity.getString(R.string.ok);
		dialogBuilder.positiveListener = ok;
		dialogBuilder.negativeText = activity.getString(R.string.cancel);
		dialogBuilder.negativeListener = cancel;
		MessageDialog.show(activity, dialogBuilder);
	}

	/**
	 * 重置均衡器状态
	 */
	public void resetEqualizerState() {
		equalizerManager.reset();
	}

	/**
	 * 获取当前效果名称
	 */
	public String getCurrentEffectName() {
		// Indexes the reverb names cached in the constructor with the configured effect index, so
		// that index must lie inside the array.
		return effectNames[equalizerManager.config.getEffectIndex()];
	}

	/**
	 * 获取水平范围
	 */
	public int getLevelRange() {
		// Twice the manager's minimum level; setBandLevel scales slider ratios by this value.
		return equalizerManager.getMinLevel() * 2;
	}

	/**
	 * 获取低音强度
	 */
	public float getBassStrength() {
		return equalizerManager.getBassStrength();
	}

	/**
	 * 获取清晰度
	 */
	public float getVirtualizerStrength() {
		return equalizerManager.getVirtualizerStrength();
	}

	/**
	 * 显示预设对话框
	 */
	public void showPresetDialog() {
		// Names are collected in store order, so a clicked position indexes the same presets list
		// handed to PresetSelectListener.
		List<EqualizerPreset> presets = EqualizerPresetStore.getInstance().getPresets();
		List<String> names = new ArrayList<String>(presets.size());
		for (int i = 0; i < presets.size(); i++) {
			names.add(presets.get(i).name);
		}
		final ListDialogParams dialogBuilder = buildMenu(
				activity.getString(R.string.equize_edit), names);
		// 选择事件
		dialogBuilder.onItemClickListener = new PresetSelectListener(this, dialogBuilder, presets);
		ListDialog.show(activity, dialogBuilder);
	}

	/**
	 * 显示混响对话框
	 */
	public void showReverbDialog() {
		String[] array = activity.getResources().getStringArray(R.array.reverb_names);
		List<String> items = Arrays.asList(array);
		ListDialogParams dialogBuilder = buildMenu(
				activity.getString(R.string.equize_reverb_msg), items);
		// Pre-checks the row whose position equals the configured effect index, the same index
		// getCurrentEffectName uses.
		dialogBuilder.checkedIndex = equalizerManager.config.getEffectIndex();
		dialogBuilder.onItemClickListener = new ReverbSelectListener(this, dialogBuilder, items);
		ListDialog.show(activity, dialogBuilder);
	}

	/**
	 * 显示效果对话框
	 */
	public void showEffectDialog() {
		List<EqualizerPreset> effects = EqualizerPresetStore.getInstance().getEffects();
		List<String> names = new ArrayList<String>(effects.size());
		// The checked row is found by name; with no match select stays 0, and if several effects
		// share the name the last one wins.
		String effect = equalizerManager.getCurrentPreset().name;
		int select = 0;
		for (int i = 0; i < effects.size(); i++) {
			names.add(effects.get(i).name);
			if (effect != null && effect.equals(effects.get(i).name))
				select = i;
		}
		ListDialogParams dialogBuilder = buildMenu(
				activity.getString(R.string.equize_effect_msg), names);
		// The listener also receives the initially selected position.
		dialogBuilder.onItemClickListener = new EffectSelectListener(this, select, dialogBuilder, effects);
		dialogBuilder.checkedIndex = select;
		ListDialog.show(activity, dialogBuilder);
	}

	/**
	 * 显示帮助对话框
	 */
	public void showHelpDialog() {
		MessageDialogParams dialogBuilder = createDialogBuilder();
		dialogBuilder.title = activity.getString(R.string.help);
		dialogBuilder.message = activity.getString(R.string.equize_failed_tip);
		HelpClickListener ok = new HelpClickListener(this, dialogBuilder);
		dialogBuilder.positiveText = activity.getString(R.string.ok);
		dialogBuilder.positiveListener = ok;
		MessageDialog.show(activity, dialogBuilder);
	}
}
