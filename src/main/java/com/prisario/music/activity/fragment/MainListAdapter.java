/*
 * Binds the main screen's list of MusicSets, using a list or grid layout as the owning
 * MainFragment's isGridMode says, and styles every row from the fragment's skin. Row 0 gets fixed
 * default artwork and no divider, and row 1 gets its own view type. Drag reordering swaps two sets
 * and renumbers every set. It then hands a copy of the list to ListUpdateTask through
 * ThreadUtils.execute.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseListAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ThreadUtils;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MainListAdapter extends BaseListAdapter implements ItemMoveListener {
    private LayoutInflater inflater;
    private List items;
    private int thumbSize;
    final MainFragment fragment;
    /**
     * Begins with a space, so a bound row reads as the count followed by the label.
     */
    private String allMusicLabel;

    public MainListAdapter(MainFragment owner, LayoutInflater layoutInflater) {
        this.fragment = owner;
        this.inflater = layoutInflater;
        this.allMusicLabel = " " + owner.activity.getString(R.string.des_all_music);
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 1 always reports type 2; every other position keeps the base type.
        if (position == 1) {
            position = 2;
        } else {
            position = super.getItemViewType(position);
        }

        return position;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        MusicItemHolder itemHolder = (MusicItemHolder) holder;
        MusicSet set = (MusicSet) this.items.get(position);
        itemHolder.playlist = set;
        if (position == 0) {
            itemHolder.albumView.setTag("");
            // Row 0 skips image loading and shows artwork kind 1. Other rows load the set image at
            // thumbSize on both sides, with artwork kind 2 as the fallback.
            itemHolder.albumView.setImageResource(this.fragment.skin.getDefaultArtwork(1, this.fragment.isGridMode));
        } else {
            MusicImageLoader.loadSetImage(itemHolder.albumView, set, this.thumbSize, this.thumbSize, this.fragment.skin.getDefaultArtwork(2, this.fragment.isGridMode));
        }

        itemHolder.titleView.setText(set.getName());
        itemHolder.artistView.setText(set.getMusicCount() + this.allMusicLabel);
        ViewUtil.setBackground(holder.itemView, this.fragment.skin.getItemBackground());
        itemHolder.menuView.setImageResource(this.fragment.skin.isLight() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (itemHolder.splitView != null) {
            itemHolder.splitView.setBackgroundColor(this.fragment.skin.getDividerColor());
            // Row 0 hides its divider; every other row shows it.
            itemHolder.splitView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        itemHolder.titleView.setTextColor(this.fragment.skin.getPrimaryTextColor());
        itemHolder.artistView.setTextColor(this.fragment.skin.getSecondaryTextColor());
    }

    public final void setItems(List list) {
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int from, int to) {
        // Both positions are shifted down by one before indexing items, so moving row 3 to row 4
        // swaps items 2 and 3.
        --from;
        --to;
        if (this.items != null && from < this.getItemCount() && to < this.getItemCount()) {
            Collections.swap(this.items, from, to);
            // The task gets its own list, so later changes to items do not alter the list it
            // receives; the MusicSet objects themselves are shared.
            ArrayList sorted = new ArrayList(this.items);

            // store the new order as 1-based positions
            for (int index = 0; index < sorted.size(); ++index) {
                ((MusicSet) sorted.get(index)).setSort(index + 1);
            }

            ThreadUtils.execute(new ListUpdateTask(this, sorted));
        }

    }

    public final void setThumbSize(int size) {
        // Until this is called the size is 0 for both image dimensions.
        this.thumbSize = size;
    }

    @Override
    public final int getItemCount() {
        int count;
        if (this.items != null) {
            count = this.items.size();
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // The layout is chosen when each holder is created, from isGridMode at that moment.
        View view = this.inflater.inflate(this.fragment.isGridMode ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null);
        return new MusicItemHolder(this.fragment, view);
    }
}
