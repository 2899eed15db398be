/*
 * Binds the song list of AddToListFragment's picker and keeps the fragment's selection in step
 * with taps. setItems supplies the list. Each bind reads the fragment's existingMusics and
 * selectedMusics. Each tap on an enabled row toggles the song in selectedMusics, then calls
 * fragment.updateSelection so the fragment can react.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

/**
 * Every song with a check mark. Songs already in the set show checked and cannot be tapped.
 */
final class SelectAdapter extends BaseListAdapter {
	/**
	 * Null until setItems runs; until then getItemCount reports 0.
	 */
	List<MusicItem> items;
	private LayoutInflater inflater;
	final AddToListFragment fragment;

	public SelectAdapter(AddToListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		SelectHolder viewHolder = (SelectHolder) holder;
		MusicItem music = items.get(position);
		viewHolder.bind(music, fragment.skin);
		// contains relies on MusicItem.equals, which compares ids only, so another instance with
		// the same id counts as already present.
		boolean existing = fragment.existingMusics.contains(music);
		viewHolder.itemView.setEnabled(!existing);
		viewHolder.menuView.setAlpha(existing ? 0.4f : 1f);
		// A song already in the set shows as selected even though it is not in selectedMusics.
		viewHolder.menuView.setSelected(existing || fragment.selectedMusics.contains(music));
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
		// Inflated without a parent; the holder's constructor sets the check drawable once per
		// holder.
		return new SelectHolder(inflater.inflate(R.layout.fragment_music_list_item, null));
	}

	final class SelectHolder extends SongHolder {

		SelectHolder(View view) {
			super(view);
			menuView.setImageDrawable(fragment.skin.getSelectAllDrawable(fragment.activity));
		}

		@Override
		@SuppressWarnings("unchecked")
		public final void onClick(View view) {
			// Disabled rows belong to songs already in the set, so they are never toggled.
			if (!itemView.isEnabled()) {
				return;
			}
			// remove returns false when the song was not selected, so one tap either drops it or
			// adds it.
			if (!fragment.selectedMusics.remove(music)) {
				fragment.selectedMusics.add(music);
			}
			menuView.setSelected(fragment.selectedMusics.contains(music));
			fragment.updateSelection();
		}
	}
}
