/*
 * Shows a bottom sheet of actions for one track within the set it was opened from. newInstance
 * stores both in the arguments. onCreateView reads them back, builds the menu cells for
 * MusicMenuAdapter in a three-column grid and shows the track title with a detail button. A tapped
 * cell closes the dialog and is dispatched by its view id, which the adapter sets to the cell's
 * string resource. The action goes to another dialog, a database change, a ringtone change, a
 * share chooser or a MusicPlayService request.
 */
package com.prisario.music.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.MusicArtwork;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    MusicItem music;
    private MusicSet playlist;

    @Override
    protected final boolean isBottomDialog() {
        return true;
    }

    public static MusicMenuFragment newInstance(MusicItem musicItem, MusicSet musicSet) {
        MusicMenuFragment fragment = new MusicMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", musicItem);
        bundle.putSerializable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both values come from newInstance; the code below reads the set id and the track title.
        if (getArguments() != null) {
            music = (MusicItem) getArguments().getSerializable("music");
            playlist = (MusicSet) getArguments().getSerializable("set");
        }

        View view = inflater.inflate(R.layout.dialog_music_menu, null);
        GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);

        ArrayList menuItems = new ArrayList();
        menuItems.add(new MenuItem2(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        menuItems.add(new MenuItem2(R.string.add_to, R.drawable.ic_menu_add));
        menuItems.add(new MenuItem2(R.string.dlg_ringtone, R.drawable.ic_menu_ringtone));
        menuItems.add(new MenuItem2(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        menuItems.add(new MenuItem2(R.string.dlg_share_music, R.drawable.ic_menu_share));
        // Set id -2 or any positive id adds Remove; every other id adds Delete file instead, so
        // the grid always has six cells.
        if (this.playlist.getId() == -2 || this.playlist.getId() > 0) {
            menuItems.add(new MenuItem2(R.string.dlg_remove, R.drawable.ic_menu_remove));
        } else {
            menuItems.add(new MenuItem2(R.string.dlg_delete_file, R.drawable.ic_menu_remove));
        }
        MusicMenuAdapter musicMenuAdapter = new MusicMenuAdapter(this, inflater, menuItems);
        // Three columns over the six cells give two rows.
        gridView.setNumColumns(3);
        gridView.setAdapter(musicMenuAdapter);
        gridView.setOnItemClickListener(this);

        ((TextView) view.findViewById(R.id.music_menu_title)).setText(this.music.getTitle());
        view.findViewById(R.id.music_menu_detail).setOnClickListener(new DetailClickListener(this));
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog closes before dispatch, so follow-up dialogs go to getFragmentManager(), not
        // this fragment's child manager.
        dismiss();
        // Each menu cell uses its title string resource as its view id
        switch (view.getId()) {
            case R.string.add_to:
                MusicAddDialog.newInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_delete_file:
                ConfirmDialog.newForMusic(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_manage_artwork:
                // Built from the track id with 0 and an empty string as its other arguments, then
                // given the track's album and artist.
                MusicArtwork musicArtwork = new MusicArtwork(0, this.music.getId(), "");
                musicArtwork.album = this.music.getAlbum();
                musicArtwork.artist = this.music.getArtist();
                ArtworkDialog.newInstance(musicArtwork).show(getFragmentManager(), null);
                return;
            case R.string.dlg_remove:
                // For set -2 the track's play record is rewritten with 0 and -1 instead of being
                // removed from a playlist.
                if (this.playlist.getId() == -2) {
                    EqualizerPresetStore.getInstance().updatePlayRecords(this.music.getId(), 0L, -1);
                } else if (this.playlist.getId() > 0) {
                    EqualizerPresetStore.getInstance().removeMusicFromPlaylist(this.music.getId(), this.playlist.getId());
                    // For playlist 1 the service also refreshes the playing track when it equals
                    // the one just removed.
                    if ((this.playlist.getId() == 1)
                            && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
                        MusicPlayService.sendOperationWithData(activity, "opraton_action_update_music", null);
                    }
                }
                // Both Remove branches, and ids matching neither, end by telling the service that
                // data changed.
                MusicPlayService.notifyDataChanged(activity);
                return;
            case R.string.dlg_ringtone:
                // The boolean from StringUtil picks the success or failure toast.
                boolean success = StringUtil.setRingtone(activity, this.music.getId());
                ToastUtil.show(activity, success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
                return;
            case R.string.dlg_share_music:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.music.getPath())));
                intent.setType("audio/*");
                startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
                return;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.operation_enqueue:
                // Queueing is left to the service; nothing here changes the queue.
                MusicPlayService.addToQueue(activity, this.music);
                return;
            default:
                return;
        }
    }
}
