package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.ListMenuFragment;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ThreadUtils;
import com.lb.library.ViewUtil;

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
		PlaylistHolder viewHolder = (PlaylistHolder) holder;
		MusicSet set = items.get(position);
		viewHolder.playlist = set;
		MusicImageLoader.loadImage(viewHolder.albumView, set, fragment.skin.getDefaultArtwork(2, false));
		viewHolder.titleView.setText(set.getName());
		viewHolder.artistView.setText(set.getMusicCount() + fragment.songSuffix);
		viewHolder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
		viewHolder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
		viewHolder.menuView.setImageResource(fragment.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		viewHolder.splitView.setBackgroundColor(fragment.skin.getDividerColor());
		ViewUtil.setBackground(viewHolder.itemView, fragment.skin.getItemBackground());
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
		if (items != null && from >= 0 && to >= 0 && from < getItemCount() && to < getItemCount()) {
			Collections.swap(items, from, to);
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
		return new PlaylistHolder(inflater.inflate(R.layout.fragment_main_list_item, null));
	}

	final class PlaylistHolder extends BaseViewHolder implements View.OnClickListener, DragStateListener {
		MusicSet playlist;
		ImageView albumView;
		ImageView menuView;
		TextView titleView;
		TextView artistView;
		View splitView;

		PlaylistHolder(View view) {
			super(view);
			albumView = (ImageView) view.findViewById(R.id.music_item_album);
			menuView = (ImageView) view.findViewById(R.id.music_item_menu);
			titleView = (TextView) view.findViewById(R.id.music_item_title);
			artistView = (TextView) view.findViewById(R.id.music_item_artist);
			splitView = view.findViewById(R.id.music_item_splite);
			itemView.setOnClickListener(this);
			menuView.setOnClickListener(this);
		}

		@Override
		public final void onClick(View view) {
			if (view == menuView) {
				ListMenuFragment.newInstance(playlist).show(fragment.getFragmentManager(), null);
			} else {
				((MainActivity) fragment.activity).showFragment(MusicListFragment.newInstance(playlist));
			}
		}

		@Override
		public final void onDragStart() {
			itemView.setBackgroundColor(0xcccccccc);
		}

		@Override
		public final void onDragEnd() {
			ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
		}
	}
}
