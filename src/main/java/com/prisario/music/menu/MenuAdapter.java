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
	LayoutInflater inflater;
	final ListMenuFragment owner;
	public MenuAdapter(ListMenuFragment fragment, LayoutInflater inflater, ArrayList list) {
		owner = fragment;
		items = list;
		this.inflater = inflater;
	}

	private MenuItem2 getMenuItem(int position) {
		return (MenuItem2) items.get(position);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMenuItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position. Clicks are routed by the view id set in getView instead.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is never reused, so the id below is
		// always set on a new view.
		View view = inflater.inflate(R.layout.dialog_menu_item, null);
		ImageView imageView = (ImageView) view
					.findViewById(R.id.item_image);
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		MenuItem2 menuItem2 = getMenuItem(position);
		imageView.setImageResource(menuItem2.iconId);
		textView.setText(menuItem2.textId);
		// the label resource doubles as the view id for click handling
		view.setId(menuItem2.textId);
		return view;
	}

}
