/*
 * Runs on its own thread a delete of song files, then their store rows, then their queue entries.
 * It then posts one message to the dialog's handler, with the activity as obj, so DialogHandler
 * can finish on the main thread.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.os.Handler;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;

import java.util.ArrayList;
import java.util.List;

/** Deletes the files of the songs, then their store rows and queue entries, then tells the handler. */
class MusicsDeleteThread extends Thread {
    private final Activity activity;
    private final Handler handler;
    /**
     * Package-visible and not final, so PlaylistDeleteThread can fill it before run.
     */
    List<MusicItem> musics;

    MusicsDeleteThread(ConfirmDialog dialog, ArrayList musics) {
        this.activity = dialog.activity;
        this.handler = dialog.handler;
        this.musics = musics;
    }

    @Override
    public void run() {
        ArrayList<MusicItem> deleted = new ArrayList<MusicItem>();
        for (MusicItem music : musics) {
            // Only songs whose file delete returned 1 go on; the others stay in the store and in
            // the queue.
            if (MusicFileUtil.deleteFile(activity, music.getPath()) == 1) {
                deleted.add(music);
            }
        }
        EqualizerPresetStore.getInstance().deleteMusics(deleted);
        for (MusicItem music : deleted) {
            MusicPlayService.removeMusic(activity, music);
        }
        // The activity travels as the message's obj, which DialogHandler reads as its context.
        handler.obtainMessage(0, activity).sendToTarget();
    }
}
