/*
 * Lists user playlists for MainPlaylistFragment as SetHolder rows, using the fragment's skin, its
 * song suffix and the default artwork for type 2. As an ItemMoveListener it receives drag moves
 * and swaps the two entries in its list. It then renumbers every playlist's sort from 1 in the new
 * order and saves that order on a worker thread through ListUpdateTask.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user playlists below the playlist screen's header. Drags reorder them and save the order.
 */
final class MainPlaylistAdapter extends BaseListAdapter implements ItemMoveListener {
	private List<MusicSet> items;
	private LayoutInflater inflater;
	final MainPlaylistFragment fragment;

	public MainPlaylistAdapter(MainPlaylistFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		((SetHolder) holder).bind(items.get(position), fragment.skin, fragment.skin.getDefaultArtwork(2, false),
				fragment.songSuffix);
	}

	public final void setItems(List<MusicSet> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int from, int to) {
		// Adapter positions count the header, so both are one above the list indices.
		--from;
		--to;
		// Moves out of range, such as one from the header (adapter position 0 becomes -1), are
		// ignored. Example: dragging adapter row 3 onto row 2 swaps list entries 2 and 1.
		if (items != null && from >= 0 && to >= 0 && from < getItemCount() && to < getItemCount()) {
			Collections.swap(items, from, to);
			// The worker writes this copy, so later swaps on the live list don't change a save
			// already queued; the MusicSet objects themselves are shared. The sorts are 1-based,
			// so the first playlist gets 1.
			ArrayList<MusicSet> sorted = new ArrayList<MusicSet>(items);
			for (int index = 0; index < sorted.size(); ++index) {
				sorted.get(index).setSort(index + 1);
			}
			ThreadUtils.execute(new ListUpdateTask(this, sorted));
		}
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		return new SetHolder(fragment, inflater.inflate(R.layout.fragment_main_list_item, null));
	}
}
