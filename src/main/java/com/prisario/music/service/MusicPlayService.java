/*
 * Owns playback: static helpers start the service with an action and optional "value", "data",
 * "music" or "to" extras, and onStartCommand hands each one to handle. handle changes the shared
 * queue from MyApplication and, when the current song changes, calls playCurrent. playCurrent
 * resets and prepares the shared MediaPlayer, saves the queue and either starts playback or
 * reports the new state. The prepared flag records whether the player holds a loaded song, and
 * start and seek rely on it. Every change reaches the application's listeners through
 * notifyListeners on the main-looper handler's thread. That handler also runs a once-a-second
 * progress tick and the sleep timer.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.prisario.music.activity.LockActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerStateListener;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.player.QueueManager;
import com.prisario.music.util.Settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The started service that owns playback: the static helpers send it intents (action, "value",
 * "data"); it plays MyApplication's MediaPlayer through the queue and tells the listeners on the
 * main thread.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Codes for notifyListeners, each picking which listener callback to fire.
	 */
	private static final int MUSIC = 0, STATE = 1, PROGRESS = 2, QUEUE = 3, MODE = 4, DATA = 5;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private QueueManager queue;
	/**
	 * True only while the player holds a prepared song; play_pause and seek use it to tell a
	 * paused song from an empty player.
	 */
	private boolean prepared;

	/**
	 * Fires a progress notice every second and stops rescheduling itself once the player is no
	 * longer playing; start() restarts the chain.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			notifyListeners(PROGRESS);
			if (player.isPlaying())
				handler.postDelayed(this, 1000);
		}
	};

	private final Runnable sleepTask = new Runnable() {
		@Override
		public void run() {
			pause();
		}
	};

	/**
	 * Shows the lock screen activity when the screen turns off during playback; NEW_TASK is needed
	 * because the activity is started from a service context.
	 */
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (player.isPlaying())
				startActivity(new Intent(context, LockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	public static void playMusicSet(Context context, MusicSet set, MusicItem start) {
		context.startService(new Intent(context, MusicPlayService.class).setAction("music_action_play_set")
				.putExtra("data", set).putExtra("music", start));
	}

	public static void playAt(Context context, int index) {
		sendActionWithValue(context, "music_action_play_at", index);
	}

	public static void enqueueMusicSet(Context context, MusicSet set) {
		sendOperationWithData(context, "music_action_enqueue_set", set);
	}

	/** music: a MusicItem or a list of them. */
	public static void addToQueue(Context context, Serializable music) {
		sendOperationWithData(context, "music_action_add", music);
	}

	public static void moveMusic(Context context, int from, int to) {
		// The source index travels in "value", the same extra handle reads for every action, and
		// the target index travels in "to".
		context.startService(new Intent(context, MusicPlayService.class).setAction("music_action_move")
				.putExtra("value", from).putExtra("to", to));
	}

	public static void removeMusic(Context context, MusicItem music) {
		sendOperationWithData(context, "music_action_remove", music);
	}

	public static void notifyDataChanged(Context context) {
		sendAction(context, "opraton_action_data_changed");
	}

	public static void sendAction(Context context, String action) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action));
	}

	public static void sendActionWithValue(Context context, String action, int value) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action).putExtra("value", value));
	}

	public static void sendOperationWithData(Context context, String action, Serializable data) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action).putExtra("data", data));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MyApplication.instance.getPlayer();
		queue = MyApplication.instance.getPlayQueue();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		// A service created while the shared player is already playing treats that song as
		// prepared, so play/pause can pause and resume it.
		prepared = player.isPlaying();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		// Drops the pending progress tick and sleep timer, and clears the stored sleep end, so
		// neither acts after the service ends.
		handler.removeCallbacksAndMessages(null);
		Settings.getInstance().setSleepEndTime(0L);
		stopService(new Intent(this, DeskLrcService.class));
		unregisterReceiver(screenOffReceiver);
		player.setOnCompletionListener(null);
		player.setOnErrorListener(null);
		// Stops playback and empties the player; the STATE notice lets listeners show it as
		// stopped.
		player.reset();
		prepared = false;
		notifyListeners(STATE);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null)
			handle(intent);
		// Not sticky: after being killed the service is not restarted, and a null intent or action
		// is ignored here.
		return START_NOT_STICKY;
	}

	@SuppressWarnings("unchecked")
	private void handle(Intent intent) {
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		int value = intent.getIntExtra("value", 0);
		Serializable data = intent.getSerializableExtra("data");
		// Read before the switch, so the cases can compare the song that was current before this
		// action with the one after.
		MusicItem current = queue.getCurrentMusic();
		switch (intent.getAction()) {
		case "music_action_play_set": {
			MusicItem start = (MusicItem) intent.getSerializableExtra("music");
			ArrayList<MusicItem> musics = store.getMusicList((MusicSet) data);
			// Without a start song a random one starts (shuffle all, play a whole set).
			queue.setQueue((MusicSet) data, musics, start != null ? musics.indexOf(start) : (int) (Math.random() * musics.size()));
			notifyListeners(QUEUE);
			playCurrent(true);
			break;
		}
		case "music_action_play_at":
			queue.setCurrentIndex(value);
			playCurrent(true);
			break;
		case "music_action_enqueue_set":
		case "music_action_add": {
			// data may be a whole set (loaded from the store), one song or an already built list.
			List<MusicItem> musics = data instanceof MusicSet ? store.getMusicList((MusicSet) data)
					: data instanceof MusicItem ? Collections.singletonList((MusicItem) data) : (List<MusicItem>) data;
			queue.add(musics);
			queue.save();
			notifyListeners(QUEUE);
			// Id 0 means the queue had no current song before the add, so listeners also get the
			// song that is current after it.
			if (current.getId() == 0)
				notifyListeners(MUSIC);
			break;
		}
		case "music_action_move":
			// No queue notice here: it would redraw the list under the running drag.
			queue.onSwapped(value, intent.getIntExtra("to", 0));
			queue.save();
			break;
		case "music_action_remove":
			// Read before removing, so a replacement song continues in the same playing or paused
			// state.
			boolean playing = player.isPlaying();
			boolean removedCurrent = queue.remove((MusicItem) data);
			notifyListeners(QUEUE);
			// playCurrent saves the queue itself, so only the other branch saves here.
			if (removedCurrent)
				playCurrent(playing);
			else
				queue.save();
			break;
		case "music_action_clear":
			queue.clear();
			notifyListeners(QUEUE);
			playCurrent(false);
			break;
		case "music_action_play_pause":
			// Three steps: pause when playing, resume a prepared song, otherwise load and start
			// the current song if there is one.
			if (player.isPlaying())
				pause();
			else if (prepared)
				start();
			else if (current.getId() != 0)
				playCurrent(true);
			break;
		case "music_action_next":
		case "music_action_previous":
		case "music_action_next_with_random":
			if (current.getId() == 0)
				break;
			// A user's next passes true to getNextIndex, whereas onCompletion passes false.
			queue.setCurrentIndex("music_action_next".equals(intent.getAction()) ? queue.getNextIndex(true)
					: "music_action_previous".equals(intent.getAction()) ? queue.getPreviousIndex() : queue.getRandomIndex());
			playCurrent(true);
			break;
		case "music_action_seek":
			// Seeks only on a prepared player, but listeners are told either way so their progress
			// display catches up.
			if (prepared)
				player.seekTo(value);
			notifyListeners(PROGRESS);
			break;
		case "opraton_action_change_mode":
			queue.changePlayMode();
			queue.save();
			notifyListeners(MODE);
			break;
		case "opraton_action_change_favourite":
			// Playlist 1 is the favourites set, so this toggles the song in or out of it.
			int id = ((MusicItem) data).getId();
			if (store.isFavourite(id))
				store.removeMusicFromPlaylist(id, 1);
			else
				store.addMusicToPlaylist(id, 1);
			notifyListeners(MUSIC);
			notifyListeners(DATA);
			break;
		case "opraton_action_update_music":
			notifyListeners(MUSIC);
			break;
		case "opraton_action_update_music_queue":
			// The queue's set changed in the store: reload it, keeping the current song when it stayed.
			if (queue.getMusicSet() == null)
				break;
			ArrayList<MusicItem> musics = store.getMusicList(queue.getMusicSet());
			// If the current song is no longer in the set, indexOf gives -1 for setQueue.
			queue.setQueue(queue.getMusicSet(), musics, musics.indexOf(current));
			notifyListeners(QUEUE);
			// The same song stayed current, so only the new queue is saved; otherwise the new
			// current song is loaded, keeping the playing state.
			if (current.equals(queue.getCurrentMusic()))
				queue.save();
			else
				playCurrent(player.isPlaying());
			break;
		case "opraton_action_sleep":
			handler.removeCallbacks(sleepTask);
			// value is in minutes; the long literal keeps the product in long, so 30 gives
			// 1,800,000 ms, and 0 or less only cancels the timer.
			if (value > 0)
				handler.postDelayed(sleepTask, value * 60000L);
			break;
		case "opraton_action_data_changed":
			notifyListeners(DATA);
			break;
		}
	}

	/** Loads the current song (none: the player stops) and starts it when asked. */
	private void playCurrent(boolean start) {
		MusicItem music = queue.getCurrentMusic();
		// Cleared before the reset so that a failed load leaves it false.
		prepared = false;
		player.reset();
		// Id 0 means no current song: the player stays reset and listeners are told it stopped.
		if (music.getId() != 0) {
			try {
				player.setDataSource(music.getPath());
				player.prepare();
				prepared = true;
			} catch (Exception e) {
				Log.w("MusicPlayService", "cannot play " + music.getPath(), e);
			}
		}
		queue.save();
		if (prepared && start) {
			EqualizerPresetStore store = EqualizerPresetStore.getInstance();
			// Each started song gets its play time recorded and its play count raised by one.
			store.updatePlayRecords(music.getId(), System.currentTimeMillis(), store.getPlayCount(music.getId()) + 1);
			// The equalizer is attached to this player's audio session before playback starts.
			EqualizerManager.getInstance().attach(player.getAudioSessionId());
			// The song notice goes out first; start() then sends the state notice.
			notifyListeners(MUSIC);
			start();
		} else {
			notifyListeners(MUSIC);
			notifyListeners(STATE);
		}
	}

	private void start() {
		player.start();
		// Removing before posting keeps a single progress chain even when start is called while
		// one is already running.
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
		notifyListeners(STATE);
	}

	private void pause() {
		// Guarded because the sleep timer or a pause action can arrive when nothing is playing.
		if (player.isPlaying())
			player.pause();
		notifyListeners(STATE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// With no current song, playback ends here and nothing follows.
		if (queue.getCurrentMusic().getId() == 0)
			return;
		queue.setCurrentIndex(queue.getNextIndex(false));
		playCurrent(true);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w("MusicPlayService", "player error " + what + "/" + extra);
		prepared = false;
		player.reset();
		notifyListeners(STATE);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	private void notifyListeners(int what) {
		MusicItem music = queue.getCurrentMusic();
		int mode = queue.getPlayMode().getId();
		// Iterates over a copy so that listeners may add or remove themselves during a callback
		// without breaking the loop.
		for (PlayerStateListener listener : new ArrayList<PlayerStateListener>(MyApplication.instance.listeners)) {
			switch (what) {
			case MUSIC:
				listener.onMusicChanged(music);
				break;
			case STATE:
				listener.onPlayStateChanged();
				break;
			case PROGRESS:
				listener.onProgressChanged();
				break;
			case QUEUE:
				listener.onQueueChanged();
				break;
			case MODE:
				listener.onModeChanged(mode);
				// Play mode id 2 is reported as shuffle.
				listener.onShuffleChanged(mode == 2);
				listener.updateMode();
				break;
			case DATA:
				listener.onDataChanged();
				break;
			}
		}
	}
}
