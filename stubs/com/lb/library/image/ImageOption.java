// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library.image;

import android.graphics.Bitmap;

public class ImageOption {
	/** "assets" for a path inside the app assets, "file" for a file path. */
	public String scheme;
	public String path;
	public int width;
	public int height;
	public Bitmap.Config config;
	public int placeholder;
}
