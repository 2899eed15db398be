/*
 * Runs on its own thread. It writes the fragment's selected songs into the fragment's set, then
 * posts to the main thread to dismiss the loading dialog, tell MusicPlayService that the data
 * changed, and close the fragment through MainActivity.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.ThreadUtils;
import com.lb.library.progress.LoadingDialog;

/**
 * Adds the picked songs to the fragment's set, then closes the fragment on the main thread.
 */
final class SaveMusicTask extends Thread {
	private final AddToListFragment fragment;

	SaveMusicTask(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void run() {
		EqualizerPresetStore.getInstance().addMusicsToPlaylist(fragment.selectedMusics, fragment.musicSet);
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				LoadingDialog.dismiss();
				MusicPlayService.notifyDataChanged(fragment.activity);
				// The user may have left the screen while the write ran; closing is skipped for a
				// fragment that is no longer added.
				if (fragment.isAdded()) {
					((MainActivity) fragment.activity).closeFragment();
				}
			}
		});
	}
}
