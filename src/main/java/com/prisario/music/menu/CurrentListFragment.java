/*
 * Shows the play queue in a bottom dialog and keeps it in step with the player. onCreateView takes
 * the queue manager from the application, caches its list and current track for
 * CurrentListAdapter, and wires the close, clear and mode controls. Only after that does it join
 * the application's listener list, which onDestroyView leaves. Track and queue callbacks refresh
 * the cached fields and notify the adapter. Taps change nothing locally: they are sent to
 * MusicPlayService or to a confirm dialog.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerStateListener;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.player.QueueManager;
import com.prisario.music.service.MusicPlayService;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;

/**
 * Bottom dialog listing the play queue. It registers as a player listener when its view is built
 * and unregisters in onDestroyView().
 */
public final class CurrentListFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PlayerStateListener {
    /**
     * Read directly by CurrentListAdapter on every bind.
     */
    MusicItem music;
    ArrayList musicList;
    private ListView listView;
    private CurrentListAdapter adapter;
    private QueueManager queueManager;
    private ImageView modeView;
    private TextView titleView;
    private String title;

    @Override
    protected final boolean isBottomDialog() {
        return true;
    }

    public static CurrentListFragment newInstance() {
        return new CurrentListFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_current_list, null);
        listView = (ListView) view.findViewById(R.id.current_list_listview);

        titleView = (TextView) view.findViewById(R.id.current_list_title);
        modeView = (ImageView) view.findViewById(R.id.current_list_mode);

        this.queueManager = MyApplication.instance.getPlayQueue();
        musicList = this.queueManager.getMusicList();
        music = this.queueManager.getCurrentMusic();

        adapter = new CurrentListAdapter(this);
        listView.setAdapter(adapter);

        // Needs queueManager and the adapter, so it runs after both are set; it also writes the
        // first title.
        updateMode();
        view.findViewById(R.id.current_list_close).setOnClickListener(this);
        view.findViewById(R.id.current_list_delete).setOnClickListener(this);
        modeView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        scrollToCurrent();
        // Registered last, once every field the callbacks touch exists. The removal in onDestroyView()
        // balances it.
        MyApplication.instance.listeners.add(this);
        return view;
    }

    @Override
    public final void onMusicChanged(MusicItem musicItem) {
        // Only the highlight moves, so the list is redrawn without re-reading the queue.
        this.music = musicItem;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onModeChanged(int mode) {
    }

    @Override
    public final void onShuffleChanged(boolean shuffle) {
    }

    @Override
    public final void onQueueChanged() {
        // The list is fetched again instead of being assumed to be the same object.
        musicList = queueManager.getMusicList();
        adapter.notifyDataSetChanged();
        scrollToCurrent();
        updateTitle();
    }

    @Override
    public final void onPlayStateChanged() {
    }

    @Override
    public final void onProgressChanged() {
    }

    @Override
    public final void onDestroyView() {
        // Removing here stops the application calling back into a view that is gone.
        MyApplication.instance.listeners.remove(this);
        super.onDestroyView();
    }

    @Override
    public final void updateMode() {
        this.modeView.setImageResource(this.queueManager.getPlayMode().getIconRes());
        // Kept in a field so updateTitle() can rebuild the title after queue changes without
        // re-reading the mode name.
        this.title = this.activity.getString(this.queueManager.getPlayMode().getNameRes());
        updateTitle();
    }

    @Override
    public final void onServiceConnected() {
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_list_close:
                dismiss();
                break;
            case R.id.current_list_delete:
                ConfirmDialog.newForMode(3).show(getChildFragmentManager(), null);
                break;
            case R.id.current_list_mode:
                MusicPlayService.sendAction(activity, "opraton_action_change_mode");
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row position is sent as the queue index; this holds because the adapter shows
        // musicList in order.
        MusicPlayService.playAt(activity, position);
    }

    private void scrollToCurrent() {
        if (this.music != null && this.musicList != null) {
            // Uses MusicItem.equals like the adapter highlight; -1 (not found) and 0 leave the
            // list where it is, so only a later row triggers setSelection.
            int position = this.musicList.indexOf(this.music);
            if (position > 0) {
                this.listView.setSelection(position);
            }
        }
    }

    private void updateTitle() {
        // Mode id 0 shows only the mode name; any other id appends R.string.music_queue formatted
        // with the row count, e.g. 12 for a twelve-track queue.
        if (this.queueManager.getPlayMode().getId() != 0) {
            this.titleView.setText(this.title + " " + getString(R.string.music_queue, this.adapter.getCount()));
        } else {
            this.titleView.setText(this.title);
        }
    }
}
