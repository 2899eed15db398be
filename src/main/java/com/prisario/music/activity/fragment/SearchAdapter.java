/*
 * Shows search results as SearchHolder rows. These hide the row menu and, on a tap, start the
 * local music set playing from the tapped song through MusicPlayService. Rows are bound with the
 * fragment's skin, so the notifyDataSetChanged in applySkin recolours them; setItems(null) empties
 * the list.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetHelper;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

/**
 * Search results. A tap plays all songs from the tapped one.
 */
final class SearchAdapter extends BaseListAdapter {
	private List<MusicItem> items;
	private LayoutInflater inflater;
	final SearchFragment fragment;

	public SearchAdapter(SearchFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		((SongHolder) holder).bind(items.get(position), fragment.skin);
	}

	public void setItems(List<MusicItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		return new SearchHolder(inflater.inflate(R.layout.fragment_music_list_item, null));
	}

	final class SearchHolder extends SongHolder {

		SearchHolder(View view) {
			super(view);
			// Search results have no per-row menu, so that view is removed from the layout.
			menuView.setVisibility(View.GONE);
		}

		@Override
		public final void onClick(View view) {
			// The whole local set is played, not just the results, so playback continues past the
			// matched songs.
			MusicPlayService.playMusicSet(fragment.activity, MusicSetHelper.getLocalMusicSet(fragment.activity), music);
		}
	}
}
