// Stand-in for the maker's com.lb.library utility (not served by any registry): small working replacement, called members only.
package com.lb.library.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import java.util.List;

public class ListDialogParams {
	public int width;
	public int height;
	public Drawable background;
	public boolean cancelable;
	public boolean dimEnabled;
	public float dimAmount;
	public String title;
	public int titleColor;
	public int titleTextSize;
	public List<String> items;
	public int checkedIndex = -1;
	public int checkedColor;
	/** Item text colour; itemTextColor while pressed. */
	public int textColor;
	public int itemTextColor;
	public int itemTextSize;
	public Drawable itemBackground;
	/** Colour of the lines between items. */
	public int borderColor;
	public int cancelTextColor;
	public int cancelTextSize;
	public Drawable cancelBackground;
	public AdapterView.OnItemClickListener onItemClickListener;
	Dialog dialog;
}
