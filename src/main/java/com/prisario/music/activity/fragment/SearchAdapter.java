package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetHelper;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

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
		SearchHolder viewHolder = (SearchHolder) holder;
		MusicItem music = items.get(position);
		viewHolder.music = music;
		MusicImageLoader.loadAlbum(viewHolder.albumView, music, fragment.skin.getDefaultArtwork(-1, false));
		viewHolder.titleView.setText(music.getTitle());
		viewHolder.artistView.setText(music.getArtist());
		viewHolder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
		viewHolder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
		viewHolder.splitView.setBackgroundColor(fragment.skin.getDividerColor());
		ViewUtil.setBackground(viewHolder.itemView, fragment.skin.getItemBackground());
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

	final class SearchHolder extends BaseViewHolder implements View.OnClickListener {
		MusicItem music;
		ImageView albumView;
		TextView titleView;
		TextView artistView;
		View splitView;

		SearchHolder(View view) {
			super(view);
			albumView = (ImageView) view.findViewById(R.id.music_item_album);
			titleView = (TextView) view.findViewById(R.id.music_item_title);
			artistView = (TextView) view.findViewById(R.id.music_item_artist);
			splitView = view.findViewById(R.id.music_item_splite);
			view.findViewById(R.id.music_item_menu).setVisibility(View.GONE);
			itemView.setOnClickListener(this);
		}

		@Override
		public final void onClick(View view) {
			MusicPlayService.playMusicSet(fragment.activity, MusicSetHelper.getLocalMusicSet(fragment.activity), music);
		}
	}
}
