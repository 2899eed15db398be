/*
 * Binds MusicSet rows for ArtistAlbumFragment. It reads the fragment's skin, type and isGridMode
 * at bind and create time, so a skin or layout switch shows after notifyDataSetChanged or after
 * the adapter is attached again. Each SetHolder receives the set, the skin, the default artwork
 * for the type and grid mode, and a suffix text.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

/**
 * Rows or grid cells of albums, artists or genres with their song counts.
 */
final class AlbumAdapter extends BaseListAdapter {

	private List<MusicSet> items;
	private LayoutInflater inflater;
	private String allMusicText;
	final ArtistAlbumFragment fragment;

	public AlbumAdapter(ArtistAlbumFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
		// Built once from the fragment's activity, so the adapter must be created after the
		// fragment's onAttach.
		allMusicText = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		((SetHolder) holder).bind(items.get(position), fragment.skin,
				fragment.skin.getDefaultArtwork(fragment.type, fragment.isGridMode), allMusicText);
	}

	public void setItems(List<MusicSet> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		// Until setItems is called the list is null, and the adapter reports no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(fragment.isGridMode ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null);
		return new SetHolder(fragment, view);
	}
}
