package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.util.Settings;
import com.prisario.music.view.BaseViewHolder;

/**
 * One page per entry of the fragment's display list: the song's picture (hidden in the alternate,
 * lyric display) under a LyricsFragment of that song, a child of the PlayContentFragment.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter<PlayPagerAdapter.PageHolder> {
	private final PlayContentFragment fragment;
	private final FragmentManager fragmentManager;

	PlayPagerAdapter(PlayContentFragment fragment, FragmentManager fragmentManager) {
		this.fragment = fragment;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public final PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The page is the lyrics fragment's container, so it gets an id of its own.
		FrameLayout page = new FrameLayout(parent.getContext());
		page.setId(View.generateViewId());
		page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView imageView = new ImageView(parent.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		page.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return new PageHolder(page, imageView);
	}

	@Override
	public final void onBindViewHolder(PageHolder holder, int position) {
		holder.music = fragment.displayList.get(position);
		holder.imageView.setVisibility(Settings.getInstance().isAlternateDisplay() ? View.INVISIBLE : View.VISIBLE);
		MusicImageLoader.loadMusicImage(holder.imageView, holder.music, MyApplication.instance.skin.getPlaySkin().getDefaultArtwork(-1, true));
	}

	@Override
	public final int getItemCount() {
		return fragment.displayList.size();
	}

	@Override
	public final void onViewAttachedToWindow(PageHolder holder) {
		if (!fragment.isAdded()) {
			return;
		}
		// The container must be in the pager for the fragment manager to find it.
		Bundle args = new Bundle();
		args.putSerializable("music", holder.music);
		Fragment lyrics = new LyricsFragment();
		lyrics.setArguments(args);
		fragmentManager.beginTransaction().replace(holder.itemView.getId(), lyrics).commitNowAllowingStateLoss();
	}

	@Override
	public final void onViewDetachedFromWindow(PageHolder holder) {
		Fragment lyrics = fragment.isAdded() ? fragmentManager.findFragmentById(holder.itemView.getId()) : null;
		if (lyrics != null) {
			fragmentManager.beginTransaction().remove(lyrics).commitNowAllowingStateLoss();
		}
	}

	static final class PageHolder extends BaseViewHolder {
		final ImageView imageView;
		MusicItem music;

		PageHolder(View page, ImageView imageView) {
			super(page);
			this.imageView = imageView;
		}
	}
}
