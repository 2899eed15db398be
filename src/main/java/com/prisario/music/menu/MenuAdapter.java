package com.prisario.music.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;

/**
 * Adapter over MenuItem2 entries. It keeps the caller's list itself rather than a copy, so later
 * changes to that list show up here.
 */
final class MenuAdapter extends BaseAdapter {

	ArrayList items;
	LayoutInflater inflate;
	final ListMenuFragment owner;
	public MenuAdapter(ListMenuFragment paramListMenuFragment, LayoutInflater paramLayoutInflater, ArrayList list) {
		owner = paramListMenuFragment;
		items = list;
		inflate = paramLayoutInflater;
	}

	private MenuItem2 getMenuItem(int paramInt) {
		return (MenuItem2) items.get(paramInt);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getMenuItem(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The id is just the position. Clicks are routed by the view id set in getView instead.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A fresh view is inflated on every call and paramView is never reused, so the id below is
		// always set on a new view.
		View view = inflate.inflate(R.layout.dialog_menu_item, null);
		ImageView imageView = (ImageView) view
					.findViewById(iphoneX.style.music.playerfreex.musicx.musicxfree.R.id.item_image);
		TextView textView = (TextView) view.findViewById(iphoneX.style.music.playerfreex.musicx.musicxfree.R.id.item_text);
		MenuItem2 menuItem2 = getMenuItem(paramInt);
		imageView.setImageResource(menuItem2.iconId);
		textView.setText(menuItem2.textId);
		// the label resource doubles as the view id for click handling
		view.setId(menuItem2.textId);
		return view;
	}

}
