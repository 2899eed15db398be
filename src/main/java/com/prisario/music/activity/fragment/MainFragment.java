/*
 * Builds the main screen: a header of banners with counts for local, album, artist, genre and
 * folder, plus a playlist banner, above a list or grid of playlists held by MainListAdapter. The
 * target argument from newInstance is read in onCreateView and decides how applySkin builds its
 * SkinConfig. It also decides whether the screen is interactive: only target 0 registers click
 * listeners, sets the action bar height and attaches drag reordering. Data loads through
 * ThreadUtils.loadAsync(this): loadData gathers five counts and the playlists into a MainData, and
 * setData posts the counts to their views and passes the playlists to the adapter. onClick routes
 * each banner to another fragment or starts playback.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.menu.PlaylistEditFragment;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinColors;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetHelper;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThreadUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class MainFragment extends BaseFragment implements OnClickListener {

	private ImageView playlistAdd;
	private ImageView playlistEdit;
	private ImageView localPlay;
	private ImageView localImage;
	private ImageView albumImage;
	private ImageView genreImage;
	private ImageView artistImage;
	private ImageView folderImage;

	private TextView localNameView;
	private TextView albumNameView;
	private TextView genreNameView;
	private TextView artistNameView;
	private TextView folderNameView;
	private TextView listNameView;

	private TextView localCountView;
	private TextView albumCountView;
	private TextView genreCountView;
	private TextView artistCountView;
	private TextView folderCountView;
	private View dividerView;

	/**
	 * Starts as the application skin and is replaced on every applySkin call; the target 2 branch
	 * reads its previous value before the replacement.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	private View localBanner;
	private View albumBanner;
	private View genreBanner;
	private View artistBanner;
	private View folderBanner;
	private View listBanner;

	private MainListAdapter adapter;
	private View titleLayout;
	private View rootView;
	/**
	 * True in landscape. It picks grid or list layout and thumbnail size, and is set once per
	 * onCreateView.
	 */
	boolean isGridMode;
	/**
	 * Zero unless newInstance stored another value. 1 and 2 change how applySkin builds the skin,
	 * and any nonzero value leaves the screen without click handlers or dragging.
	 */
	int target = 0;

	/**
	 * Stores target in the arguments bundle under "target" so onCreateView can read it back.
	 */
	public static MainFragment newInstance(int target) {
		MainFragment fragment = new MainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are absent when the fragment is created without newInstance, and target then
		// stays 0.
		if (getArguments() != null) {
			target = getArguments().getInt("target", 0);
		}
		rootView = inflater.inflate(R.layout.fragment_main, null);
		// The header is inflated on its own and handed to the adapter below instead of being added
		// to rootView.
		View headerView = inflater.inflate(R.layout.fragment_main_header, null);

		titleLayout = rootView.findViewById(R.id.main_title_layout);

		localBanner = headerView.findViewById(R.id.main_local_banner);
		localNameView = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCountView = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlay = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

		albumBanner = headerView.findViewById(R.id.main_album_banner);
		albumNameView = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCountView = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

		artistBanner = headerView.findViewById(R.id.main_artist_banner);
		artistNameView = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCountView = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

		genreBanner = headerView.findViewById(R.id.main_genre_banner);
		genreNameView = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCountView = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);

		folderBanner = headerView.findViewById(R.id.main_folder_banner);
		folderNameView = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCountView = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

		listBanner = headerView.findViewById(R.id.main_list_banner);
		listNameView = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAdd = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEdit = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);
		dividerView = headerView.findViewById(R.id.main_divider);

		MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));

		adapter = new MainListAdapter(this, inflater);
		isGridMode = ScreenUtil.isLandscape(this.activity);
		// Landscape uses four columns with thumbnails a quarter of the screen width (a 1920 px
		// screen gives 480 px). Portrait uses a single column with MusicImageLoader's default
		// thumbnail size.
		if (isGridMode) {
			adapter.setThumbSize(ScreenUtil.getScreenWidth(this.activity) / 4);
			recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		} else {
			adapter.setThumbSize(MusicImageLoader.defaultThumbSize);
			recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
		}
		adapter.setHeaderView(headerView);
		recyclerView.setAdapter(adapter);

		// Must follow the lookups and the adapter creation: applySkin touches every banner view
		// and ends with adapter.notifyDataSetChanged.
		applySkin();

		if (target == 0) {
			((MainActivity) this.activity).setActionBarHeight(titleLayout);
			rootView.findViewById(R.id.main_menu).setOnClickListener(this);
			rootView.findViewById(R.id.main_search).setOnClickListener(this);

			playlistAdd.setOnClickListener(this);
			listBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlay.setOnClickListener(this);
			localBanner.setOnClickListener(this);

			// Drag reordering is attached only for target 0; the move listener is given this
			// fragment.
			DragCallback dragCallback = new DragCallback(new PlaylistMoveListener(this));
			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}

		ThreadUtils.loadAsync(this);
		return rootView;
	}

	@Override
	protected final void setData(Object data) {
		// The cast relies on loadData returning a MainData.
		MainData mainData = (MainData) data;
		setTextDelayed(localCountView, String.valueOf(mainData.musicCount));
		setTextDelayed(artistCountView, String.valueOf(mainData.artistCount));
		setTextDelayed(albumCountView, String.valueOf(mainData.albumCount));
		setTextDelayed(genreCountView, String.valueOf(mainData.genreCount));
		setTextDelayed(folderCountView, String.valueOf(mainData.folderCount));

		// adapter is null until onCreateView runs, so playlists arriving earlier are dropped; the
		// count views are null then too and setTextDelayed skips them.
		if (adapter != null) {
			adapter.setItems(mainData.playlists);
		}
	}

	/**
	 * View.post queues the update on the main thread, so the text changes there whichever thread
	 * calls setData. A null view, before onCreateView, is skipped.
	 */
	private void setTextDelayed(final TextView view, final String text) {
		if (view != null) {
			view.post(new SetTextRunnable(this, view, text));
		}
	}

	@Override
	public final void refreshUi() {
		ThreadUtils.loadAsync(this);
	}

	@Override
	protected final Object loadData() {
		// Collects everything setData needs in one object: five counts fetched with the arguments
		// -1, -4, -5, -6 and -8, and the list from getPlaylists(true).
		MainData result = new MainData();

		result.musicCount = EqualizerPresetStore.getInstance().getCount(-1);
		result.artistCount = EqualizerPresetStore.getInstance().getCount(-4);
		result.albumCount = EqualizerPresetStore.getInstance().getCount(-5);
		result.folderCount = EqualizerPresetStore.getInstance().getCount(-6);
		result.genreCount = EqualizerPresetStore.getInstance().getCount(-8);
		result.playlists = EqualizerPresetStore.getInstance().getPlaylists(true);
		return result;
	}

	@Override
	public final void applySkin() {
		// Targets 1 and 2 build a new SkinConfig, keeping whatever its constructor sets except
		// accentColor, plus background for target 2. Any other target uses the application skin
		// object itself.
		SkinConfig config = null;
		if (this.target == 1) {
			config = new SkinConfig();
			config.accentColor = SkinManager.getMainColor(activity);
		} else if (target == 2) {
			config = new SkinConfig();
			config.accentColor = SkinManager.getBodyColor(activity);
			// For target 2 with a light application skin, the previous skin decides the
			// background. If it is null or light, the background is loaded from the current image
			// skin; if it is dark, its background is kept. With a dark application skin, the
			// application's own background is used.
			if (MyApplication.instance.skin.isLight()) {
				if (skin == null || skin.isLight()) {
					SkinColors colors = SkinManager.getCurrentImageSkin(activity);
					config.background = SkinManager.loadSkinDrawable(activity, colors);
				} else {
					config.background = skin.background;
				}
			} else {
				config.background = MyApplication.instance.skin.background;
			}
		} else {
			config = MyApplication.instance.skin;
		}

		this.skin = config;

		// A light skin gets an opaque light grey root (0xfff1f1f1); otherwise the root is
		// transparent so whatever lies behind it shows through.
		if (skin.isLight()) {
			rootView.setBackgroundColor(0xfff1f1f1);
		} else {
			rootView.setBackgroundColor(Color.TRANSPARENT);
		}

		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		ViewUtil.setBackground(localBanner, skin.getItemBackground());
		ViewUtil.setBackground(albumBanner, skin.getItemBackground());
		ViewUtil.setBackground(artistBanner, skin.getItemBackground());
		ViewUtil.setBackground(genreBanner, skin.getItemBackground());
		ViewUtil.setBackground(folderBanner, skin.getItemBackground());
		ViewUtil.setBackground(listBanner, skin.getItemBackground());
		// localImage is not tinted here; below it swaps between light and night drawables instead.
		albumImage.setColorFilter(skin.getIconColor());
		artistImage.setColorFilter(skin.getIconColor());
		genreImage.setColorFilter(skin.getIconColor());
		folderImage.setColorFilter(skin.getIconColor());

		localNameView.setTextColor(skin.getPrimaryTextColor());
		albumNameView.setTextColor(skin.getPrimaryTextColor());
		artistNameView.setTextColor(skin.getPrimaryTextColor());
		genreNameView.setTextColor(skin.getPrimaryTextColor());
		folderNameView.setTextColor(skin.getPrimaryTextColor());
		listNameView.setTextColor(skin.getPrimaryTextColor());

		localCountView.setTextColor(skin.getSecondaryTextColor());
		albumCountView.setTextColor(skin.getSecondaryTextColor());
		artistCountView.setTextColor(skin.getSecondaryTextColor());
		genreCountView.setTextColor(skin.getSecondaryTextColor());
		folderCountView.setTextColor(skin.getSecondaryTextColor());

		localImage.setImageResource(skin.isLight() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlay.setImageResource(skin.isLight() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);

		dividerView.setBackgroundColor(skin
				.getDividerColor());
		playlistAdd.setImageResource(skin.isLight() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEdit.setImageResource(skin.isLight() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
		// Rebinds the playlist rows so they redraw with the new skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// These views only get this listener when target is 0, so no other target reaches this
		// switch.
		switch (v.getId()) {
		case R.id.main_menu:
			((MainActivity) activity).openMenu();
			break;
		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicSetHelper.getLocalMusicSet(activity)));
			break;
		case R.id.main_local_play:
			// Starts playback of the local music set directly without opening its list.
			MusicPlayService.playMusicSet(activity, MusicSetHelper.getLocalMusicSet(activity), null);
			break;
		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(ArtistAlbumFragment.newInstance(-5));
			break;
		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(ArtistAlbumFragment.newInstance(-4));
			break;
		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(ArtistAlbumFragment.newInstance(-8));
			break;
		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(new FolderFragment());
			break;
		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new MainPlaylistFragment());
			break;
		case R.id.main_playlist_add:
			PlaylistEditFragment.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
		}
	}
}
