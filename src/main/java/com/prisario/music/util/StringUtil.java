/*
 * Small text, media and ringtone helpers. One tests for blank text; one turns a file or content
 * Uri into a file path; one makes a media store song the phone's default ringtone.
 */
package com.prisario.music.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

public final class StringUtil {

	public static boolean isBlank(String text) {
		// Text made only of whitespace counts as blank.
		return text == null || text.trim().length() == 0;
	}

	/** The file path of a file or content Uri, or null when it has none. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		// A file Uri already holds the path.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = null;
		try {
			// For other Uris, the first row's DATA column is taken; no row, a null cursor or a
			// failed query gives null.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the cursor is released on every return path.
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public static boolean setRingtone(Context context, int musicId) {
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
					ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
