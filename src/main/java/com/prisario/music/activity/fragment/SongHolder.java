/*
 * Base holder for a song row. The constructor finds the row's views and makes the whole row its
 * own click listener. bind fills the views from a MusicItem and the skin, and each subclass
 * decides in onClick what a tap does, usually by reading the music field that bind set.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * One song row (fragment_music_list_item) of the search and select lists; subclasses handle taps.
 */
abstract class SongHolder extends BaseViewHolder implements View.OnClickListener {
	/**
	 * Set by bind; null until the first bind.
	 */
	MusicItem music;
	ImageView albumView;
	ImageView menuView;
	TextView titleView;
	TextView artistView;

	SongHolder(View view) {
		super(view);
		albumView = (ImageView) view.findViewById(R.id.music_item_album);
		menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		// Only the row is wired here; menuView gets no listener, so a subclass that needs one must
		// add it.
		itemView.setOnClickListener(this);
	}

	/** Shows the song's album image, title and artist in the skin's colours. */
	void bind(MusicItem music, SkinConfig skin) {
		this.music = music;
		MusicImageLoader.loadAlbum(albumView, music, skin.getDefaultArtwork(-1, false));
		titleView.setText(music.getTitle());
		artistView.setText(music.getArtist());
		titleView.setTextColor(skin.getPrimaryTextColor());
		artistView.setTextColor(skin.getSecondaryTextColor());
		// Looked up on every bind; there is no null check here, so the layout must contain the
		// divider.
		itemView.findViewById(R.id.music_item_splite).setBackgroundColor(skin.getDividerColor());
		ViewUtil.setBackground(itemView, skin.getItemBackground());
	}
}
