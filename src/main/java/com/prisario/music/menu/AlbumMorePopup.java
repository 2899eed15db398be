/*
 * Builds a small overflow popup of actions and shows it pinned near the right edge of the screen,
 * level with a tapped view. The constructor configures the window once, and each `show` call
 * inflates fresh content through the overridable `createContentView`. The `type` value decides
 * which rows appear, and `onClick` routes each row to a sub-menu, a new activity or the exit
 * dialog. `show` also records the anchor view that the sub-menus are later opened against, so it
 * must run before any click is handled.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.dialog.ExitDialogs;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class AlbumMorePopup implements View.OnClickListener {
	protected Activity activity;
	protected PopupWindow popupWindow;
	/**
	 * Selects the rows and the sort menu: -5 and -4 enable sort-by, and -6 hides view-as.
	 */
	protected int type;
	/**
	 * Set only in `show` and handed to the sub-menus as their anchor; it stays null until the
	 * first `show`.
	 */
	protected View anchorView;

	public AlbumMorePopup(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
		popupWindow = new PopupWindow(activity);
		// With focus, a background and outside touches enabled, a tap outside the window dismisses
		// it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.popup_menu_bg));
		popupWindow.setOutsideTouchable(true);
		// The width is fixed at 170dp, while the height follows the number of visible rows.
		popupWindow.setWidth(DensityUtil.dp2px(activity, 170.0F));
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	}

	protected final Drawable getArrowDrawable() {
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.ic_more_arrow);
		int size = DensityUtil.dp2px(activity, 14.0F);
		// `setCompoundDrawables` uses the bounds as given, so they are set here at half width,
		// full height: a 14dp size gives an arrow 7dp wide and 14dp tall.
		drawable.setBounds(0, 0, size / 2, size);
		return drawable;
	}

	protected View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_album_more, null);
		view.findViewById(R.id.more_equalizer).setOnClickListener(this);
		view.findViewById(R.id.more_setting).setOnClickListener(this);
		view.findViewById(R.id.more_exit).setOnClickListener(this);
		TextView sortByView = (TextView) view.findViewById(R.id.more_sort_by);
		// Only these two types show a clickable sort-by row, and these are the only types
		// `onClick` maps to a sort menu.
		if (this.type == -5 || this.type == -4) {
			sortByView.setCompoundDrawables(null, null, getArrowDrawable(), null);
			sortByView.setOnClickListener(this);
		} else {
			sortByView.setVisibility(View.GONE);
		}
		
		TextView viewAsView = (TextView) view.findViewById(R.id.more_view_as);
		// Every type except -6 gets a clickable view-as row with the arrow.
		if (this.type == -6) {
			viewAsView.setVisibility(View.GONE);
		} else {
			viewAsView.setCompoundDrawables(null, null, getArrowDrawable(), null);
			viewAsView.setOnClickListener(this);
		}
		return view;
	}

	/**
	 * Only the vertical screen position is used; horizontally the popup always sits 5dp in from
	 * the right edge.
	 */
	public final void show(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		View contentView = createContentView(activity);
		popupWindow.setContentView(contentView);
		anchorView = view;
		// On tablets the popup's top starts below the anchor (its y plus its height); on phones it
		// starts at the anchor's top and covers it.
		if (ScreenUtil.isTablet(activity)) {
			popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP,
					DensityUtil.dp2px(activity, 5.0F), location[1] + view.getHeight());
		} else {
			popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP,
					DensityUtil.dp2px(activity, 5.0F), location[1]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_view_as:
			// Phones close this popup before opening the sub-menu; tablets leave it open beside
			// it. The sub-menu receives the tapped row and the stored anchor.
			if (!ScreenUtil.isTablet(activity)) {
				popupWindow.dismiss();
			}
			new ViewAsMenu(activity, type).show(v, anchorView);
			break;
		case R.id.more_sort_by:
			if (!ScreenUtil.isTablet(activity)) {
				popupWindow.dismiss();
			}
			if (type == -5) {
				new AlbumSortMenu(activity).show(v, anchorView);
			} else if (type == -4) {
				new ArtistSortMenu(activity).show(v, anchorView);
			}
			break;
		case R.id.more_equalizer:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.more_setting:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.more_exit:
			popupWindow.dismiss();
			// The exit dialog gets a callback holding this popup.
			ExitDialogs.show(activity, new ExitCallback(this));
			break;
		}
	}
}
