/*
 * Reacts when the play screen's pager settles on a page. It maps the page's song to its index in
 * the play queue and asks MusicPlayService to play that index. Nothing happens when the page is
 * out of range, when its song is already the current one, or when the song is missing from the
 * queue.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/**
 * Plays the song of the page the user settles on, unless it is already the current one.
 */
final class PagerPageListener implements RecyclerViewPager.OnPageChangedListener {
	private final PlayContentFragment fragment;

	PagerPageListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageChanged(int oldPosition, int newPosition) {
		if (newPosition < 0 || newPosition >= fragment.displayList.size()) {
			return;
		}
		MusicItem music = fragment.displayList.get(newPosition);
		if (!music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
			int index = MyApplication.instance.getPlayQueue().getMusicList().indexOf(music);
			if (index >= 0) {
				MusicPlayService.playAt(fragment.activity, index);
			}
		}
	}
}
