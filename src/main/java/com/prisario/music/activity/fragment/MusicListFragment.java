/*
 * Screen listing the tracks of one music set, with a title bar and an empty-state view. Sets with
 * a positive id also get drag reordering and an add button. onCreateView builds the views and
 * adapter, then refreshUi starts ThreadUtils.loadAsync, which pairs loadData (fetching the set's
 * tracks from EqualizerPresetStore) with setData (handing them to MusicListAdapter). The adapter
 * and MusicViewHolder read the package-visible musicSet, isCurrentSet and skin fields directly.
 * onMusicChanged keeps the highlight on the playing track while this set is the play queue's set.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.MoreMenu;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetHelper;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicListFragment extends BaseFragment implements OnClickListener {
	
	//***************数据**********************************
	MusicSet musicSet;
	/**
	 * True when this screen's set is the one the play queue holds. It is computed on each setData,
	 * so it stays false until the first load finishes.
	 */
	boolean isCurrentSet;
	/**
	 * Read by the adapter and by each holder when styling rows; applySkin replaces it when the
	 * theme changes.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	
	//*************UI**************************************
	private View titleLayout;
	private MusicListAdapter adapter;
	private MusicRecyclerView recyclerView;
	private View emptyLayout;
	private LinearLayoutManager layoutManager;

	//**********************加载数据*********************************
	@Override
	protected Object loadData() {
		// The cast in setData expects this to be an ArrayList<MusicItem>.
		return EqualizerPresetStore.getInstance().getMusicList(musicSet);
	}

	@Override
	protected void setData(Object result) {
		// The list is set before setCurrentMusic so that indexOf searches the newly loaded tracks
		// rather than the previous ones.
		isCurrentSet = musicSet.equals(MyApplication.instance.getPlayQueue().getMusicSet());
		adapter.setItems((ArrayList<MusicItem>) result);
		if (isCurrentSet)
			adapter.setCurrentMusic(MyApplication.instance.getPlayQueue().getCurrentMusic());
	}

	/**
	 * The set travels in the arguments bundle under "set", so onCreateView can read it back when
	 * the fragment is recreated.
	 */
	public static MusicListFragment newInstance(MusicSet musicSet) {
		MusicListFragment fragment = new MusicListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", musicSet);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		musicSet = (MusicSet) (args != null ? args.getSerializable("set") : null);
		// Without arguments, or with no set stored under "set", the default set from
		// MusicSetHelper is shown.
		if (musicSet == null)
			musicSet = MusicSetHelper.getDefaultSet(activity);

		View contentView = inflater.inflate(R.layout.fragment_music, null);

		emptyLayout = contentView.findViewById(R.id.layout_list_empty);
		// The add button in the empty view and the drag reordering below are both limited to sets
		// with a positive id.
		if (musicSet.getId() > 0) {
			View emptyButton = emptyLayout.findViewById(R.id.empty_button);
			emptyButton.setVisibility(View.VISIBLE);
			emptyButton.setOnClickListener(this);
		}

		recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyLayout);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MusicListAdapter(this, inflater);
		recyclerView.setAdapter(adapter);
		if (musicSet.getId() > 0) {
			DragCallback callback = new DragCallback(new MusicListDragHandler(this));
			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}
		titleLayout = contentView.findViewById(R.id.main_title_layout);
		// For set id -4 the title bar view is hidden and gets neither click listeners nor a title.
		if (musicSet.getId() == -4) {
			titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.music_more).setOnClickListener(this);

			TextView titleView = (TextView) titleLayout.findViewById(R.id.music_title);
			// For set id -6 the set's name is a file path, so only its last segment is shown, e.g.
			// "/sdcard/Music/Rock" shows "Rock".
			if (musicSet.getId() == -6) {
				String path = musicSet.getName();
				titleView.setText(new File(path).getName());
			} else {
				titleView.setText(musicSet.getName());
			}
		}
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// Starts the load. The list stays empty until setData runs.
		refreshUi();
		// applySkin uses titleLayout and adapter, so it can only run after both are created above.
		applySkin();
		return contentView;
	}

	@Override
	public void refreshUi() {
		ThreadUtils.loadAsync(this);
	}
	
	@Override
	public void applySkin() {
		skin = MyApplication.instance.skin;
		applySkinToEmptyView(emptyLayout, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		// Rebinding every row lets onBindViewHolder apply the new skin's text and accent colours.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMusicChanged(MusicItem musicItem) {
		// The highlight moves only when this screen shows the play queue's set; other sets never
		// have a highlighted row.
		if (isCurrentSet)
			adapter.setCurrentMusic(musicItem);
		// 最喜爱列表，延时500ms处理
		if (musicSet.getId() == -2 && recyclerView != null) {
			recyclerView.postDelayed(new FavouriteListTask(this), 500);
		}
	}

	@Override
	public void onClick(View v) {
		// The empty button opens AddToListFragment for this set, back leaves the screen, search
		// opens SearchFragment, and more shows MoreMenu anchored to the tapped view.
		switch (v.getId()) {
		case R.id.empty_button:
			((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
			break;
		case R.id.music_back:
			goBack();
			break;
		case R.id.music_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.music_more:
			new MoreMenu(activity, musicSet).show(v);
			break;
		}
	}

}
