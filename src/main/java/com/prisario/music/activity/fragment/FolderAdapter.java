/*
 * Feeds a list of MusicSet folders into FolderFragment's recycler list. setItems swaps in the list
 * and redraws, onCreateViewHolder inflates one row and wraps it in a FolderHolder, and
 * onBindViewHolder fills that holder from the item at the position. The folder reference and the
 * menu click listener are set on every bind, so a recycled holder points at the folder it
 * currently shows.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.util.List;

final class FolderAdapter extends BaseListAdapter {

	private List<MusicSet> items;
	private LayoutInflater inflater;
	private String allMusicText;
	final FolderFragment fragment;

	public FolderAdapter(FolderFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
		// The leading space separates the count from the label: a count of 12 renders as "12",
		// then a space, then the label text.
		allMusicText = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		FolderHolder viewHolder = (FolderHolder) holder;
		MusicSet folder = items.get(position);
		MusicImageLoader.loadImage(viewHolder.albumView, folder, fragment.skin.getDefaultArtwork(-6, false));
		// The title is the last path segment and the description is the parent directory, so a
		// path /sdcard/Music/Rock shows "Rock" above "/sdcard/Music".
		File file = new File(folder.getPath());
		viewHolder.titleView.setText(file.getName());
		viewHolder.artistView.setText(folder.getMusicCount() + allMusicText);
		viewHolder.desView.setText(file.getParent());
		viewHolder.folder = folder;
		viewHolder.menuView.setOnClickListener(viewHolder);
	}

	public void setItems(List<MusicSet> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		// Reports zero until setItems has supplied a list, so the adapter can be attached before
		// any data is loaded.
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_folder_list_item, null);
		return new FolderHolder(fragment, view);
	}

}
