/*
 * Holds the views of one track row, styles them once from the fragment's skin when created, and
 * turns taps into actions. A tap on the menu icon opens MusicMenuFragment for the bound track. A
 * tap elsewhere on the row plays the fragment's set from that track through MusicPlayService. As
 * DragStateListener it swaps the row background while the row is dragged.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.MusicMenuFragment;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class MusicViewHolder extends RecyclerView.ViewHolder implements OnClickListener, DragStateListener {
	private View splitView;
	View stateView;

	public ImageView albumView;
	public TextView titleView;
	public TextView artistView;
	public ImageView menuButton;
	/**
	 * Set by the adapter on each bind; both click actions use it, so they act on the track last
	 * bound to this row.
	 */
	public MusicItem musicItem;
	private final MusicListFragment fragment;

	public MusicViewHolder(MusicListFragment fragment, View itemView) {
		super(itemView);

		this.fragment = fragment;

		albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleView = (TextView) itemView.findViewById(R.id.music_item_title);
		artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
		splitView = itemView.findViewById(R.id.music_item_splite);
		stateView = itemView.findViewById(R.id.music_item_state);

		menuButton.setImageResource(fragment.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The divider view may be absent from the row layout, hence the null check.
		if (splitView != null)
			splitView.setBackgroundColor(fragment.skin.getDividerColor());
		stateView.setBackgroundColor(fragment.skin.accentColor);

		// The row listener is set once here, while the menu button's listener is attached by the
		// adapter on each bind; both taps end up in onClick.
		itemView.setOnClickListener(this);

		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

	@Override
	public void onClick(View v) {
		if (v == menuButton) {
			MusicMenuFragment.newInstance(musicItem, fragment.musicSet).show(fragment.getFragmentManager(), null);
		} else
			MusicPlayService.playMusicSet(fragment.activity, fragment.musicSet, musicItem);
	}
	
	@Override
	public void onDragStart() {
		// A fixed ARGB colour marks the dragged row regardless of skin; onDragEnd restores the
		// skin background.
		itemView.setBackgroundColor(0xccCCCCCC);
	}

	@Override
	public void onDragEnd() {
		ViewUtil.setBackground(itemView, fragment.skin.getItemBackground());
	}

}
