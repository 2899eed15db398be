/*
 * Click listener bound to one queue song and its list adapter; a click asks MusicPlayService to
 * remove that song.
 */
package com.prisario.music.menu;

import android.view.View;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;

/** Takes one song out of the play queue. */
final class RemoveClickListener implements View.OnClickListener {
    private final CurrentListAdapter adapter;
    private final MusicItem music;

    RemoveClickListener(CurrentListAdapter adapter, MusicItem music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public final void onClick(View view) {
        // The activity is reached through the adapter's outer object at click time rather than
        // held here.
        MusicPlayService.removeMusic(adapter.outer.activity, music);
    }
}
