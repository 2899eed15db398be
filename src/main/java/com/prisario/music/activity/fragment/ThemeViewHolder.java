package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/** One cell of SkinAdapter's grid; position is the grid position (0 the add cell). */
final class ThemeViewHolder {
	final SkinAdapter adapter;
	ImageView image;
	View add;
	ImageView check;
	int position;

	ThemeViewHolder(SkinAdapter adapter) {
		this.adapter = adapter;
	}
}
