/*
 * Shows a guide screen with two animated items and a button that closes it. onCreateView inflates
 * the layout and attaches a GuideTouchListener to the root. In landscape it also resizes both
 * items to squares one fifth of the screen width. onResume starts a looping slide on each item,
 * sideways in landscape and vertical in portrait, with the two items moving in opposite
 * directions. onPause clears both animations, so they run only while the fragment is resumed, and
 * clicking the button calls goBack.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class GuideFragment extends BaseFragment implements OnClickListener {

	private View gideItem1;
	private View gideItem2;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gide, null);
		view.setOnTouchListener(new GuideTouchListener(this));

		gideItem1 = view.findViewById(R.id.gide_item_1);
		gideItem2 = view.findViewById(R.id.gide_item_2);

		if (ScreenUtil.isLandscape(activity)) {
			// Each item gets a fifth of the screen width: a 1080 px wide screen gives 216 px
			// squares. Every side gets a 4 dp margin.
			int size = ScreenUtil.getScreenWidth(activity) / 5;
			int margin = DisplayUtil.dp2px(activity, 4f);
			LinearLayout.LayoutParams params;
			params = new LinearLayout.LayoutParams(size, size);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			gideItem1.setLayoutParams(params);

			// Built as a separate object rather than reusing params, so each view owns its own
			// LayoutParams.
			params = new LinearLayout.LayoutParams(size, size);
			params.bottomMargin = margin;
			params.leftMargin = margin;
			params.topMargin = margin;
			params.rightMargin = margin;
			gideItem2.setLayoutParams(params);

		}

		view.findViewById(R.id.gide_button).setOnClickListener(this);
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Removes any animation left from an earlier resume before the new ones start.
		gideItem1.clearAnimation();
		gideItem2.clearAnimation();
		if (ScreenUtil.isLandscape(activity)) {
			// The offsets are fractions of each item's own size: ta1 slides left by one full width
			// and ta slides right by one full width. Each run lasts 1500 ms after a 2000 ms start
			// offset, and with the default repeat mode it restarts from the original position.
			TranslateAnimation ta1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			ta1.setInterpolator(new AccelerateDecelerateInterpolator());
			ta1.setRepeatCount(Animation.INFINITE);
			ta1.setDuration(1500);
			ta1.setStartOffset(2000);

			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			ta.setInterpolator(new AccelerateDecelerateInterpolator());
			ta.setDuration(1500);
			ta.setRepeatCount(Animation.INFINITE);
			ta.setStartOffset(2000);

			// Item 1 gets the rightward ta and item 2 the leftward ta1, so the two move in
			// opposite directions.
			gideItem1.startAnimation(ta);
			gideItem2.startAnimation(ta1);
		} else {
			// Same timing as the landscape branch but vertical: ta1 moves up by one full height
			// and ta moves down by one full height.
			TranslateAnimation ta1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1);
			ta1.setInterpolator(new AccelerateDecelerateInterpolator());
			ta1.setRepeatCount(Animation.INFINITE);
			ta1.setDuration(1500);
			ta1.setStartOffset(2000);

			TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1);
			ta.setInterpolator(new AccelerateDecelerateInterpolator());
			ta.setDuration(1500);
			ta.setRepeatCount(Animation.INFINITE);
			ta.setStartOffset(2000);

			gideItem1.startAnimation(ta);
			gideItem2.startAnimation(ta1);
		}

	}

	@Override
	public final void onPause() {
		// Stops both loops while the fragment is paused; onResume builds and starts them again.
		gideItem1.clearAnimation();
		gideItem2.clearAnimation();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		goBack();
	}
}
