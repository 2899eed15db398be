/*
 * Shows one equal-width text tab for each page title of a ViewPager. Tapping a tab selects its
 * page, and the selected tab is tinted with the theme colour. During scrolling onPageScrolled
 * records the page and offset, and dispatchDraw moves the indicator bar smoothly from one tab to
 * the next. setViewPager must run after the pager has its adapter, because the tabs are built from
 * that adapter.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab per page title of a ViewPager, with an indicator under the current page. */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint();
	/**
	 * Three density-independent pixels, converted once to pixels.
	 */
	private final int indicatorHeight;
	private ViewPager pager;
	private int position;
	private float offset;
	private int themeColor = 0xffffffff;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
		paint.setColor(themeColor);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Each call adds this strip as a listener again.
		pager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A final copy of the index for the click listener to capture.
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		position = pager.getCurrentItem();
		updateTabs();
	}

	public void setThemeColor(int color) {
		themeColor = color;
		paint.setColor(color);
		updateTabs();
		invalidate();
	}

	private void updateTabs() {
		// With no pager set yet, tab 0 gets the theme colour.
		int current = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == current ? themeColor : 0xffffffff);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the left-hand page of the scroll, and offset is how far (0 to 1) the view
		// has moved toward the next page.
		this.position = position;
		offset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		updateTabs();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Skips drawing while there are no tabs for the recorded page.
		if (position >= getChildCount()) {
			return;
		}
		View tab = getChildAt(position);
		float left = tab.getLeft();
		float right = tab.getRight();
		// The bar is interpolated toward the next tab: tab 0 at 0–100 px, tab 1 at 100–200 px and
		// offset 0.25 give a bar from 25 to 125.
		if (offset > 0 && position + 1 < getChildCount()) {
			View next = getChildAt(position + 1);
			left += (next.getLeft() - left) * offset;
			right += (next.getRight() - right) * offset;
		}
		// A strip indicatorHeight tall along the bottom edge.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
	}
}
