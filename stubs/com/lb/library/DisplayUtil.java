// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library;

import android.content.Context;

public final class DisplayUtil {
	public static int dp2px(Context context, float dp) {
		return DensityUtil.dp2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return DensityUtil.dp2px(context, dp);
	}
}
