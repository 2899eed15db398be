/*
 * A settings screen with one option, the full-screen lyric checkbox. It is read from Settings when
 * the screen opens and written back on every change; the back button closes.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.Settings;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		View titleLayout = findViewById(R.id.main_title_layout);
		titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		setActionBarHeight(titleLayout);
		findViewById(R.id.setting_back).setOnClickListener(this);
		CheckBox lrcFullScreen = (CheckBox) findViewById(R.id.setting_lrc_full_screen);
		lrcFullScreen.setTextColor(MyApplication.instance.skin.getPrimaryTextColor());
		// Checked before the listener is attached, so loading the saved value doesn't trigger a
		// write.
		lrcFullScreen.setChecked(Settings.getInstance().isLrcFullScreen());
		lrcFullScreen.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Settings.getInstance().setLrcFullScreen(isChecked);
	}
}
