package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * The pager's scroll listener. Page changes are reported by PagerPageListener, so scrolling itself
 * needs no handling here.
 */
final class PagerScrollListener extends RecyclerView.OnScrollListener {
	PagerScrollListener(PlayContentFragment fragment) {
	}
}
