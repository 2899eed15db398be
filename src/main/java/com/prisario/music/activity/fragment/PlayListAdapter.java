/*
 * Binds the play queue's songs to rows and applies drag reorders to them. setItems replaces the
 * list and rebinds every row. onItemMove swaps two rows, asks MusicPlayService to make the same
 * move, and rewrites the owning fragment's count label.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.Collections;
import java.util.List;

final class PlayListAdapter extends BaseListAdapter implements ItemMoveListener {
    final PlayQueueFragment fragment;
    private List items;
    private LayoutInflater inflater;

    public PlayListAdapter(PlayQueueFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        PlayListViewHolder viewHolder = (PlayListViewHolder) holder;
        MusicItem item = (MusicItem) this.items.get(position);
        viewHolder.music = item;
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.artistText.setText(item.getArtist());
        // The highlight goes to whichever position the queue reports as current, so the rows must
        // be in queue order.
        if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
            viewHolder.titleText.setTextColor(this.fragment.skin.accentColor);
            viewHolder.artistText.setTextColor(this.fragment.skin.accentColor);
            viewHolder.stateView.setPlaying(true);
        } else {
            viewHolder.titleText.setTextColor(this.fragment.skin.getPrimaryTextColor());
            viewHolder.artistText.setTextColor(this.fragment.skin.getSecondaryTextColor());
            viewHolder.stateView.setPlaying(false);
        }
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
        // A move is ignored while no list is set or when either position is past the end.
        if (this.items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(this.items, fromPosition, toPosition);
            // The same two positions go to the service, so the playing queue takes on the new row
            // order.
            MusicPlayService.moveMusic(this.fragment.activity, fromPosition, toPosition);
            // The current song may have moved, so its number is found again with indexOf. Example:
            // with five songs and the current one at index 1, dragging it to 3 shows "(4/5)".
            this.fragment.countText.setText(this.fragment.nowPlayingLabel + "(" + (this.items.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/" + getItemCount() + ")");
        }
    }

    @Override
    public final int getItemCount() {
        // Zero rows until setItems is first called.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        return new PlayListViewHolder(this.fragment, this.inflater.inflate(R.layout.fragment_play_list_item, null));
    }
}
