/*
 * Shows the tracks of one music set as RecyclerView rows and highlights the row of the playing
 * track. MusicListFragment supplies the list through setItems and the playing track through
 * setCurrentMusic. Each bind reads the fragment's skin and isCurrentSet flag. Drag reordering
 * arrives through onItemMove, which swaps two entries, moves the highlight with them and hands a
 * copy of the new order to a background task.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MusicListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
	private List<MusicItem> items;
	private LayoutInflater inflater;
	/**
	 * Adapter position of the highlighted row, or -1 when no row is highlighted.
	 */
	private int selectedPosition = -1;
	final MusicListFragment fragment;

	public MusicListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.fragment_music_list_item, null);
		MusicViewHolder holder = new MusicViewHolder(fragment, itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MusicViewHolder musicHolder = (MusicViewHolder) holder;
		MusicItem music = items.get(position);

		MusicImageLoader.loadAlbum(musicHolder.albumView, music, fragment.skin.getDefaultArtwork(-1, false));
		musicHolder.titleView.setText(music.getTitle());
		musicHolder.artistView.setText(music.getArtist());

		// Both branches set colours and visibility because holders are recycled, so a row that
		// once showed the highlight is reset when it is bound to another track.
		if (fragment.isCurrentSet && position == selectedPosition) {
			musicHolder.titleView.setTextColor(fragment.skin.accentColor);
			musicHolder.artistView.setTextColor(fragment.skin.accentColor);
			musicHolder.stateView.setVisibility(View.VISIBLE);
		} else {
			musicHolder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
			musicHolder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
			musicHolder.stateView.setVisibility(View.GONE);
		}
		musicHolder.musicItem = music;
		musicHolder.menuButton.setOnClickListener(musicHolder);
	}

	@Override
	public int getItemCount() {
		// Returns 0 until setItems has supplied a list.
		return items != null ? items.size() : 0;
	}

	/**
	 * indexOf yields -1 when the track is not in this list, which clears the highlight just as a
	 * null list does.
	 */
	public void setCurrentMusic(MusicItem item) {
		if (items == null) {
			updateSelection(-1);
		} else
			updateSelection(items.indexOf(item));
	}

	// 更新selectedPosition位置item
	private void updateSelection(int position) {
		// Only rows whose look changes are redrawn, and each only if it lies inside the list.
		// Example: moving from 3 to 5 redraws rows 3 and 5, while moving from 3 to -1 redraws row
		// 3 alone.
		if (selectedPosition != position) {
			int old = selectedPosition;
			selectedPosition = position;
			if (old >= 0 && old < getItemCount())
				notifyItemChanged(old);
			if (position >= 0 && position < getItemCount())
				notifyItemChanged(position);
		}
	}

	/**
	 * 更新items
	 */
	public void setItems(List<MusicItem> items) {
		this.items = items;
		// selectedPosition is kept as is. setData calls setCurrentMusic afterwards to
		// recompute it.
		notifyDataSetChanged();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		if (items == null || fromPosition >= getItemCount() || toPosition >= getItemCount())
			return;
		Collections.swap(items, fromPosition, toPosition);// 对调两个item
		// The highlight follows the playing song to its new row.
		if (selectedPosition == fromPosition)
			selectedPosition = toPosition;
		else if (selectedPosition == toPosition)
			selectedPosition = fromPosition;
		// The copy gives the background save its own snapshot, so later swaps on this list do not
		// change the order being written.
		final ArrayList<MusicItem> musics = new ArrayList<MusicItem>(items);
		ThreadUtils.execute(new SaveMusicOrderTask(this, musics));
	}
}
