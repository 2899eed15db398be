package com.prisario.music.activity.fragment;

/**
 * Reloads the playlist screen's counts after the song change has been recorded.
 */
final class DelayedRefreshTask implements Runnable {
	private final MainPlaylistFragment fragment;

	DelayedRefreshTask(MainPlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.refreshUi();
	}
}
