/*
 * Shows the lyrics of one song in an LrcView and keeps the highlighted line in step with playback.
 * The song comes from the fragment arguments or the saved state, onLyricChanged loads its lyrics
 * through LrcLoader, and updateProgress passes the playback time to the view. A setting chooses
 * between a full-screen style with a visible search button and a bottom-aligned simple style
 * without one.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.LyricSearchDialog;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.Settings;
import com.lb.library.DensityUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public final class LyricsFragment extends BaseFragment implements OnClickListener {
    /**
     * The song whose lyrics are shown; onSaveInstanceState writes it out so a recreated fragment
     * shows the same song.
     */
    private MusicItem song;
    private View searchView;
    private LrcView lrcView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_lrc, null);
        this.searchView = view.findViewById(R.id.play_lrc_search);
        this.lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
        this.searchView.setOnClickListener(this);
        this.lrcView.setOnClickListener(this);
        this.lrcView.setHighlightColor(MyApplication.instance.skin.accentColor);
        // On first creation the song comes from the arguments; after recreation it comes from the
        // state that onSaveInstanceState wrote under the same "music" key.
        if (savedInstanceState == null) {
            this.song = (MusicItem) getArguments().getSerializable("music");
        } else {
            this.song = (MusicItem) savedInstanceState.getSerializable("music");
        }
        // Runs after song is assigned, so the lyrics are loaded for the song just read instead of
        // being cleared.
        this.onLyricChanged();
        boolean enable = Settings.getInstance().isLrcFullScreen();
        if (this.lrcView != null) {
            if (enable) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.lrcView.setLayoutParams(params);
                // The margins are written into the params object already given to the view, so
                // they apply at its next layout.
                params.topMargin = DensityUtil.dp2px(this.activity, 20.0f);
                params.bottomMargin = params.topMargin;
                this.lrcView.setStyle(LrcView.createFullStyle(this.activity));
                this.searchView.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The simple style keeps only the lyric block's own height and pins it to the
                // bottom of the parent.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.lrcView.setLayoutParams(params);
                this.lrcView.setStyle(LrcView.createSimpleStyle(this.activity));
                this.searchView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public final void updateProgress(int progress) {
        super.updateProgress(progress);
        // Progress is applied only while this fragment's song is the one the play queue is
        // playing, so a lyric page for another song does not scroll.
        if (this.song != null && this.lrcView != null && this.song.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            this.lrcView.setTime(progress);
        }
    }

    @Override
    public final void onLyricChanged() {
        if (this.lrcView != null) {
            if (this.song != null) {
                LrcLoader.load(this.song, this.lrcView);
                return;
            }
            // With no song, the tag is reset and the lyric set to null, so the view shows no
            // lyric.
            this.lrcView.setTag("");
            this.lrcView.setLyric(null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("music", this.song);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.play_lrc_search) {
            // Search opens only for a song with a nonzero id; otherwise the tap does nothing.
            if (this.song != null && this.song.getId() != 0) {
                LyricSearchDialog.newInstance(this.song).show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
            }
            return;
        }
        // Any other click comes from the lyric view; with no parent fragment the tap is ignored.
        PlayContentFragment parent = (PlayContentFragment) getParentFragment();
        if (parent != null) {
            parent.toggleDisplayMode();
        }
    }
}
