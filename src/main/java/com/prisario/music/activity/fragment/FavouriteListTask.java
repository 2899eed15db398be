package com.prisario.music.activity.fragment;

/**
 * Reloads the recently played list after the song change has been recorded.
 */
final class FavouriteListTask implements Runnable {
	private final MusicListFragment fragment;

	FavouriteListTask(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.refreshUi();
	}
}
