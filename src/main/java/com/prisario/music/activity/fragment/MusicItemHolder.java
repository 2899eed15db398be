/*
 * Holds one playlist row of the main fragment's list: it caches the row's views, opens the list
 * menu or the playlist's song list on tap, and recolors the row while it is dragged. The playlist
 * field is read on each click, so it must be set before the row can be tapped.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.ListMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class MusicItemHolder extends BaseViewHolder implements View.OnClickListener, DragStateListener {
    final MainFragment fragment;
    MusicSet playlist;
    View splitView;
    ImageView albumView;
    TextView titleView;
    TextView artistView;
    ImageView menuView;

    public MusicItemHolder(MainFragment fragment,View view) {
        super(view);
        this.fragment = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        // Click listeners are attached only when the fragment's target is 0; with any other target
        // this holder leaves the row and its menu icon without a listener.
        if(fragment.target == 0){
            this.itemView.setOnClickListener(this);
            this.menuView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        // The row and the menu icon share this listener, so view identity picks the action: the
        // icon opens the list menu, any other view opens the song list in MainActivity.
        if(view == this.menuView){
            ListMenuFragment.newInstance(this.playlist).show(fragment.getFragmentManager(), null);
        }else{
            ((MainActivity)fragment.activity).showFragment(MusicListFragment.newInstance(this.playlist));
        }
    }

    @Override
    public final void onDragStart() {
        itemView.setBackgroundColor(0xcccccccc);
    }

    @Override
    public final void onDragEnd() {
        // Puts back the skin's item background, undoing the flat color set in onDragStart.
        ViewUtil.setBackground(itemView,fragment.skin.getItemBackground());
    }
}
