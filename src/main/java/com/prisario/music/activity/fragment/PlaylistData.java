package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;

import java.util.List;

/**
 * Counts and user playlists that MainPlaylistFragment loads off the main thread.
 */
final class PlaylistData {
	int recentAddCount;
	int recentPlayCount;
	int favouriteCount;
	List<MusicSet> playlists;
}
