/*
 * Shows a compact player bar with the current track's title, artist, album art and progress, plus
 * play/pause, next and current-list buttons. The "target" argument picks a mode in onCreateView,
 * and only mode 0 wires click handlers. applySkin builds a different SkinConfig for each mode and
 * stores it in skin, and later mode-2 calls read that stored config back. Player state is read
 * once at creation; after that onMusicChanged, updateProgress and updatePlayState keep the views
 * current. Tapping the album plays a short animation, and the music screen opens only when it
 * ends.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.CurrentListFragment;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.model.skin.SkinColors;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class MainControlFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
    private View rootView;
    private ImageView albumView;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView listButton;
    private TextView titleView;
    private TextView artistView;
    private ProgressBar progressBar;
    private Animation albumAnimation;
    private SkinConfig skin;
    // 0 handles clicks, 1 and 2 use their own skin styles
    private int mode;

    /**
     * Copies only the accent colour and background from the application skin. Mode 2 may reuse this background
     * later.
     */
    public MainControlFragment() {
        SkinConfig current = MyApplication.instance.skin;
        SkinConfig copy = new SkinConfig();
        copy.accentColor = current.accentColor;
        copy.background = current.background;
        this.skin = copy;
        this.mode = 0;
    }

    public static MainControlFragment newInstance(int target) {
        MainControlFragment fragment = new MainControlFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When there are no arguments or no "target", mode stays 0, the clickable bar.
        if (this.getArguments() != null) {
            this.mode = this.getArguments().getInt("target", 0);
        }

        this.rootView = inflater.inflate(R.layout.fragment_main_control, null);
        this.playPauseButton = this.rootView.findViewById(R.id.main_play_pause);
        this.nextButton = this.rootView.findViewById(R.id.main_next);
        this.listButton = this.rootView.findViewById(R.id.main_list);
        this.albumView = this.rootView.findViewById(R.id.main_music_album);
        this.artistView = this.rootView.findViewById(R.id.main_music_artist);
        this.titleView = this.rootView.findViewById(R.id.main_music_title);
        this.progressBar = this.rootView.findViewById(R.id.main_music_progress);
        this.albumAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.vibrate);
        this.albumAnimation.setAnimationListener(this);
        // Seeds play state and position from the player, so the bar shows them from the start
        // instead of waiting for a callback.
        this.updatePlayState(MyApplication.instance.getPlayer().isPlaying());
        this.updateProgress(MyApplication.instance.getPlayer().getCurrentPosition());
        // applySkin needs every view looked up above, so it runs after them.
        this.applySkin();
        // In modes 1 and 2 the bar only displays; none of these views gets a click listener.
        if (this.mode == 0) {
            this.playPauseButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.listButton.setOnClickListener(this);
            this.rootView.findViewById(R.id.main_album_layout).setOnClickListener(this);
        }

        return this.rootView;
    }

    @Override
    public final void onMusicChanged(MusicItem music) {
        // A null track leaves the previous title, artist, maximum and art in place.
        if (music != null) {
            this.titleView.setText(music.getTitle());
            this.artistView.setText(music.getArtist());
            // The duration becomes the progress maximum, so updateProgress values are read on the
            // same scale as getDuration.
            this.progressBar.setMax(music.getDuration());
            // The placeholder follows the application skin's lightness, not the per-mode config
            // held in skin.
            MusicImageLoader.loadMusicImage(this.albumView, music, MyApplication.instance.skin.isLight() ? R.drawable.ic_control_album : R.drawable.ic_control_album_night);
        }

    }

    @Override
    public final void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public final void updatePlayState(boolean playing) {
        this.playPauseButton.setSelected(playing);
    }

    @Override
    public final void refreshUi() {
    }

    @Override
    public final void applySkin() {
        SkinConfig config;
        // Mode 1 builds a new config with the main colour and no background.
        if (this.mode == 1) {
            config = new SkinConfig();
            config.accentColor = SkinManager.getMainColor(this.activity);
        } else if (this.mode == 2) {
            config = new SkinConfig();
            config.accentColor = SkinManager.getBodyColor(this.activity);
            if (!MyApplication.instance.skin.isLight()) {
                config.background = MyApplication.instance.skin.background;
            } else if (this.skin != null && !this.skin.isLight()) {
                config.background = this.skin.background;
            } else {
                SkinColors colors = SkinManager.getCurrentImageSkin(this.activity);
                config.background = SkinManager.loadSkinDrawable(this.activity, colors);
            }
        } else {
            // Mode 0 uses the application's config object itself rather than a copy.
            config = MyApplication.instance.skin;
        }

        // Replacing skin here is what a later mode-2 call sees as the previous config.
        this.skin = config;
        this.titleView.setTextColor(this.skin.getPrimaryTextColor());
        this.artistView.setTextColor(this.skin.getSecondaryTextColor());
        this.rootView.setBackgroundColor(this.skin.getControlBarColor());
        this.progressBar.setProgressDrawable(this.skin.getProgressDrawable());
        this.playPauseButton.setColorFilter(this.skin.getIconColor());
        this.nextButton.setColorFilter(this.skin.getIconColor());
        this.listButton.setColorFilter(this.skin.getIconColor());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The music screen opens only after the album animation finishes, because this listener is
        // attached to albumAnimation in onCreateView.
        this.activity.startActivity(new Intent(this.activity, MusicPlayActivity.class));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.main_album_layout:
                // The click only starts the animation; onAnimationEnd opens the player screen.
                view.startAnimation(this.albumAnimation);
                break;
            case R.id.main_play_pause:
                // Play/pause and next go to MusicPlayService as named actions rather than calls on
                // the player.
                MusicPlayService.sendAction(this.activity, "music_action_play_pause");
                break;
            case R.id.main_next:
                MusicPlayService.sendAction(this.activity, "music_action_next");
                break;
            case R.id.main_list:
                // Shown with the host's support fragment manager, which requires the host activity
                // to be a BaseActivity.
                CurrentListFragment.newInstance().show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
        }

    }
}
