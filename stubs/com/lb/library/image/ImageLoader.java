// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

public final class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	/** Shows the placeholder, decodes off the main thread, then shows the picture unless the view was rebound (its tag changed). */
	public void display(final ImageView view, final ImageOption option) {
		final Context context = view.getContext().getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		view.setTag(option);
		view.setImageResource(option.placeholder);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, option);
				if (bitmap != null)
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (view.getTag() == option)
								view.setImageBitmap(bitmap);
						}
					});
			}
		}).start();
	}

	private static Bitmap decode(Context context, ImageOption option) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			decode(context, option, opts);
			opts.inSampleSize = 1;
			while (option.width > 0 && option.height > 0
					&& opts.outWidth / (opts.inSampleSize * 2) >= option.width
					&& opts.outHeight / (opts.inSampleSize * 2) >= option.height)
				opts.inSampleSize *= 2;
			opts.inJustDecodeBounds = false;
			if (option.config != null)
				opts.inPreferredConfig = option.config;
			return decode(context, option, opts);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(Context context, ImageOption option, BitmapFactory.Options opts) throws Exception {
		InputStream in = "assets".equals(option.scheme) ? context.getAssets().open(option.path)
				: new FileInputStream(option.path);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}
}
