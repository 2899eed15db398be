/*
 * Shows the folder list screen. onCreateView builds a title bar with back, search and more buttons
 * above a MusicRecyclerView backed by a FolderAdapter, then starts ThreadUtils.loadAsync(this).
 * loadData asks EqualizerPresetStore for the MusicSet list with argument -6, and setData hands
 * that list to the adapter; refreshUi repeats the same load. The skin field is read by
 * FolderAdapter and FolderHolder when they draw rows, and applySkin reloads it from MyApplication.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.AlbumMorePopup;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetHelper;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

public final class FolderFragment extends BaseFragment implements OnClickListener {

	/**
	 * Read by the adapter for default artwork and by each holder for colours; applySkin replaces
	 * it with the current application skin.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	private View emptyView;
	private MusicRecyclerView recyclerView;
	private FolderAdapter adapter;
	private View titleLayout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_folder, null);

		emptyView = view.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new FolderAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		titleLayout = view.findViewById(R.id.main_title_layout);

		titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
		titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);

		((TextView) titleLayout.findViewById(R.id.folder_title)).setText(MusicSetHelper.getTitle(-6));
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		ThreadUtils.loadAsync(this);
		// Runs last because applySkin dereferences titleLayout and adapter, which are assigned
		// above.
		applySkin();
		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void setData(Object data) {
		// Covers a setData call that arrives before onCreateView has created the adapter; that
		// data is then dropped.
		if (adapter != null) {
			// The unchecked cast relies on loadData returning a List of MusicSet.
			adapter.setItems((List<MusicSet>) data);
		}
	}

	@Override
	public final void refreshUi() {
		ThreadUtils.loadAsync(this);
	}

	@Override
	protected final Object loadData() {
		return EqualizerPresetStore.getInstance().getMusicSets(-6);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		applySkinToEmptyView(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.folder_back:
			goBack();
			break;
		case R.id.folder_more:
			// The popup receives the same -6 value that loadData and the title lookup use.
			new AlbumMorePopup(activity, -6).show(view);
			break;
		case R.id.folder_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		}
	}

}
