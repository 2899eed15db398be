package com.prisario.music.activity.fragment;

/**
 * Hands the playlist screen's drag moves to its MainPlaylistAdapter, the adapter of the list.
 */
final class PlaylistDragListener extends PlaylistMoveListener {

	PlaylistDragListener(MainPlaylistFragment fragment) {
		super(fragment);
	}
}
