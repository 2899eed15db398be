/*
 * Shows music sets from EqualizerPresetStore in a MusicRecyclerView whose layout follows the
 * per-type view setting. onCreateView reads the arguments, builds the adapter and layout, and
 * wires the title bar unless an artist was given. It then starts ThreadUtils.loadAsync, which
 * calls loadData off the main thread and hands its list to setData. refreshUi re-checks the grid
 * setting and reloads; applySkin recolours the empty view and title bar and rebinds the rows.
 * AlbumAdapter reads skin, type and isGridMode directly from this fragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.prisario.music.util.Settings;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.List;

/**
 * The albums (-5), artists (-4) or genres (-8), as a list or a grid. With an artist it lists that
 * artist's albums without a title bar (the albums page of ArtistFragment).
 */
public final class ArtistAlbumFragment extends BaseFragment implements OnClickListener {

	/**
	 * Package-visible so AlbumAdapter can read it; applySkin replaces it when the skin changes.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	/**
	 * Covers a missing argument; onCreateView overwrites it from the arguments.
	 */
	int type = -5;
	private String artist;
	boolean isGridMode;
	private View emptyView;
	private MusicRecyclerView recyclerView;
	private AlbumAdapter adapter;
	private View titleLayout;

	public static ArtistAlbumFragment newInstance(int type) {
		ArtistAlbumFragment fragment = new ArtistAlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static ArtistAlbumFragment newInstance(String artist) {
		// An artist always lists albums, so the type is -5 and the artist is added to the same
		// bundle.
		ArtistAlbumFragment fragment = newInstance(-5);
		fragment.getArguments().putString("artist", artist);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getInt("type", -5);
			artist = getArguments().getString("artist");
		}
		View view = inflater.inflate(R.layout.fragment_artist_album, null);

		emptyView = view.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(emptyView);
		adapter = new AlbumAdapter(this, inflater);
		// Forced so that the first call attaches the layout manager and adapter even when
		// isGridMode (false by default) already matches the setting.
		updateViewMode(true);

		titleLayout = view.findViewById(R.id.main_title_layout);
		// With an artist the title bar is hidden, so its buttons get no click handlers.
		if (artist != null) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) titleLayout.findViewById(R.id.album_title)).setText(MusicSetHelper.getTitle(type));
			((BaseActivity) activity).setActionBarHeight(titleLayout);
		}
		// Loading starts only after the adapter exists, because setData passes the result to it.
		ThreadUtils.loadAsync(this);
		applySkin();
		return view;
	}

	private void updateViewMode(boolean force) {
		// A view-as value of 1 means a 3-column grid; any other value gives a single-column list.
		boolean grid = Settings.getInstance().getViewAs(type) == 1;
		if (force || grid != isGridMode) {
			isGridMode = grid;
			recyclerView.setLayoutManager(grid ? new GridLayoutManager(activity, 3) : new LinearLayoutManager(activity));
			// Setting the adapter again drops the rows built with the other layout.
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void setData(Object data) {
		// Guards against a result that arrives before onCreateView has created the adapter.
		if (adapter != null) {
			adapter.setItems((List<MusicSet>) data);
		}
	}

	@Override
	public final void refreshUi() {
		// refreshUi may run before the list exists; the reload still starts, and deliverData drops
		// its result while there is no view.
		if (recyclerView != null) {
			updateViewMode(false);
		}
		ThreadUtils.loadAsync(this);
	}

	@Override
	protected final Object loadData() {
		// With an artist the type is ignored and that artist's albums (-5) are fetched.
		if (artist != null) {
			return EqualizerPresetStore.getInstance().getMusicSets(-5, artist);
		}
		return EqualizerPresetStore.getInstance().getMusicSets(type);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		// emptyView and titleLayout exist only after onCreateView has found them, so this needs
		// the view to be built.
		applySkinToEmptyView(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		// Rebinding all rows makes each SetHolder pick up the new skin through fragment.skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.album_back:
			goBack();
			break;
		case R.id.album_more:
			new AlbumMorePopup(activity, type).show(view);
			break;
		case R.id.album_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		}
	}

}
