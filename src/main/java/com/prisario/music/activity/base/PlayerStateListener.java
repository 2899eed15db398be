package com.prisario.music.activity.base;

import com.prisario.music.entity.MusicItem;

/** Told by MusicPlayService (and MyApplication for skins) on the main thread. */
public interface PlayerStateListener {
	void onMusicChanged(MusicItem music);

	void onModeChanged(int mode);

	void onShuffleChanged(boolean shuffle);

	void onQueueChanged();

	void onPlayStateChanged();

	void onProgressChanged();

	void updateMode();

	void onServiceConnected();

	default void onDataChanged() {
	}

	default void onSkinChanged() {
	}

	default void onLyricChanged() {
	}
}
