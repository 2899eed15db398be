/*
 * Holds process-wide state that is reached through the static instance: the current skin, one
 * MediaPlayer, the play queue and the list of player state listeners. onCreate sets instance
 * first, so code it reaches later may use MyApplication.instance. The queue's restore() runs once
 * at startup.
 */
package com.prisario.music.activity.base;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.prisario.music.model.player.QueueManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/** The application: the live skin, the player and its queue, and the player state listeners. */
public class MyApplication extends Application {
	public static MyApplication instance;
	public SkinConfig skin;
	public List<PlayerStateListener> listeners;
	private MediaPlayer player;
	private QueueManager playQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		listeners = new ArrayList<PlayerStateListener>();
		skin = SkinManager.loadSkin(this);
		player = new MediaPlayer();
		// A partial wake lock keeps the CPU running while the player plays with the screen off.
		player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
		playQueue = new QueueManager();
		playQueue.restore();
	}

	/** The player MusicPlayService drives. */
	public MediaPlayer getPlayer() {
		return player;
	}

	public QueueManager getPlayQueue() {
		return playQueue;
	}

	public void notifySkinChanged() {
		skin = SkinManager.loadSkin(this);
		// Iterating a copy lets a listener add or remove itself during onSkinChanged without a
		// ConcurrentModificationException.
		for (PlayerStateListener listener : new ArrayList<PlayerStateListener>(listeners))
			listener.onSkinChanged();
	}
}
