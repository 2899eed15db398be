package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.activity.fragment.PlayQueueFragment;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.Settings;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** The play screen: PlayContentFragment over PlayControlFragment; showExtra() opens the queue over both. */
public class MusicPlayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.play_content, new PlayContentFragment())
					.add(R.id.play_control, new PlayControlFragment()).commit();
		}
		refreshLayout(false);
	}

	@Override
	protected SkinConfig getWindowSkin() {
		return MyApplication.instance.skin.getPlaySkin();
	}

	public void showExtra() {
		getSupportFragmentManager().beginTransaction().add(R.id.play_extra, new PlayQueueFragment()).addToBackStack(null).commit();
	}

	/** The album display shows the controls; the alternate (lyric) display hides them. */
	public void refreshLayout(boolean animate) {
		View control = findViewById(R.id.play_control);
		control.setVisibility(Settings.getInstance().isAlternateDisplay() ? View.GONE : View.VISIBLE);
		if (animate)
			findViewById(R.id.play_content).startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}

	@Override
	public void onBackPressed() {
		// Leaving the queue redraws the screen, since drags there reorder the queue without a notice.
		if (getSupportFragmentManager().popBackStackImmediate())
			onQueueChanged();
		else
			finish();
	}
}
