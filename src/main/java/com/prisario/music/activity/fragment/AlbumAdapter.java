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
import com.lb.library.ViewUtil;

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
		allMusicText = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		AlbumHolder viewHolder = (AlbumHolder) holder;
		MusicSet set = items.get(position);
		viewHolder.set = set;
		MusicImageLoader.loadImage(viewHolder.albumView, set, fragment.skin.getDefaultArtwork(fragment.type, fragment.isGridMode));
		viewHolder.titleView.setText(set.getName());
		viewHolder.artistView.setText(set.getMusicCount() + allMusicText);
		viewHolder.titleView.setTextColor(fragment.skin.getPrimaryTextColor());
		viewHolder.artistView.setTextColor(fragment.skin.getSecondaryTextColor());
		viewHolder.menuView.setImageResource(fragment.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		if (viewHolder.splitView != null) {
			viewHolder.splitView.setBackgroundColor(fragment.skin.getDividerColor());
		}
		ViewUtil.setBackground(viewHolder.itemView, fragment.skin.getItemBackground());
	}

	public void setItems(List<MusicSet> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(fragment.isGridMode ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null);
		return new AlbumHolder(view);
	}

	final class AlbumHolder extends BaseViewHolder implements View.OnClickListener {
		MusicSet set;
		ImageView albumView;
		ImageView menuView;
		TextView titleView;
		TextView artistView;
		View splitView;

		AlbumHolder(View view) {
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
				ListMenuFragment.newInstance(set).show(fragment.getFragmentManager(), null);
			} else if (set.getId() == -4) {
				((MainActivity) fragment.activity).showFragment(ArtistFragment.newInstance(set));
			} else {
				((MainActivity) fragment.activity).showFragment(MusicListFragment.newInstance(set));
			}
		}
	}
}
