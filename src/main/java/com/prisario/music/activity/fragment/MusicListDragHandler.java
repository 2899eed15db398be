package com.prisario.music.activity.fragment;

/**
 * Hands the song list's drag moves to its MusicListAdapter, the adapter of the list.
 */
final class MusicListDragHandler extends PlaylistMoveListener {

	MusicListDragHandler(MusicListFragment fragment) {
		super(fragment);
	}
}
