/*
 * Lock-screen player: the window shows over the keyguard at full screen. BaseActivity's player
 * callbacks fill in the song text and play state, and the buttons send play actions to
 * MusicPlayService. LockRightLayout reports the unlock slide through onLocked, which closes the
 * screen. The window background is left to the theme, and the skin goes on the container instead.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.lock.LockListener;
import com.prisario.music.model.lock.LockRightLayout;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Shown over the lock screen while music plays: the song and its controls on a container that
 * slides right to unlock (onLocked closes it).
 */
public class LockActivity extends BaseActivity implements LockListener, View.OnClickListener {
	private TextView titleView;
	private TextView artistView;
	private ImageView playPauseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window appear while the device is locked, without the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock);
		((LockRightLayout) findViewById(R.id.lock_layout)).setLockListener(this);
		titleView = (TextView) findViewById(R.id.lock_title);
		artistView = (TextView) findViewById(R.id.lock_artist);
		playPauseView = (ImageView) findViewById(R.id.lock_play_pause);
		playPauseView.setOnClickListener(this);
		findViewById(R.id.lock_previous).setOnClickListener(this);
		findViewById(R.id.lock_next).setOnClickListener(this);
		// Applied again now that the layout exists; the earlier call from BaseActivity's onCreate
		// runs before setContentView.
		applyWindowSkin();
	}

	@Override
	protected SkinConfig getWindowSkin() {
		// Uses the play skin, as the play screen does.
		return MyApplication.instance.skin.getPlaySkin();
	}

	/** The window stays see-through (the theme is translucent); the sliding container carries the skin. */
	@Override
	protected void applyWindowSkin() {
		View container = findViewById(R.id.container);
		// Null on that early call from BaseActivity's onCreate, before the layout is set.
		if (container != null)
			container.setBackground(getSkinBackground(getWindowSkin()));
	}

	@Override
	public void onMusicChanged(MusicItem music) {
		// super also passes the song on to any fragments.
		super.onMusicChanged(music);
		titleView.setText(music.getTitle());
		artistView.setText(music.getArtist());
	}

	@Override
	public void onPlayStateChanged() {
		super.onPlayStateChanged();
		// Selected while the player is playing.
		playPauseView.setSelected(MyApplication.instance.getPlayer().isPlaying());
	}

	@Override
	public void onLocked() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only these three buttons are wired here, so anything that is neither play/pause nor next
		// is taken as previous.
		if (v.getId() == R.id.lock_play_pause)
			MusicPlayService.sendAction(this, "music_action_play_pause");
		else if (v.getId() == R.id.lock_next)
			MusicPlayService.sendAction(this, "music_action_next");
		else
			MusicPlayService.sendAction(this, "music_action_previous");
	}
}
