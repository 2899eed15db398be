/*
 * Builds the fixed song sets and maps set type ids to their display titles. Negative ids stand for
 * built-in lists such as all music, recent plays, recent adds, artists, albums, folders and
 * genres, and 1 stands for favourites. Both the set builders and getTitle look titles up through
 * getTitleRes.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** The fixed sets and the titles of the set types. */
public final class MusicSetHelper {

	/**
	 * Called only with ids that getTitleRes maps to a string.
	 */
	private static MusicSet create(Context context, int id) {
		return new MusicSet(id, context.getString(getTitleRes(id)));
	}

	public static MusicSet getLocalMusicSet(Context context) {
		return create(context, -1);
	}

	public static MusicSet getFavouriteSet(Context context) {
		return create(context, 1);
	}

	public static MusicSet getRecentAddSet(Context context) {
		return create(context, -3);
	}

	public static MusicSet getRecentPlaySet(Context context) {
		return create(context, -2);
	}

	public static MusicSet getDefaultSet(Context context) {
		return getLocalMusicSet(context);
	}

	/**
	 * An id without a title, for example -7, gives an empty string instead of a lookup.
	 */
	public static String getTitle(int id) {
		int res = getTitleRes(id);
		return res == 0 ? "" : MyApplication.instance.getString(res);
	}

	private static int getTitleRes(int id) {
		switch (id) {
		case -1:
			return R.string.music;
		case -2:
			return R.string.recent_play;
		case -3:
			return R.string.recent_add;
		case -4:
			return R.string.artists;
		case -5:
			return R.string.album;
		case -6:
			return R.string.folders;
		case -8:
			return R.string.genres;
		case 1:
			return R.string.favourites;
		default:
			return 0;
		}
	}
}
