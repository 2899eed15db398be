/*
 * Bottom half of the playing screen: seek bar with times, transport and mode buttons, track
 * actions and an audio visualizer. Button taps become actions or operations sent to
 * MusicPlayService. State changes arrive through onMusicChanged, updateProgress, updatePlayState
 * and onPlayModeChanged, which update the controls. The visualizer renderer is bound to the
 * player's audio session, runs only between onResume and onPause, and is released in onDestroy.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.ConfirmDialog;
import com.prisario.music.menu.MusicAddDialog;
import com.prisario.music.menu.MusicDetailDialog;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.equalizer.VisualizerRenderer;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PlaybackListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeUtil;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;

public class PlayControlFragment extends BaseFragment implements OnClickListener, PlaybackListener {
	
	private SeekBar progressBar;
	private ImageView modeButton, playPauseButton, nextButton, previousButton, equalizerButton, favouriteButton;

	private TextView currentTimeView;
	private TextView totalTimeView;
	private VisualizerView visualizer;
	private VisualizerRenderer visualizerRenderer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_play_control, null);

		// visualizer
		visualizer = (VisualizerView) contentView.findViewById(R.id.music_play_visualizer);
		int audioSessionId = MyApplication.instance.getPlayer().getAudioSessionId();
		// The renderer is created in each onCreateView from the audio session id the player
		// reports at that moment.
		visualizerRenderer = new VisualizerRenderer(audioSessionId);
		visualizer.setRenderer(visualizerRenderer);

		currentTimeView = (TextView) contentView.findViewById(R.id.music_play_curr_time);
		totalTimeView = (TextView) contentView.findViewById(R.id.music_play_total_time);

		progressBar = (SeekBar) contentView.findViewById(R.id.music_play_progress);
		progressBar.setListener(this);

		modeButton = (ImageView) contentView.findViewById(R.id.music_play_control_model);

		playPauseButton = (ImageView) contentView.findViewById(R.id.music_play_control_play_pause);
		nextButton = (ImageView) contentView.findViewById(R.id.music_play_control_next);
		previousButton = (ImageView) contentView.findViewById(R.id.music_play_control_previous);
		equalizerButton = (ImageView) contentView.findViewById(R.id.music_play_control_equalizer);
		favouriteButton = (ImageView) contentView.findViewById(R.id.music_play_control_favourite);

		modeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		equalizerButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);

		contentView.findViewById(R.id.music_play_control_add).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_control_share).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_control_remove).setOnClickListener(this);

		// Translucent black at the bottom fading to transparent upward, the reverse of the title
		// gradient in PlayContentFragment.
		ViewUtil.setBackground(contentView, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xcc000000, 0 }));

		// These three calls set the play state, colours and mode icon when the view is built;
		// later the same methods run again when those states change.
		updatePlayState(MyApplication.instance.getPlayer().isPlaying());
		applySkin();
		onPlayModeChanged();

		return contentView;
	}

	@Override
	public void onSeekChanged(int progress, boolean fromUser) {
		// Only changes flagged as coming from the user send a seek with the new progress; all
		// others are ignored.
		if (fromUser)
			MusicPlayService.sendActionWithValue(activity, "music_action_seek", progress);
	}

	@Override
	public void onMusicChanged(MusicItem music) {
		// A null track leaves the controls as they were. Otherwise the bar's range becomes the
		// track's duration, and its position is read from the player, so a track changed mid-play
		// shows its real position.
		if (music != null) {
			progressBar.setMax(music.getDuration());
			updateProgress(MyApplication.instance.getPlayer().getCurrentPosition());
			totalTimeView.setText(TimeUtil.formatTime(music.getDuration()));
			// Favourite state is looked up in EqualizerPresetStore by track id, which is where a
			// toggle sent from onClick becomes visible.
			favouriteButton.setSelected(EqualizerPresetStore.getInstance().isFavourite(music.getId()));
		}
	}

	@Override
	public void updateProgress(int progress) {
		progressBar.setProgress(progress);
		// The bar and the text show the same value; TimeUtil.formatTime turns it into the
		// displayed time.
		currentTimeView.setText(TimeUtil.formatTime(progress));
	}

	@Override
	public void updatePlayState(boolean playing) {
		playPauseButton.setSelected(playing);
	}

	@Override
	public void refreshUi() {}

	@Override
	public void applySkin() {
		// Colours come from the play-screen variant of the app skin rather than from the skin
		// itself.
		SkinConfig skin = MyApplication.instance.skin.getPlaySkin();
		currentTimeView.setTextColor(skin.getPrimaryTextColor());
		totalTimeView.setTextColor(skin.getPrimaryTextColor());

		modeButton.setColorFilter(skin.getIconColor());
		playPauseButton.setColorFilter(skin.getIconColor());
		nextButton.setColorFilter(skin.getIconColor());
		previousButton.setColorFilter(skin.getIconColor());
		equalizerButton.setColorFilter(skin.getIconColor());

		visualizer.setColor(skin.accentColor);
		progressBar.setProgressStyle(skin.getProgressStyle());
		progressBar.setColor(skin.getIconColor());
	}

	@Override
	public void onResume() {
		// Enabled before super.onResume() and disabled before super.onPause(), so the visualizer runs only
		// between these calls.
		visualizerRenderer.setEnabled(true);
		super.onResume();
	}

	@Override
	public void onPause() {
		visualizerRenderer.setEnabled(false);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the renderer before the base class handles onDestroy().
		visualizerRenderer.release();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		MusicItem item;
		// Add, favourite, detail, remove and share act on the current track and do nothing when
		// its id is 0. Equalizer opens ActivityEqualizer. Mode, next, play/pause and previous only
		// send an action to the service.
		switch (v.getId()) {
		case R.id.music_play_control_add:
			item = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (item.getId() == 0)
				break;
			MusicAddDialog.newInstance(item).show(getFragmentManager(), null);
			break;
		case R.id.music_play_control_equalizer:
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.music_play_control_favourite:
			item = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (item.getId() == 0)
				break;
			// The service toggles the favourite. The button state updates on the next
			// onMusicChanged.
			MusicPlayService.sendOperationWithData(activity, "opraton_action_change_favourite", item);
			break;
		case R.id.music_play_control_detail:
			item = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (item.getId() == 0)
				break;
			MusicDetailDialog.newInstance(item).show(getFragmentManager(), null);
			break;
		case R.id.music_play_control_model:
			// The service changes the mode; the icon follows when onPlayModeChanged is called.
			MusicPlayService.sendAction(activity, "opraton_action_change_mode");
			break;
		case R.id.music_play_control_next:
			MusicPlayService.sendAction(activity, "music_action_next");
			break;
		case R.id.music_play_control_play_pause:
			MusicPlayService.sendAction(activity, "music_action_play_pause");
			break;
		case R.id.music_play_control_previous:
			MusicPlayService.sendAction(activity, "music_action_previous");
			break;
		case R.id.music_play_control_remove:
			item = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (item.getId() == 0)
				break;
			ConfirmDialog.newForMusic(item).show(getFragmentManager(), null);
			break;
		case R.id.music_play_control_share:
			item = MyApplication.instance.getPlayQueue().getCurrentMusic();
			if (item.getId() == 0)
				break;
			// Offers the track's file, located by its path, as an audio stream through a chooser
			// titled from dlg_share_music.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(item.getPath())));
			shareIntent.setType("audio/*");
			startActivity(Intent.createChooser(shareIntent, getString(R.string.dlg_share_music)));
			break;
		}

	}
	
	@Override
	public void onPlayModeChanged() {
		// The icon resource is supplied by the current play mode, so each mode chooses its own
		// icon.
		modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
	}

}
