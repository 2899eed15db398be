/*
 * Builds the playlist home screen as a RecyclerView whose header holds three song-set banners and
 * a title row for the user's playlists. onCreateView finds every header view, attaches a drag
 * helper, and then calls refreshUi and applySkin in that order. loadData asks EqualizerPresetStore
 * for three song counts and the playlist list and packs them into a PlaylistData, which setData
 * writes into the header texts and the adapter. onClick sends banner taps to a song list, menu
 * icons to a ListMenuFragment dialog, and the add icon to a PlaylistEditFragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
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
import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.ListMenuFragment;
import com.prisario.music.menu.PlaylistEditFragment;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetHelper;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThreadUtils;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Playlist home. A header holds the recent-add, recent-play and favourite banners, and the user's
 * playlists follow below. Counts and playlists come from loadData and reach the screen through
 * setData.
 */
public final class MainPlaylistFragment extends BaseFragment implements OnClickListener {
    /**
     * Created in onCreateView after every header view is found; setData takes a non-null adapter
     * as the sign that those views exist.
     */
    private MainPlaylistAdapter adapter;
    /**
     * Text placed after each count in setData. It is built at the start of onCreateView, before
     * refreshUi starts a load, so it is set before any count is written.
     */
    String songSuffix;
    private View recentPlayBanner;
    private ImageView recentPlayImage;
    private TextView recentPlayTitle;
    TextView recentPlayArtist;
    private ImageView recentPlayMenu;
    private View recentPlaySplitter;
    private View recentAddBanner;
    private ImageView recentAddImage;
    private TextView recentAddTitle;
    private TextView recentAddArtist;
    private ImageView recentAddMenu;
    private View recentAddSplitter;
    private View favouriteBanner;
    private ImageView favouriteImage;
    private TextView favouriteTitle;
    private TextView favouriteArtist;
    private ImageView favouriteMenu;
    private View favouriteSplitter;
    private View mainListBanner;
    private TextView mainListName;
    private TextView mainListArtist;
    private ImageView mainPlaylistAdd;
    private View mainDivider;
    private View titleLayout;
    /**
     * Read at construction and read again in applySkin, so it always holds the skin from the most
     * recent applySkin call.
     */
    SkinConfig skin = MyApplication.instance.skin;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.songSuffix = " " + this.activity.getString(R.string.des_all_music);
        View view = inflater.inflate(R.layout.fragment_playlist, null);
        // The header is inflated on its own and later given to the adapter as its header view, not
        // added to the fragment layout.
        View header = inflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // All three banners contain a splitter with the same id, so each splitter is looked up
        // inside its own banner. A lookup from the header would return the same view every time.
        this.recentPlaySplitter = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
        this.recentPlayBanner.setOnClickListener(this);
        this.recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddSplitter = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);
        this.favouriteBanner = header.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteSplitter = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);
        this.mainListBanner = header.findViewById(R.id.main_list_banner);
        this.mainListName = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
        this.mainPlaylistAdd = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = header.findViewById(R.id.main_divider);
        this.mainPlaylistAdd.setOnClickListener(this);
        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.adapter = new MainPlaylistAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        this.adapter.setHeaderView(header);
        recyclerView.setAdapter(this.adapter);
        // Drag-to-reorder on the rows goes through a DragCallback to a PlaylistDragListener bound
        // to this fragment.
        new ItemTouchHelper(new DragCallback(new PlaylistDragListener(this))).attachToRecyclerView(recyclerView);
        this.titleLayout = view.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
        // The load is started before the skin is applied. applySkin uses every view found above,
        // so it comes last.
        this.refreshUi();
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(MusicItem item) {
        super.onMusicChanged(item);
        if (this.recentPlayArtist != null) {
            // A track change refreshes the header half a second later by posting a
            // DelayedRefreshTask on a header view. The null check skips this when onCreateView has
            // not run yet.
            this.recentPlayArtist.postDelayed(new DelayedRefreshTask(this), 500);
        }
    }

    @Override
    protected final void setData(Object data) {
        // The cast assumes the object came from loadData. Only adapter is tested, but it is
        // created after every header text view, so a non-null adapter means all of them exist.
        PlaylistData playlistData = (PlaylistData) data;
        if (this.adapter != null) {
            // A count of 12 shows as "12", then a space, then the des_all_music string.
            this.recentAddArtist.setText(playlistData.recentAddCount + this.songSuffix);
            this.recentPlayArtist.setText(playlistData.recentPlayCount + this.songSuffix);
            this.favouriteArtist.setText(playlistData.favouriteCount + this.songSuffix);
            this.adapter.setItems(playlistData.playlists);
            // The playlist total is read back from the adapter after setItems and shown as " ( n
            // )".
            this.mainListArtist.setText(" ( " + this.adapter.getItemCount() + " )");
        }
    }

    @Override
    public final void refreshUi() {
        // The load goes through ThreadUtils with this fragment. loadData builds the result and
        // setData puts it on screen.
        ThreadUtils.loadAsync(this);
    }

    @Override
    protected final Object loadData() {
        PlaylistData playlistData = new PlaylistData();
        // Each count is asked for by set id: -3 fills recentAddCount, -2 fills recentPlayCount and
        // 1 fills favouriteCount.
        playlistData.recentAddCount = EqualizerPresetStore.getInstance().getMusicCount(-3);
        playlistData.recentPlayCount = EqualizerPresetStore.getInstance().getMusicCount(-2);
        playlistData.favouriteCount = EqualizerPresetStore.getInstance().getMusicCount(1);
        // The playlist list, fetched with false, goes to the adapter unchanged in setData.
        playlistData.playlists = EqualizerPresetStore.getInstance().getPlaylists(false);
        return playlistData;
    }

    @Override
    public final void applySkin() {
        // The current skin is read again so that a change made after construction takes effect.
        // Every view field below is used without a null check, so this must only run after
        // onCreateView.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getItemBackground());
        this.mainListBanner.setBackgroundColor(this.skin.getBannerColor());
        this.recentAddTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.favouriteTitle.setTextColor(this.skin.getPrimaryTextColor());
        this.mainListName.setTextColor(this.skin.getPrimaryTextColor());
        this.mainListArtist.setTextColor(this.skin.getPrimaryTextColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentPlayArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentAddSplitter.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplitter.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplitter.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        // Each icon has one variant for light themes and another for dark ones, chosen by
        // isLight.
        this.recentAddMenu.setImageResource(this.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(!this.skin.isLight() ? R.drawable.ic_item_menu_w : R.drawable.ic_item_menu);
        this.mainPlaylistAdd.setImageResource(this.skin.isLight() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        this.recentPlayImage.setImageResource(this.skin.isLight() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isLight() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isLight() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night);
        // Rebinds the rows so the list below the header is redrawn along with the recolored
        // header.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        // Each set is built again from MusicSetHelper on every tap. Banners open the set as a
        // MusicListFragment through MainActivity, and menu icons show a ListMenuFragment for the
        // same set.
        switch (v.getId()) {
            case R.id.list_favourite_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetHelper.getFavouriteSet(this.activity)));
                return;
            case R.id.list_favourite_menu:
                ListMenuFragment.newInstance(MusicSetHelper.getFavouriteSet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_add_menu:
                ListMenuFragment.newInstance(MusicSetHelper.getRecentAddSet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_add_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetHelper.getRecentAddSet(this.activity)));
                return;
            case R.id.list_recent_play_menu:
                ListMenuFragment.newInstance(MusicSetHelper.getRecentPlaySet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_play_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetHelper.getRecentPlaySet(this.activity)));
                return;
            case R.id.main_playlist_add:
                // The add icon opens a PlaylistEditFragment with two null arguments and 0.
                PlaylistEditFragment.newInstance(null, null, 0).show(getFragmentManager(), null);
                return;
            // The back button in the title bar leaves through goBack.
            case R.id.music_back:
                goBack();
                return;
            default:
                return;
        }
    }
}
