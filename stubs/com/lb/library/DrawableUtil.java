// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtil {
	public static Drawable createSelector(int normal, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressed));
		drawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(pressed));
		drawable.addState(new int[0], new ColorDrawable(normal));
		return drawable;
	}

	public static Drawable createColorSelector(int normal, int pressed) {
		return createSelector(normal, pressed);
	}
}
