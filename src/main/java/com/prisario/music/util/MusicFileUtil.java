package com.prisario.music.util;

import android.content.Context;

import java.io.File;

public final class MusicFileUtil {

	/** Deletes the song's file: 1 when it is gone afterwards, 2 when it still exists. */
	public static int deleteFile(Context context, String path) {
		if (path == null)
			return 1;
		File file = new File(path);
		file.delete();
		return file.exists() ? 2 : 1;
	}
}
