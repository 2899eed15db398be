/*
 * A Runnable for a worker thread that stores the given song order for the set of the adapter's
 * fragment; the set is read when the task runs, not when it is built.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.EqualizerPresetStore;

import java.util.ArrayList;

/**
 * Writes the dragged song order of the adapter's playlist.
 */
final class SaveMusicOrderTask implements Runnable {
	private final MusicListAdapter adapter;
	private final ArrayList<MusicItem> musics;

	SaveMusicOrderTask(MusicListAdapter adapter, ArrayList<MusicItem> musics) {
		this.adapter = adapter;
		this.musics = musics;
	}

	@Override
	public final void run() {
		EqualizerPresetStore.getInstance().updateMusicOrder(adapter.fragment.musicSet, musics);
	}
}
