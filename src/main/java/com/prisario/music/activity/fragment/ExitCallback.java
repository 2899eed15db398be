package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prisario.dialog.ExitDialogs;
import com.prisario.music.service.MusicPlayService;

/**
 * Ends the service (its onDestroy stops and releases playback) and closes the activity.
 */
final class ExitCallback implements ExitDialogs.ExitListener {
	private final MoreFragment fragment;

	ExitCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onExit() {
		Activity activity = fragment.activity;
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.finish();
	}
}
