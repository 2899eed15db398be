package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

/**
 * Every song with a check mark. Songs already in the set show checked and cannot be tapped.
 */
final class SelectAdapter extends BaseListAdapter {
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
		viewHolder.music = music;
		MusicImageLoader.loadAlbum(viewHolder.albumView, music, fragment.skin.getDefaultArtwork(-1, false));
		viewHolder.titleView.setText(music.getTitle());
		viewHolder.artistView.setText(music.getArtist());
		viewHolder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
		viewHolder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
		boolean existing = fragment.existingMusics.contains(music);
		viewHolder.itemView.setEnabled(!existing);
		viewHolder.checkView.setAlpha(existing ? 0.4f : 1f);
		viewHolder.checkView.setSelected(existing || fragment.selectedMusics.contains(music));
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
		return new SelectHolder(inflater.inflate(R.layout.fragment_music_list_item, null));
	}

	final class SelectHolder extends BaseViewHolder implements View.OnClickListener {
		MusicItem music;
		ImageView albumView;
		ImageView checkView;
		TextView titleView;
		TextView artistView;

		SelectHolder(View view) {
			super(view);
			albumView = (ImageView) view.findViewById(R.id.music_item_album);
			checkView = (ImageView) view.findViewById(R.id.music_item_menu);
			titleView = (TextView) view.findViewById(R.id.music_item_title);
			artistView = (TextView) view.findViewById(R.id.music_item_artist);
			checkView.setImageDrawable(fragment.skin.getSelectAllDrawable(fragment.activity));
			view.findViewById(R.id.music_item_splite).setBackgroundColor(fragment.skin.getDividerColor());
			itemView.setOnClickListener(this);
		}

		@Override
		@SuppressWarnings("unchecked")
		public final void onClick(View view) {
			if (!itemView.isEnabled()) {
				return;
			}
			if (!fragment.selectedMusics.remove(music)) {
				fragment.selectedMusics.add(music);
			}
			checkView.setSelected(fragment.selectedMusics.contains(music));
			fragment.updateSelection();
		}
	}
}
