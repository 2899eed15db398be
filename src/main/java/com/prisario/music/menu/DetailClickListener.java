package com.prisario.music.menu;

import android.view.View;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** Runs the song menu's details entry (dlg_song_detail), which closes the menu and shows the details. */
final class DetailClickListener implements View.OnClickListener {
    private final MusicMenuFragment fragment;

    DetailClickListener(MusicMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View item = new View(view.getContext());
        item.setId(R.string.dlg_song_detail);
        fragment.onItemClick(null, item, 0, 0);
    }
}
