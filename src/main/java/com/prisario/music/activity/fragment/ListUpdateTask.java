package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the sort numbers of dragged playlists. The adapter is the one whose rows were moved.
 */
final class ListUpdateTask implements Runnable {
	private final List<MusicSet> sorted;

	@SuppressWarnings("unchecked")
	ListUpdateTask(BaseListAdapter adapter, ArrayList sorted) {
		this.sorted = sorted;
	}

	@Override
	public final void run() {
		EqualizerPresetStore.getInstance().updatePlaylistOrder(sorted);
	}
}
