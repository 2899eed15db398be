/*
 * Top half of the playing screen: title, artist and a horizontal pager of the play queue's tracks.
 * refreshUi fills displayList with either the whole queue or only its favourites, rebinds the
 * pager and scrolls it to the current track. onMusicChanged updates the texts and scroll position.
 * onPlayModeChanged rebuilds the list only when favourite mode is switched on or off. The pager
 * adapter and the page, layout and scroll listeners are each given this fragment.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.util.Settings;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;

public class PlayContentFragment extends BaseFragment implements OnClickListener {

	private TextView titleView;
	private TextView artistView;
	RecyclerViewPager pager;

	private PlayPagerAdapter pagerAdapter;

	/**
	 * Last seen favourite-mode flag; onPlayModeChanged compares against it to decide whether the
	 * list must be rebuilt.
	 */
	private boolean favouriteOnly;

	// 展示列表
	final ArrayList<MusicItem> displayList = new ArrayList<MusicItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_play_content, null);

		titleView = (TextView) contentView.findViewById(R.id.music_play_title);
		artistView = (TextView) contentView.findViewById(R.id.music_play_artist);
		contentView.findViewById(R.id.music_play_back).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_extra).setOnClickListener(this);

		View titleLayout = contentView.findViewById(R.id.main_title_layout);
		
		// Translucent black fading to transparent downward, drawn behind the title bar.
		ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xcc000000, 0 }));
		
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		
		pager = (RecyclerViewPager) contentView.findViewById(R.id.recycler_viewpager);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		pager.setLayoutManager(layoutManager);
		pagerAdapter = new PlayPagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setLongClickable(true);
		pager.addOnPageChangedListener(new PagerPageListener(this));
		pager.addOnLayoutChangeListener(new PagerLayoutListener(this));
		pager.addOnScrollListener(new PagerScrollListener(this));
		// Read before refreshUi, so the first fill already uses the current mode.
		favouriteOnly = MyApplication.instance.getPlayQueue().getPlayMode().isFavouriteMode();

		// 刷新歌曲列表
		refreshUi();

		return contentView;
	}

	@Override
	public void onMusicChanged(MusicItem item) {
		titleView.setText(item.getTitle());
		artistView.setText(item.getArtist());
		if (displayList != null)
			pager.scrollToPosition(displayList.indexOf(item));
	}

	/**
	 * 刷新歌曲列表
	 */
	@Override
	public void refreshUi() {
		// 更新列表
		displayList.clear();
		// displayList is final and is cleared and refilled rather than replaced, so code holding
		// this list object sees the new content.
		ArrayList<MusicItem> allList = MyApplication.instance.getPlayQueue().getMusicList();
		if (favouriteOnly) {
			// Favourite entries are indexes into the full queue, used in the favourites' own
			// order, and indexes past the end are skipped. Example: a queue of 3 tracks with
			// favourites [2, 0, 5] shows tracks 2 and 0.
			ArrayList<Integer> favoList = MyApplication.instance.getPlayQueue().getFavouriteIndexes();
			for (Integer index : favoList) {
				if (index < allList.size()) {
					displayList.add(allList.get(index));
				}
			}
		} else {
			displayList.addAll(allList);
		}

		// 更新pageradapter
		if (pagerAdapter != null)
			pagerAdapter.notifyDataSetChanged();
		if (displayList != null)
			pager.scrollToPosition(displayList.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
	}

	/**
	 * 切换显示排列模式
	 */
	public void toggleDisplayMode() {
		// The setting is flipped first; then the pages are rebound and the activity is asked to
		// refresh its layout with argument false.
		Settings.getInstance().setAlternateDisplay(!Settings.getInstance().isAlternateDisplay());
		if (pagerAdapter != null)
			pagerAdapter.notifyDataSetChanged();
		((MusicPlayActivity) activity).refreshLayout(false);
	}

	@Override
	public void onPlayModeChanged() {
		boolean favouriteOnly = MyApplication.instance.getPlayQueue().getPlayMode().isFavouriteMode();
		// Other play-mode changes leave the list and pager position untouched.
		if (this.favouriteOnly != favouriteOnly) {
			this.favouriteOnly = favouriteOnly;
			refreshUi();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_extra:
			((MusicPlayActivity) activity).showExtra();
			break;
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		}
	}

}
