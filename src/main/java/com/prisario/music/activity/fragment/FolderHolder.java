/*
 * Holds the views of one folder row and routes its clicks. The constructor finds the child views
 * and colours them once from the owning fragment's skin. FolderAdapter fills the text, artwork and
 * folder field on each bind and registers this holder as the menu icon's listener. onClick opens
 * the row menu for the icon and a MusicListFragment for any other click on the row.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.ListMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class FolderHolder extends BaseViewHolder implements OnClickListener {
	ImageView albumView;
	ImageView menuView;
	TextView titleView;
	TextView artistView;
	TextView desView;
	View splitView;
	/**
	 * Set by FolderAdapter on every bind and read by onClick, so it names the folder currently
	 * shown in this row.
	 */
	MusicSet folder;
	final FolderFragment fragment;

	public FolderHolder(FolderFragment fragment, View view) {
		super(view);
		this.fragment = fragment;

		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		desView = (TextView) view.findViewById(R.id.music_item_des);
		splitView = view.findViewById(R.id.music_item_splite);

		menuView.setImageResource(fragment.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The divider view may be missing from the layout, so it is only coloured when found.
		if (splitView != null) {
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		titleView.setTextColor(fragment.skin.getPrimaryTextColor());
		artistView.setTextColor(fragment.skin.getSecondaryTextColor());
		desView.setTextColor(fragment.skin.getSecondaryTextColor());

		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

	@Override
	public final void onClick(View view) {
		// This holder listens on just two views, itemView (set in the constructor) and menuView
		// (set by the adapter), so anything other than the icon is a row click.
		if (view == menuView) {
			ListMenuFragment.newInstance(folder).show(fragment.getFragmentManager(), null);
		} else {
			((MainActivity)fragment.activity).showFragment(MusicListFragment.newInstance(folder));
		}
	}

}
