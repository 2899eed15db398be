package com.prisario.music.model.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.ThreadUtils;

import java.io.File;

/**
 * Artwork from the store's album_picture rows (a song's own, else its album's), decoded off the
 * main thread to the asked size; the default resource while loading or when there is none. The
 * view's tag holds the request, so a recycled row drops a late result.
 */
public final class MusicImageLoader {
	public static int defaultThumbSize = (int) (60 * Resources.getSystem().getDisplayMetrics().density);

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private MusicImageLoader() {
	}

	public static void loadAlbum(ImageView view, MusicItem music, int defaultRes) {
		load(view, 0, music.getId(), music.getAlbum(), defaultThumbSize, defaultThumbSize, defaultRes);
	}

	public static void loadMusicImage(ImageView view, MusicItem music, int defaultRes) {
		int size = Resources.getSystem().getDisplayMetrics().widthPixels;
		load(view, 0, music.getId(), music.getAlbum(), size, size, defaultRes);
	}

	public static void loadImage(ImageView view, MusicSet set, int defaultRes) {
		loadImage(view, set, defaultThumbSize, defaultThumbSize, defaultRes);
	}

	public static void loadImage(ImageView view, MusicSet set, int width, int height, int defaultRes) {
		load(view, 1, set.getId(), set.getName(), width, height, defaultRes);
	}

	public static void loadSetImage(ImageView view, MusicSet set, int width, int height, int defaultRes) {
		loadImage(view, set, width, height, defaultRes);
	}

	/** Drops the decoded pictures, for when an artwork changes. */
	public static void clearCache() {
		cache.evictAll();
	}

	private static void load(final ImageView view, final int type, final int id, final String name, final int width, final int height, int defaultRes) {
		final String key = type + "/" + id + "/" + name + "/" + width + "x" + height;
		view.setTag(key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(defaultRes);
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(findPath(type, id, name), width, height);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** type 0: a song (else its album's artwork, name = album); 1: a set. */
	private static String findPath(int type, int id, String name) {
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		if (type == 0) {
			String path = store.getArtworkPath(0, id);
			return path != null || name == null ? path : store.getArtworkPath(1, -5, name);
		}
		// Artists, albums, folders and genres share their id: the name tells them apart.
		return id > 0 ? store.getArtworkPath(1, id) : store.getArtworkPath(1, id, name);
	}

	private static Bitmap decode(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
