/*
 * Resolves a set's songs on the worker thread, then runs the parent's delete on them.
 */
package com.prisario.music.menu;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;

/** Deletes every song of an album, artist, folder or genre. */
final class PlaylistDeleteThread extends MusicsDeleteThread {
    private final MusicSet set;

    PlaylistDeleteThread(ConfirmDialog dialog, MusicSet set) {
        super(dialog, null);
        this.set = set;
    }

    @Override
    public final void run() {
        // Must come before super.run, because the constructor passes null as the list and the
        // parent loops over musics.
        musics = EqualizerPresetStore.getInstance().getMusicList(set);
        super.run();
    }
}
