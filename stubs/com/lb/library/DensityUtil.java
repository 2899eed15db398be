// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library;

import android.content.Context;

public final class DensityUtil {
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
