/*
 * Asks for a playlist name and then renames a set or creates a playlist, as chosen by the target
 * passed to newInstance. For target 1 the dialog opens showing the set's current name; other
 * targets start empty. On OK the trimmed name must be non-empty and unused, otherwise a toast is
 * shown and the dialog stays open. Target 1 then updates the playlist and album_picture rows
 * directly through the store's database. Other targets create a playlist, which 2 fills from the
 * play queue and 3 from the given track, set or track list, and every path that gets this far
 * notifies MusicPlayService and closes the dialog.
 */
package com.prisario.music.menu;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;

public final class PlaylistEditFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 1 renames the set; 2 and 3 create a playlist and fill it; any other value only creates one.
     */
    private int target;
    private MusicItem music;
    private EditText nameEdit;
    private MusicSet set;
    private ArrayList musics;

    public static PlaylistEditFragment newInstance(MusicSet musicSet, MusicItem musicItem, int target) {
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        bundle.putSerializable("music", musicItem);
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            set = (MusicSet) getArguments().getSerializable("set");
            music = (MusicItem) getArguments().getSerializable("music");
            musics = (ArrayList) getArguments().getSerializable("musics");
            // A missing target defaults to 0, which creates a playlist and adds nothing to it.
            target = getArguments().getInt("target", 0);
        }

        View view = inflater.inflate(R.layout.dialog_playlist_edit, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.new_playlist_edittext);
        if (1 == target) {
            TextView titleView = (TextView) view.findViewById(R.id.new_playlist_title);
            titleView.setText(R.string.list_rename);
            nameEdit.setText(set.getName());
            // Places the cursor after the existing name, e.g. at index 4 for 'Rock'.
            nameEdit.setSelection(set.getName().length());
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                // Whitespace is trimmed before both checks, so '  Rock ' is tested and saved as
                // 'Rock'.
                String trim = nameEdit.getText().toString().trim();
                if (trim.isEmpty()) {
                    ToastUtil.show(activity, R.string.equize_edit_input_error);
                    return;
                } else if (EqualizerPresetStore.getInstance().isPlaylistNameExists(trim)) {
                    ToastUtil.show(activity, R.string.name_exist);
                    return;
                } else {
                    if (1 == target) {
                        EqualizerPresetStore store = EqualizerPresetStore.getInstance();
                        // Rename the playlist row and its artwork record
                        try {
                            SQLiteDatabase database = store.getDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", trim);
                            database.update("playlist", values, "_id = ?",
                                    new String[]{String.valueOf(set.getId())});
                            // Cleared so the playlist's name column is not also written into
                            // album_picture.
                            values.clear();
                            values.put("s_name", trim);
                            database.update("album_picture", values, "s_id = ?",
                                    new String[]{String.valueOf(set.getId())});
                        } catch (Exception e) {
                            // A failed update is only logged; the finally block and setName below
                            // still run.
                            e.printStackTrace();
                        } finally {
                            store.close(null);
                        }
                        set.setName(trim);
                    } else {
                        // Every non-rename target creates the playlist first; targets 2 and 3 then
                        // fill it by its new id.
                        MusicSet musicSet = EqualizerPresetStore.getInstance().createPlaylist(trim);
                        if (2 == target) {
                            EqualizerPresetStore.getInstance().addQueueToPlaylist(
                                    MyApplication.instance.getPlayQueue().getMusicList(),
                                    musicSet.getId());
                            ToastUtil.show(activity, R.string.equize_save_success);
                        } else if (3 == target) {
                            boolean result = false;
                            // Sources are tried as track, set, then list; only the first non-null
                            // one is added, and result stays false when all are null.
                            if (music != null) {
                                result = EqualizerPresetStore.getInstance().addMusicToPlaylist(music.getId(), musicSet.getId());
                            } else if (set != null) {
                                result = EqualizerPresetStore.getInstance().addSetToPlaylist(set, musicSet);
                            } else if (musics != null) {
                                result = EqualizerPresetStore.getInstance().addMusicsToPlaylist(musics, musicSet);
                            }
                            ToastUtil.show(activity, result ? R.string.set_fav_tips : R.string.list_contains_music);
                            // An ActivityEdit host reloads its data at once.
                            if (activity instanceof ActivityEdit) {
                                ((ActivityEdit) activity).refreshData();
                            }
                        }
                    }
                    // Reached after every rename or create that passed the checks, so the service
                    // hears of the change before the dialog closes.
                    MusicPlayService.notifyDataChanged(activity);
                    dismiss();
                    return;
                }
            default:
                return;
        }
    }
}
