// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

public final class MessageDialog {
	/** The listeners get the dialog and decide themselves whether to dismiss it. */
	public static void show(Activity activity, MessageDialogParams p) {
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (p.title != null)
			layout.addView(text(activity, p.title, p.titleColor, p.titleTextSize, null));
		if (p.contentView != null) {
			int pad = DensityUtil.dp2px(activity, 16);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad, 0, pad, 0);
			layout.addView(p.contentView, lp);
		} else if (p.message != null) {
			layout.addView(text(activity, p.message, p.textColor, p.messageTextSize, null));
		}
		LinearLayout buttons = new LinearLayout(activity);
		if (p.negativeText != null)
			buttons.addView(button(dialog, p.negativeText, p.negativeTextColor, p.buttonTextSize, p.negativeBackground,
					p.negativeListener, DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (p.positiveText != null)
			buttons.addView(button(dialog, p.positiveText, p.positiveTextColor, p.buttonTextSize, p.positiveBackground,
					p.positiveListener, DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		show(dialog, layout, p.width, p.height, p.background, p.cancelable, p.dimEnabled, p.dimAmount);
	}

	private static TextView button(final Dialog dialog, String label, int color, int size, Drawable background,
			final DialogInterface.OnClickListener listener, final int which) {
		TextView view = text(dialog.getContext(), label, color, size, background);
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(dialog, which);
				else
					dialog.dismiss();
			}
		});
		return view;
	}

	static TextView text(Context context, String value, int color, int size, Drawable background) {
		TextView view = new TextView(context);
		int pad = DensityUtil.dp2px(context, 12);
		view.setPadding(pad + pad / 3, pad, pad + pad / 3, pad);
		view.setText(value);
		view.setTextColor(color);
		if (size > 0)
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		view.setBackground(background);
		return view;
	}

	static void show(Dialog dialog, View content, int width, int height, Drawable background, boolean cancelable,
			boolean dimEnabled, float dimAmount) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCancelable(cancelable);
		Window window = dialog.getWindow();
		if (background != null)
			window.setBackgroundDrawable(background);
		if (dimEnabled) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setDimAmount(dimAmount);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		dialog.show();
		window.setLayout(width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT, height != 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
