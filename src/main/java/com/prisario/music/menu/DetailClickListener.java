package com.prisario.music.menu;

import android.view.View;

/** Closes the song menu and shows the song's details. */
final class DetailClickListener implements View.OnClickListener {
    private final MusicMenuFragment fragment;

    DetailClickListener(MusicMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
        MusicDetailDialog.newInstance(fragment.music).show(fragment.getFragmentManager(), null);
    }
}
