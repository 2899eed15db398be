package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.view.recycle.ItemMoveListener;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Hands the home list's drag moves to its MainListAdapter, the adapter of the fragment's list.
 */
final class PlaylistMoveListener implements ItemMoveListener {
	private final MainFragment fragment;

	PlaylistMoveListener(MainFragment fragment) {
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
