// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtil {
	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}
}
