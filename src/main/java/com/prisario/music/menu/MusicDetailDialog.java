/*
 * Fills one text view with a song's details through the music_detail string and closes when the OK
 * button is pressed.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.lb.library.TimeUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** Title, artist, album, duration, size and path of one song. */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public static MusicDetailDialog newInstance(MusicItem music) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The song comes from the arguments set by newInstance, so a recreated dialog still shows
        // it.
        MusicItem music = (MusicItem) getArguments().getSerializable("music");
        // The music_detail string takes six values in this order: title, artist, album, formatted
        // duration, size and path. Formatter.formatFileSize turns the byte count into a short
        // readable size in the device's locale.
        View view = inflater.inflate(R.layout.dialog_music_detail, null);
        ((TextView) view.findViewById(R.id.detail_text)).setText(getString(R.string.music_detail,
                music.getTitle(), music.getArtist(), music.getAlbum(), TimeUtil.formatTime(music.getDuration()),
                Formatter.formatFileSize(activity, music.getSize()), music.getPath()));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        // OK is the only button wired here, so any click closes the dialog.
        dismiss();
    }
}
