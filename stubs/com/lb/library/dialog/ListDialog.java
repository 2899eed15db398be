// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public final class ListDialog {
	/** Item clicks go to onItemClickListener, which dismisses the dialog through dismiss(). */
	public static void show(Activity activity, final ListDialogParams p) {
		dismiss(activity, p);
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (p.title != null)
			layout.addView(MessageDialog.text(activity, p.title, p.titleColor, p.titleTextSize, null));
		final ColorStateList itemColors = new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { p.itemTextColor, p.textColor });
		ListView list = new ListView(activity);
		list.setDivider(new ColorDrawable(p.borderColor));
		list.setDividerHeight(1);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, p.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = MessageDialog.text(getContext(), getItem(position), 0, p.itemTextSize, copy(p.itemBackground));
				if (position == p.checkedIndex)
					view.setTextColor(p.checkedColor);
				else
					view.setTextColor(itemColors);
				return view;
			}
		});
		list.setOnItemClickListener(p.onItemClickListener);
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView cancel = MessageDialog.text(activity, activity.getString(android.R.string.cancel), p.cancelTextColor,
				p.cancelTextSize, p.cancelBackground);
		cancel.setGravity(Gravity.CENTER);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(cancel);
		p.dialog = dialog;
		MessageDialog.show(dialog, layout, p.width, p.height, p.background, p.cancelable, p.dimEnabled, p.dimAmount);
	}

	public static void dismiss(Activity activity, ListDialogParams p) {
		if (p.dialog != null && p.dialog.isShowing())
			p.dialog.dismiss();
		p.dialog = null;
	}

	private static Drawable copy(Drawable drawable) {
		return drawable == null || drawable.getConstantState() == null ? drawable
				: drawable.getConstantState().newDrawable();
	}
}
