// Stand-in for the ad service's Events (not served by any registry): it shows nothing.
package com.example.meme.sdk_2x.com.binder.proxy;

import android.app.Activity;

public final class Events {
	public static void loadAndShowAds(String placement, Activity activity) {
	}
}
