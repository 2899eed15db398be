package com.prisario.music.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.view.recycle.ItemMoveListener;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Hands a list screen's drag moves to the adapter of its list (the home list's MainListAdapter).
 */
class PlaylistMoveListener implements ItemMoveListener {
	private final Fragment fragment;

	PlaylistMoveListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemMove(int from, int to) {
		View view = fragment.getView();
		if (view != null) {
			((ItemMoveListener) ((RecyclerView) view.findViewById(R.id.recyclerview)).getAdapter()).onItemMove(from, to);
		}
	}
}
