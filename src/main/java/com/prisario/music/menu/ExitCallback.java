package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;

import com.prisario.dialog.ExitDialogs;
import com.prisario.music.service.MusicPlayService;

/** Exit from a more popup: ends the service (which stops playback) and closes every activity. */
final class ExitCallback implements ExitDialogs.ExitListener {
    private final AlbumMorePopup popup;

    ExitCallback(AlbumMorePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onExit() {
        Activity activity = popup.activity;
        activity.stopService(new Intent(activity, MusicPlayService.class));
        activity.finishAffinity();
    }
}
