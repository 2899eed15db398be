package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;

import java.util.List;

/**
 * Counts and playlists that MainFragment loads off the main thread.
 */
final class MainData {
	int musicCount;
	int artistCount;
	int albumCount;
	int folderCount;
	int genreCount;
	List<MusicSet> playlists;
}
