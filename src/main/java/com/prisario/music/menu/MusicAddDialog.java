/*
 * Shows a picker of playlists for one of three sources: a song, a set or a list of songs, each
 * created by its own newInstance and stored under its own argument key. onCreateView builds the
 * row labels with a new-playlist row first, followed by the store's playlists in order. A tap on a
 * playlist adds the source to it through EqualizerPresetStore, shows a toast for the outcome and
 * calls MusicPlayService.notifyDataChanged. A tap on the first row hands the source to
 * PlaylistEditFragment instead.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/**
 * Adds a song, a set or a list of songs (the batch edit's) to favourites or a playlist. The first
 * row makes a new playlist through PlaylistEditFragment target 3.
 */
public final class MusicAddDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Only one of music, set and musics is non-null, matching the key the dialog was created with.
     */
    private MusicItem music;
    private MusicSet set;
    private ArrayList<MusicItem> musics;
    private List<MusicSet> playlists;

    public static MusicAddDialog newInstance(MusicItem music) {
        return create("music", music);
    }

    public static MusicAddDialog newInstance(MusicSet set) {
        return create("set", set);
    }

    public static MusicAddDialog newInstance(ArrayList<MusicItem> musics) {
        return create("musics", musics);
    }

    /**
     * Every newInstance goes through here, so each dialog carries exactly one argument.
     */
    private static MusicAddDialog create(String key, Serializable value) {
        MusicAddDialog dialog = new MusicAddDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing keys read back as null, which is how the unused sources stay null.
        music = (MusicItem) getArguments().getSerializable("music");
        set = (MusicSet) getArguments().getSerializable("set");
        musics = (ArrayList<MusicItem>) getArguments().getSerializable("musics");
        playlists = EqualizerPresetStore.getInstance().getPlaylists(true);
        ArrayList<String> names = new ArrayList<String>();
        names.add(getString(R.string.new_playlist));
        for (MusicSet playlist : playlists) {
            names.add(playlist.getName());
        }
        View view = inflater.inflate(R.layout.dialog_music_add, null);
        ListView listView = (ListView) view.findViewById(R.id.music_add_list);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_music_add_item, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // Position 0 is the new-playlist row, so playlist rows are shifted by one.
        if (position == 0) {
            PlaylistEditFragment fragment = PlaylistEditFragment.newInstance(set, music, 3);
            // The song list goes in as an extra argument because newInstance takes only a set and
            // a song; it is null unless this dialog was made from a list.
            fragment.getArguments().putSerializable("musics", musics);
            fragment.show(getFragmentManager(), null);
            return;
        }
        // For example, position 2 picks playlists.get(1), the second playlist.
        MusicSet playlist = playlists.get(position - 1);
        EqualizerPresetStore store = EqualizerPresetStore.getInstance();
        boolean added;
        // Checked in this order; when neither a song nor a set was given, the list of songs is
        // added.
        if (music != null) {
            added = store.addMusicToPlaylist(music.getId(), playlist.getId());
        } else if (set != null) {
            added = store.addSetToPlaylist(set, playlist);
        } else {
            added = store.addMusicsToPlaylist(musics, playlist);
        }
        // When added is false, the toast says the list already contains the music.
        ToastUtil.show(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
        // Id 1 is the favourites set in MusicSet's list of ids.
        if (playlist.getId() == 1) {
            // As the song menu's remove: the current song's favourite state may have changed.
            MusicPlayService.sendOperationWithData(activity, "opraton_action_update_music", null);
        }
        // Runs after every add to a playlist so that screens listing sets refresh.
        MusicPlayService.notifyDataChanged(activity);
    }
}
