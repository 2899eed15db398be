/*
 * Stores the skin choice in the "skin" preferences: the type, two colours, the chosen picture and
 * a newline-separated list of added gallery pictures. loadSkin reads these to build a SkinConfig.
 * The picture comes through loadSkinDrawable, which keeps the last decoded bitmap in a static
 * cache, so the same skin is not decoded again.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeps the skin choice in the "skin" preferences and builds the live SkinConfig from it. */
public final class SkinManager {
	private static final String ASSET_DIR = "skin";
	private static final int DEFAULT_COLOR = 0xff1a9ef1;

	/**
	 * cachedSkin is a copy of the key so the caller's object can't change it; both fields change
	 * together under the class lock.
	 */
	private static SkinColors cachedSkin;
	private static Bitmap cachedBitmap;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	private static SkinColors skin(int type, String path) {
		SkinColors colors = new SkinColors();
		colors.type = type;
		colors.path = path;
		return colors;
	}

	public static SkinConfig loadSkin(Context context) {
		SkinConfig skin = new SkinConfig();
		if (getSkinType(context) == 1)
			skin.background = loadSkinDrawable(context, getCurrentImageSkin(context));
		// A picture that fails to decode leaves background null, and the result then falls back to
		// a colour skin in the main colour.
		skin.accentColor = skin.background != null ? getBodyColor(context) : getMainColor(context);
		return skin;
	}

	/** 0 colour skin, 1 picture skin. */
	public static int getSkinType(Context context) {
		return prefs(context).getInt("type", 0);
	}

	public static void setSkinType(Context context, int type) {
		prefs(context).edit().putInt("type", type).apply();
	}

	public static int getMainColor(Context context) {
		return prefs(context).getInt("main_color", DEFAULT_COLOR);
	}

	public static void setMainColor(Context context, int color) {
		prefs(context).edit().putInt("main_color", color).apply();
	}

	public static int getBodyColor(Context context) {
		return prefs(context).getInt("body_color", DEFAULT_COLOR);
	}

	public static void setBodyColor(Context context, int color) {
		prefs(context).edit().putInt("body_color", color).apply();
	}

	private static List<String> getCustomPaths(Context context) {
		String value = prefs(context).getString("custom", "");
		List<String> paths = new ArrayList<String>();
		// Empty entries are dropped, so the default "" gives an empty list.
		for (String path : value.split("\n"))
			if (path.length() > 0)
				paths.add(path);
		return paths;
	}

	private static void setCustomPaths(Context context, List<String> paths) {
		prefs(context).edit().putString("custom", TextUtils.join("\n", paths)).apply();
	}

	/** The pictures under assets/skin (type 0), then the added gallery pictures (type 1). */
	public static List<SkinColors> getImageSkins(Context context) {
		List<SkinColors> skins = new ArrayList<SkinColors>();
		try {
			// Asset pictures are listed in name order; an IOException leaves only the gallery
			// entries.
			String[] names = context.getAssets().list(ASSET_DIR);
			Arrays.sort(names);
			for (String name : names)
				skins.add(skin(0, ASSET_DIR + "/" + name));
		} catch (IOException e) {
		}
		for (String path : getCustomPaths(context))
			skins.add(skin(1, path));
		return skins;
	}

	private static SkinColors getFirstAssetSkin() {
		return skin(0, ASSET_DIR + "/skin_1.jpg");
	}

	public static SkinColors getCurrentImageSkin(Context context) {
		SharedPreferences prefs = prefs(context);
		String path = prefs.getString("image_path", null);
		// With no picture ever chosen, skin_1.jpg under the asset folder is the current one.
		return path == null ? getFirstAssetSkin() : skin(prefs.getInt("image_type", 0), path);
	}

	public static void setImageSkin(Context context, SkinColors colors) {
		prefs(context).edit().putInt("image_type", colors.type).putString("image_path", colors.path).apply();
	}

	/** Adds a gallery picture to the list and makes it the current picture skin. */
	public static void setCustomImageSkin(Context context, SkinColors colors) {
		List<String> paths = getCustomPaths(context);
		// Adding a path already in the list does not duplicate it; it is only selected again.
		if (!paths.contains(colors.path)) {
			paths.add(colors.path);
			setCustomPaths(context, paths);
		}
		setImageSkin(context, colors);
	}

	/** Removes an added picture; the first asset skin becomes current if it was. */
	public static void deleteSkin(Context context, SkinColors colors) {
		// Asset skins (type 0) can't be deleted.
		if (colors.type != 1)
			return;
		List<String> paths = getCustomPaths(context);
		paths.remove(colors.path);
		setCustomPaths(context, paths);
		// When the deleted picture was the current one, the current picture falls back to the
		// default asset skin.
		if (colors.equals(getCurrentImageSkin(context)))
			setImageSkin(context, getFirstAssetSkin());
	}

	/** Decodes the picture, sampled down to about the screen size; null if it cannot be read. */
	public static Drawable loadSkinDrawable(Context context, SkinColors colors) {
		if (colors == null || colors.path == null)
			return null;
		synchronized (SkinManager.class) {
			if (!colors.equals(cachedSkin)) {
				cachedBitmap = decode(context, colors);
				// After a failed decode the cache key is cleared, so the next call tries again
				// instead of returning null from the cache.
				cachedSkin = cachedBitmap == null ? null : skin(colors.type, colors.path);
			}
			// Each call wraps the shared bitmap in a new BitmapDrawable.
			return cachedBitmap == null ? null : new BitmapDrawable(context.getResources(), cachedBitmap);
		}
	}

	private static Bitmap decode(Context context, SkinColors colors) {
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This pass reads only the size into outWidth and outHeight.
			decode(context, colors, options);
			options.inSampleSize = 1;
			// The sample size doubles while halving again still covers the screen. For 4320×7680
			// on a 1080×1920 screen: 1 becomes 2, then 4 (1080≥1080 and 1920≥1920), then stops at
			// 540, giving a 1080×1920 bitmap.
			while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
					&& options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			return decode(context, colors, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decode(Context context, SkinColors colors, BitmapFactory.Options options)
			throws IOException {
		// Type 0 paths are read from assets; any other type is read as a file path.
		InputStream in = colors.type == 0 ? context.getAssets().open(colors.path)
				: new FileInputStream(colors.path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
	}
}
