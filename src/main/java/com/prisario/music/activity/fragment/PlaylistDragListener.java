package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.view.recycle.ItemMoveListener;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Hands the playlist screen's drag moves to its MainPlaylistAdapter, the adapter of the list.
 */
final class PlaylistDragListener implements ItemMoveListener {
	private final MainPlaylistFragment fragment;

	PlaylistDragListener(MainPlaylistFragment fragment) {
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
