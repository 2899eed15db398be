package com.prisario.music.activity.base;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.skin.SkinConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens: listens to the player while it lives and hands each callback to its
 * BaseFragments (child fragments too) whose view exists. The status bar is translucent, so title
 * bars are padded with setActionBarHeight; the window shows the skin's picture or a plain colour.
 */
public class BaseActivity extends FragmentActivity implements PlayerStateListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		applyWindowSkin();
		MyApplication.instance.listeners.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onServiceConnected();
	}

	@Override
	protected void onDestroy() {
		MyApplication.instance.listeners.remove(this);
		super.onDestroy();
	}

	/** Pads a title bar by the status bar's height. */
	public void setActionBarHeight(View titleBar) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return;
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
		titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height, titleBar.getPaddingRight(),
				titleBar.getPaddingBottom());
		ViewGroup.LayoutParams params = titleBar.getLayoutParams();
		if (params != null && params.height > 0)
			params.height += height;
	}

	/** The skin the window shows. */
	protected SkinConfig getWindowSkin() {
		return MyApplication.instance.skin;
	}

	protected void applyWindowSkin() {
		getWindow().setBackgroundDrawable(getSkinBackground(getWindowSkin()));
	}

	/** A picture skin's own drawable (a copy, as windows may share it), else a plain colour. */
	protected Drawable getSkinBackground(SkinConfig skin) {
		Drawable background = skin.background;
		if (background == null)
			return new ColorDrawable(0xfff1f1f1);
		return background.getConstantState() != null ? background.getConstantState().newDrawable(getResources()) : background;
	}

	/** The BaseFragments with a view, child fragments included. */
	protected List<BaseFragment> getBaseFragments() {
		List<BaseFragment> result = new ArrayList<BaseFragment>();
		collectFragments(getSupportFragmentManager(), result);
		return result;
	}

	private void collectFragments(FragmentManager manager, List<BaseFragment> result) {
		for (Fragment fragment : manager.getFragments()) {
			if (fragment == null || !fragment.isAdded())
				continue;
			if (fragment instanceof BaseFragment && fragment.getView() != null)
				result.add((BaseFragment) fragment);
			collectFragments(fragment.getChildFragmentManager(), result);
		}
	}

	@Override
	public void onMusicChanged(MusicItem music) {
		for (BaseFragment fragment : getBaseFragments())
			fragment.onMusicChanged(music);
	}

	@Override
	public void onModeChanged(int mode) {
		for (BaseFragment fragment : getBaseFragments())
			fragment.onPlayModeChanged();
	}

	@Override
	public void onShuffleChanged(boolean shuffle) {
		// onModeChanged covers every mode change.
	}

	@Override
	public void updateMode() {
		// onModeChanged covers every mode change.
	}

	@Override
	public void onQueueChanged() {
		for (BaseFragment fragment : getBaseFragments())
			fragment.refreshUi();
	}

	@Override
	public void onDataChanged() {
		onQueueChanged();
	}

	@Override
	public void onPlayStateChanged() {
		boolean playing = MyApplication.instance.getPlayer().isPlaying();
		for (BaseFragment fragment : getBaseFragments())
			fragment.updatePlayState(playing);
	}

	@Override
	public void onProgressChanged() {
		int position = MyApplication.instance.getPlayer().getCurrentPosition();
		for (BaseFragment fragment : getBaseFragments())
			fragment.updateProgress(position);
	}

	/** Hands the whole player state to the fragments (also on each resume). */
	@Override
	public void onServiceConnected() {
		onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
		onPlayStateChanged();
		onProgressChanged();
	}

	@Override
	public void onSkinChanged() {
		applyWindowSkin();
		for (BaseFragment fragment : getBaseFragments())
			fragment.applySkin();
	}

	@Override
	public void onLyricChanged() {
		for (BaseFragment fragment : getBaseFragments())
			fragment.onLyricChanged();
	}
}
