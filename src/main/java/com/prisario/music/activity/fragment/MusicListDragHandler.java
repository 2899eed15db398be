package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.view.recycle.ItemMoveListener;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Hands the song list's drag moves to its MusicListAdapter, the adapter of the list.
 */
final class MusicListDragHandler implements ItemMoveListener {
	private final MusicListFragment fragment;

	MusicListDragHandler(MusicListFragment fragment) {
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
