/*
 * Typed access to the app's private "settings" preferences, through one shared instance. Each read
 * fetches the preferences from the application and each write applies its change at once, so the
 * class holds no state of its own. It stores sort orders, the sleep end time, the desk-lyric and
 * lyric-screen flags, the play mode, the saved queue (song ids, index and set), the first-start
 * flag and per-type list or grid choices. Reads return the defaults written in the getters when
 * nothing is stored.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

/** The app's preferences ("settings"). */
public final class Settings {
	/**
	 * Created once when the class loads, and shared by all callers.
	 */
	private static final Settings INSTANCE = new Settings();

	public static Settings getInstance() {
		return INSTANCE;
	}

	/**
	 * Fetched on every call, so each read sees the latest values.
	 */
	private SharedPreferences prefs() {
		return MyApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	private boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	private void putBoolean(String key, boolean value) {
		// apply writes in the background; a read straight afterwards still sees the new value in
		// memory.
		prefs().edit().putBoolean(key, value).apply();
	}

	private int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	private void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	private String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	private void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/**
	 * Sort keys are plain strings, by default "title", "album" and "artist", and each has a
	 * separate reverse flag.
	 */
	public String getMusicSort() {
		return getString("music_sort", "title");
	}

	public void setMusicSort(String sort) {
		putString("music_sort", sort);
	}

	public boolean isMusicSortReverse() {
		return getBoolean("music_sort_reverse", false);
	}

	public void setMusicSortReverse(boolean reverse) {
		putBoolean("music_sort_reverse", reverse);
	}

	public String getAlbumSort() {
		return getString("album_sort", "album");
	}

	public void setAlbumSort(String sort) {
		putString("album_sort", sort);
	}

	public boolean isAlbumSortReverse() {
		return getBoolean("album_sort_reverse", false);
	}

	public void setAlbumSortReverse(boolean reverse) {
		putBoolean("album_sort_reverse", reverse);
	}

	public String getArtistSort() {
		return getString("artist_sort", "artist");
	}

	public void setArtistSort(String sort) {
		putString("artist_sort", sort);
	}

	public boolean isArtistSortReverse() {
		return getBoolean("artist_sort_reverse", false);
	}

	public void setArtistSortReverse(boolean reverse) {
		putBoolean("artist_sort_reverse", reverse);
	}

	/**
	 * 0 means no sleep end is set; MusicPlayService writes 0 when it is destroyed.
	 */
	public long getSleepEndTime() {
		return prefs().getLong("sleep_end_time", 0L);
	}

	public void setSleepEndTime(long time) {
		prefs().edit().putLong("sleep_end_time", time).apply();
	}

	public void setSleepMinutes(int minutes) {
		putInt("sleep_minutes", minutes);
	}

	public boolean isDeskLrcEnabled() {
		return getBoolean("desk_lrc", false);
	}

	public void setDeskLrcEnabled(boolean enabled) {
		putBoolean("desk_lrc", enabled);
	}

	public boolean isLrcFullScreen() {
		return getBoolean("lrc_full_screen", false);
	}

	public void setLrcFullScreen(boolean fullScreen) {
		putBoolean("lrc_full_screen", fullScreen);
	}

	public boolean isAlternateDisplay() {
		return getBoolean("alternate_display", false);
	}

	public void setAlternateDisplay(boolean alternate) {
		putBoolean("alternate_display", alternate);
	}

	public int getPlayMode() {
		return getInt("play_mode", 0);
	}

	public void setPlayMode(int mode) {
		putInt("play_mode", mode);
	}

	/** The queue's song ids, as the player wrote them. */
	public String getQueueIds() {
		// An empty string is the stored form of an empty queue.
		return getString("queue_ids", "");
	}

	public void setQueueIds(String ids) {
		putString("queue_ids", ids);
	}

	public int getQueueIndex() {
		return getInt("queue_index", 0);
	}

	public void setQueueIndex(int index) {
		putInt("queue_index", index);
	}

	/** The queue's set (id and name), or null when none was stored. */
	public MusicSet getQueueSet() {
		SharedPreferences prefs = prefs();
		// Checking the key tells a missing set apart from a stored id of -1.
		if (!prefs.contains("queue_set_id"))
			return null;
		// The name may be null if the id was stored without one.
		return new MusicSet(prefs.getInt("queue_set_id", -1), prefs.getString("queue_set_name", null));
	}

	public void setQueueSet(MusicSet set) {
		// null removes both keys, so getQueueSet returns null again.
		if (set == null)
			prefs().edit().remove("queue_set_id").remove("queue_set_name").apply();
		else
			prefs().edit().putInt("queue_set_id", set.getId()).putString("queue_set_name", set.getName()).apply();
	}

	public boolean isFirstStart() {
		// True until something stores false.
		return getBoolean("first_start", true);
	}

	public void setFirstStart(boolean firstStart) {
		putBoolean("first_start", firstStart);
	}

	/** 0 list, 1 grid, for the set type (-4, -5, -8...). */
	public int getViewAs(int type) {
		// The type becomes part of the key: type -4 reads "view_as-4".
		return getInt("view_as" + type, 0);
	}

	public void setViewAs(int type, int viewAs) {
		putInt("view_as" + type, viewAs);
	}
}
