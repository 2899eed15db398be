/*
 * Shows the playing song's current lyric line in a floating overlay near the bottom of the screen,
 * and stops itself when that overlay cannot be added. onCreate adds the view, registers the
 * service with the application's player listeners and draws once. Every player callback that
 * matters ends in update. update reloads the lyrics only when the current song's id differs from
 * lyricMusicId, then picks the line for the player's position. refresh is the entry point that
 * starts or stops the service to match the desk-lyric setting.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerStateListener;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.lrc.LrcData;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.util.Settings;

/**
 * While running, a floating window shows the playing song's current lyric line (its title when
 * it has none), updated with the player's progress callbacks.
 */
public class DeskLrcService extends Service implements PlayerStateListener {
	private WindowManager windowManager;
	private TextView lineView;
	private LrcData lyric;
	/**
	 * Starts at -1 so the first update treats the current song as new and loads its lyrics;
	 * onLyricChanged sets it back to -1 to force a reload.
	 */
	private int lyricMusicId = -1;

	/** Starts or stops the service as the setting says. */
	public static void refresh(Context context) {
		Intent intent = new Intent(context, DeskLrcService.class);
		if (Settings.getInstance().isDeskLrcEnabled()) {
			context.startService(intent);
		} else {
			context.stopService(intent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TextView view = new TextView(this);
		view.setTextSize(18);
		view.setTextColor(MyApplication.instance.skin.accentColor);
		view.setShadowLayer(4, 0, 0, 0xff000000);
		// A window that wraps its text and takes neither focus nor touches, so input goes to
		// whatever lies beneath it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// With bottom gravity, y is the distance up from the bottom edge: a 1920 px tall display
		// puts the text 320 px above the bottom.
		params.y = getResources().getDisplayMetrics().heightPixels / 6;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		try {
			windowManager.addView(view, params);
		} catch (RuntimeException e) {
			// No overlay permission: nothing to show.
			stopSelf();
			return;
		}
		// lineView is set only after addView succeeds, so on failure update and onDestroy leave
		// the window alone.
		lineView = view;
		MyApplication.instance.listeners.add(this);
		update();
	}

	@Override
	public void onDestroy() {
		MyApplication.instance.listeners.remove(this);
		if (lineView != null) {
			windowManager.removeView(lineView);
			lineView = null;
		}
		super.onDestroy();
	}

	private void update() {
		if (lineView == null) {
			return;
		}
		MusicItem music = MyApplication.instance.getPlayQueue().getCurrentMusic();
		// Lyrics are read only when the song changes, not on every progress tick; until a line is
		// found the song's title is shown. Id 0 stands for no song, so nothing is loaded for it.
		if (music.getId() != lyricMusicId) {
			lyricMusicId = music.getId();
			lyric = music.getId() == 0 ? null : LrcLoader.read(music);
			lineView.setText(music.getTitle());
		}
		// Lines follow the position only while playing, so a paused song keeps its last text; a
		// negative index from indexAt falls back to the title.
		if (lyric != null && MyApplication.instance.getPlayer().isPlaying()) {
			int index = lyric.indexAt(MyApplication.instance.getPlayer().getCurrentPosition());
			lineView.setText(index >= 0 ? lyric.getText(index) : music.getTitle());
		}
	}

	@Override
	public void onMusicChanged(MusicItem music) {
		update();
	}

	@Override
	public void onPlayStateChanged() {
		update();
	}

	@Override
	public void onProgressChanged() {
		update();
	}

	@Override
	public void onLyricChanged() {
		// Clearing the remembered id makes the update below reload the lyrics for the same song.
		lyricMusicId = -1;
		update();
	}

	/**
	 * The callbacks below change nothing the overlay shows, so they do nothing.
	 */
	@Override
	public void onModeChanged(int mode) {
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
	}

	@Override
	public void onQueueChanged() {
	}

	@Override
	public void updateMode() {
	}

	@Override
	public void onServiceConnected() {
	}
}
