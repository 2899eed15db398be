/*
 * Shows one music set in a list row or grid cell and routes its taps. The menu icon opens
 * ListMenuFragment for the set; any other tap replaces the screen through
 * MainActivity.showFragment. bind must run before any tap or drag, because onClick reads the set
 * and onDragEnd reads the skin that bind stores. While a row is dragged, the DragStateListener
 * calls switch its background to a fixed colour and then back to the skin's item background.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.ListMenuFragment;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * One row or grid cell of a music set (a playlist, album, artist or genre): a tap opens its songs
 * (an artist opens ArtistFragment), the menu icon opens the set menu.
 */
final class SetHolder extends BaseViewHolder implements View.OnClickListener, DragStateListener {
	/**
	 * Gives access to the fragment manager for the menu, and to the activity that onClick casts to
	 * MainActivity.
	 */
	private final BaseFragment fragment;
	private SkinConfig skin;
	MusicSet set;
	ImageView albumView;
	ImageView menuView;
	TextView titleView;
	TextView artistView;
	View splitView;

	SetHolder(BaseFragment fragment, View view) {
		super(view);
		this.fragment = fragment;
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitView = view.findViewById(R.id.music_item_splite);
		itemView.setOnClickListener(this);
		menuView.setOnClickListener(this);
	}

	/** Shows the set's name and its song count followed by countSuffix, in the skin's colours. */
	void bind(MusicSet set, SkinConfig skin, int defaultArtwork, String countSuffix) {
		this.set = set;
		this.skin = skin;
		MusicImageLoader.loadImage(albumView, set, defaultArtwork);
		titleView.setText(set.getName());
		// For example, a count of 12 with countSuffix " songs" shows "12 songs".
		artistView.setText(set.getMusicCount() + countSuffix);
		titleView.setTextColor(skin.getPrimaryTextColor());
		artistView.setTextColor(skin.getSecondaryTextColor());
		// The dark menu icon is used for light skins and the white one otherwise.
		menuView.setImageResource(skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The divider view is optional in the inflated layout, so a missing one is skipped.
		if (splitView != null) {
			splitView.setBackgroundColor(skin.getDividerColor());
		}
		ViewUtil.setBackground(itemView, skin.getItemBackground());
	}

	@Override
	public final void onClick(View view) {
		if (view == menuView) {
			ListMenuFragment.newInstance(set).show(fragment.getFragmentManager(), null);
		} else if (set.getId() == -4) {
			((MainActivity) fragment.activity).showFragment(ArtistFragment.newInstance(set));
		} else {
			((MainActivity) fragment.activity).showFragment(MusicListFragment.newInstance(set));
		}
	}

	@Override
	public final void onDragStart() {
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onDragEnd() {
		// Restores the background that bind applied, undoing onDragStart's fixed colour.
		ViewUtil.setBackground(itemView, skin.getItemBackground());
	}
}
