/*
 * Shows a confirmation dialog whose text and OK action depend on an integer mode in the arguments
 * Bundle: 1 deletes a song, or hands a set or song list to a delete thread, 2 interrupts a scan, 3
 * clears the play queue, 4 clears a list and 5 deletes a playlist. The static factories fill the
 * Bundle, onCreateView reads the mode and sets title, message and button label, and onClick
 * dismisses first and then runs the mode's action through MusicPlayService, the
 * EqualizerPresetStore database or the hosting activity.
 */
package com.prisario.music.menu;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileUtil;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialogs;

import java.util.ArrayList;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public final class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    Handler handler = new DialogHandler(this);
    // 1 delete, 2 interrupt scan, 3 clear queue, 4 clear list, 5 delete list
    private int mode;
    private String titleText;
    private String messageText;
    private String okLabel;

    /**
     * Mode 1 with one song, whose file is deleted through MusicFileUtil on OK.
     */
    public static ConfirmDialog newForMusic(MusicItem music) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("music", music);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Mode 5: the set is the playlist whose rows are deleted on OK.
     */
    public static ConfirmDialog newForPlaylist(MusicSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 5);
        bundle.putSerializable("set", set);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Mode 1 with a list of songs, deleted on a MusicsDeleteThread.
     */
    public static ConfirmDialog newForMusicList(ArrayList musics) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("musics", musics);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Mode 1 with a whole set, shown with the album delete tip and handed to a
     * PlaylistDeleteThread.
     */
    public static ConfirmDialog newForMusicSet(MusicSet set) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putSerializable("set", set);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * For modes with no payload; with mode 4 no set is stored, so OK only sends the data-changed
     * notice.
     */
    public static ConfirmDialog newForMode(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final void onDestroy() {
        // Closes the progress dialog attached to the activity, such as the one a set or list
        // delete opens, before the fragment goes away.
        ProgressDialogs.dismiss(this.activity);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // An unknown mode throws here, so no dialog view is built for it.
        this.mode = getArguments().getInt("mode");
        if( this.mode == 3){
            this.messageText = getString(R.string.clear_message);
            this.titleText = getString(R.string.clear);
            this.okLabel = getString(R.string.clear);
        } else if (this.mode == 1) {
            this.titleText = getString(R.string.equize_edit_delete);
            this.okLabel = getString(R.string.equize_edit_delete);
            MusicItem music = (MusicItem) getArguments().getSerializable("music");
            MusicSet set = (MusicSet) getArguments().getSerializable("set");
            // Payload checks run in the same order as in onClick: song, then set, then song list.
            if (music != null) {
                this.messageText = getString(R.string.dlg_delete_file_tip);
            } else if (set != null) {
                this.messageText = getString(R.string.dlg_delete_album_tip);
            } else {
                this.messageText = getString(R.string.delete_musics);
            }
        } else if (this.mode == 2) {
            this.titleText = getString(R.string.slidingmenu_exit);
            this.okLabel = getString(R.string.slidingmenu_exit);
            this.messageText = getString(R.string.scan_interrupt);
        } else if (this.mode == 4) {
            this.titleText = getString(R.string.clear);
            this.okLabel = getString(R.string.clear);
            this.messageText = getString(R.string.clear_message);
        } else if (this.mode == 5) {
            this.titleText = getString(R.string.equize_edit_delete);
            this.okLabel = getString(R.string.equize_edit_delete);
            this.messageText = getString(R.string.list_delete_msg);
        } else {
            throw new IllegalArgumentException("Illegal mode : " + this.mode);
        }
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(this.messageText);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(this.titleText);
        TextView okButton = (TextView) view.findViewById(R.id.dialog_button_ok);
        View cancelButton = view.findViewById(R.id.dialog_button_cancel);
        okButton.setText(this.okLabel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view) {
        dismiss();
        // dismiss() runs first, so both buttons close the dialog; only OK goes on to the mode's
        // action.
        if (view.getId() == R.id.dialog_button_ok) {
            final SQLiteDatabase database;
            if (this.mode == 3) {
                MusicPlayService.sendAction(this.activity, "music_action_clear");
                Fragment fragment = getParentFragment();
                // When this dialog is a child of another dialog fragment, that parent is closed
                // too after the clear action is sent.
                if (fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) fragment).dismiss();
                }
            } else if (this.mode == 1) {
                MusicItem music = (MusicItem) getArguments().getSerializable("music");
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
                if (music != null) {
                    // A result of 2 shows the failure toast; 1 removes the song from the store and
                    // the play service and refreshes; any other result does nothing more.
                    int result = MusicFileUtil.deleteFile(this.activity, music.getPath());
                    if (result == 2) {
                        ToastUtil.show(this.activity, R.string.equize_edit_delete_failed);
                    } else if (result == 1) {
                        EqualizerPresetStore.getInstance().deleteMusic(music.getId());
                        ToastUtil.show(this.activity, R.string.equize_edit_delete_success);
                        MusicPlayService.removeMusic(this.activity, music);
                        MusicPlayService.notifyDataChanged(this.activity);
                    }
                } else if (set != null) {
                    // Set and list deletes run on a worker thread; the progress dialog is shown
                    // before that thread starts.
                    ProgressDialogs.show(this.activity, this.activity.getString(R.string.deleting));
                    new PlaylistDeleteThread(this, set).start();
                } else if (musics != null) {
                    ProgressDialogs.show(this.activity, this.activity.getString(R.string.deleting));
                    new MusicsDeleteThread(this, musics).start();
                }
            } else if (this.mode == 2) {
                ((ScanMusicActivity) this.activity).interruptScan();
            } else if (this.mode == 4) {
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                // A set id of -2 resets play records through updatePlayRecords instead of deleting
                // rows; a positive id deletes that playlist's links in music_playlist; any other
                // id, or no set, only sends the notice below.
                if (set != null && set.getId() == -2) {
                    EqualizerPresetStore.getInstance().updatePlayRecords(0, 0L, -1);
                } else if (set != null && set.getId() > 0) {
                    EqualizerPresetStore store = EqualizerPresetStore.getInstance();
                    try {
                        database = store.getDatabase();
                        database.delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(set.getId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closed in finally so the store is released even when the delete throws;
                        // errors are only printed.
                        store.close(null);
                    }
                }
                MusicPlayService.notifyDataChanged(this.activity);
            } else if (this.mode == 5) {
                MusicSet set = (MusicSet) getArguments().getSerializable("set");
                if (set != null) {
                    // If the playlist being deleted is the one the queue plays, the queue is
                    // cleared and refreshed before its rows go.
                    if (set.equals(MyApplication.instance.getPlayQueue().getMusicSet())) {
                        MusicPlayService.sendAction(this.activity, "music_action_clear");
                        MusicPlayService.sendAction(this.activity, "opraton_action_update_music_queue");
                    }
                    EqualizerPresetStore store = EqualizerPresetStore.getInstance();
                    // A set with id 1 keeps its database rows; only the notice below runs for it.
                    if (set.getId() != 1) {
                        try {
                            database = store.getDatabase();
                            // The playlist row and then its song links are deleted, both keyed by
                            // the same id.
                            database.delete("playlist", "_id = ?", new String[]{String.valueOf(set.getId())});
                            database.delete("music_playlist", "playlist_id = ?", new String[]{String.valueOf(set.getId())});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            store.close(null);
                        }
                    }
                    MusicPlayService.notifyDataChanged(this.activity);
                }
            } else {
                // Reached only if mode holds a value other than 1 to 5.
                throw new IllegalArgumentException("Illegal mode : " + this.mode);
            }
        }
    }
}
