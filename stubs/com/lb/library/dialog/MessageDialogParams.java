// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class MessageDialogParams {
	public int width;
	public int height;
	public Drawable background;
	public boolean cancelable;
	public boolean dimEnabled;
	public float dimAmount;
	public String title;
	public int titleColor;
	public int titleTextSize;
	/** Shown instead of message when set. */
	public View contentView;
	public String message;
	public int textColor;
	public int messageTextSize;
	public int buttonTextSize;
	public String positiveText;
	public int positiveTextColor;
	public Drawable positiveBackground;
	public DialogInterface.OnClickListener positiveListener;
	public String negativeText;
	public int negativeTextColor;
	public Drawable negativeBackground;
	public DialogInterface.OnClickListener negativeListener;
}
