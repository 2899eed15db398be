/*
 * Shows the current play queue with a count label, an empty placeholder, and buttons to go back,
 * save the queue and clear it. refreshUi loads the queue list into PlayListAdapter and writes the
 * count. onMusicChanged only rebinds the rows and rewrites the count. Row holders start drags on
 * the ItemTouchHelper built here, and the adapter applies the moves.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.ConfirmDialog;
import com.prisario.music.menu.PlaylistEditFragment;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class PlayQueueFragment extends BaseFragment implements OnClickListener {
	PlayListAdapter adapter;
	TextView countText;
	String nowPlayingLabel;
	/**
	 * Play-screen variant of the app skin, taken once when the fragment is constructed; the
	 * adapter and row holders read it from here.
	 */
	SkinConfig skin;
	ItemTouchHelper touchHelper;
	private View emptyView;

	public PlayQueueFragment() {
		this.skin = MyApplication.instance.skin.getPlaySkin();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_extra, null);
		this.emptyView = view.findViewById(R.id.layout_list_empty);
		this.nowPlayingLabel = this.activity.getString(R.string.now_playing);
		this.countText = (TextView) view.findViewById(R.id.music_play_now_playing);
		view.findViewById(R.id.music_play_clear).setOnClickListener(this);
		view.findViewById(R.id.music_play_save).setOnClickListener(this);
		view.findViewById(R.id.music_play_back).setOnClickListener(this);
		MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(this.emptyView);
		applySkinToEmptyView(this.emptyView, skin);
		this.adapter = new PlayListAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(this.adapter);
		// The adapter is the DragCallback's move listener, so drops reach onItemMove.
		DragCallback itemDragCallback = new DragCallback(this.adapter);
		// Dragging is started from the album image touch handler instead.
		itemDragCallback.disableLongPressDrag();
		this.touchHelper = new ItemTouchHelper(itemDragCallback);
		this.touchHelper.attachToRecyclerView(recyclerView);
		View titleLayout = view.findViewById(R.id.main_title_layout);
		((BaseActivity) this.activity).setActionBarHeight(titleLayout);
		// The title bar gets a top-to-bottom gradient between the two colors in this array.
		int[] colors = { 0xcc000000, 0 };
		ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
		refreshUi();
		return view;
	}

	@Override
	public final void onMusicChanged(MusicItem item) {
		// A null item changes nothing. The list is not reloaded; the rows are rebound so the
		// highlight moves.
		if (item != null) {
			this.adapter.notifyDataSetChanged();
			int size = this.adapter.getItemCount();
			// The label shows the current index plus one over the size, or 0 for an empty queue.
			// With three songs and current index 0 it reads "(1/3)".
			int index = size == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
			this.countText.setText(this.nowPlayingLabel + "(" + index + "/" + size + ")");
		}
	}

	@Override
	public final void refreshUi() {
		// The list reference comes straight from the play queue.
		this.adapter.setItems(MyApplication.instance.getPlayQueue().getMusicList());
		int size = this.adapter.getItemCount();
		int index = size == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
		this.countText.setText(this.nowPlayingLabel + "(" + index + "/" + size + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_back:
			this.activity.onBackPressed();
			return;
		case R.id.music_play_save:
			// Save opens a PlaylistEditFragment with mode 2, and clear goes through a
			// ConfirmDialog with mode 3.
			PlaylistEditFragment.newInstance(null, null, 2).show(getFragmentManager(), null);
			return;
		case R.id.music_play_clear:
			ConfirmDialog.newForMode(3).show(getFragmentManager(), null);
			return;
		default:
			return;
		}
	}
}
