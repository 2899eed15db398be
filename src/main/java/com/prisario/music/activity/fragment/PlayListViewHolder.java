/*
 * Holds one row of the play queue and turns its touches into playback commands. A tap on the row
 * plays that position, and the menu icon removes the row's song through MusicPlayService. Pressing
 * the album image starts a drag through the owning fragment's ItemTouchHelper. onDragStart and
 * onDragEnd change the row background while it is being dragged.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicItem;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.DragStateListener;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

final class PlayListViewHolder extends BaseViewHolder implements OnClickListener, OnTouchListener, DragStateListener {
    /**
     * Set by PlayListAdapter on every bind; the menu button removes this song.
     */
    MusicItem music;
    final PlayQueueFragment owner;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    PlayStateView stateView;

    public PlayListViewHolder(PlayQueueFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleText = (TextView) view.findViewById(R.id.music_item_title);
        this.artistText = (TextView) view.findViewById(R.id.music_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        // The play-state indicator takes the owner's accent color and starts from its reset state.
        this.stateView.setColor(fragment.skin.accentColor);
        this.stateView.reset();
        this.itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, DrawableUtil.createColorSelector(0x0dffffff, 0x0d000000));
        this.menuButton.setOnClickListener(this);
        this.albumImage.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == this.menuButton) {
            MusicPlayService.removeMusic(this.owner.activity, this.music);
        } else {
            // getAdapterPosition gives the row's current place, so a row that was dragged still
            // plays its new index.
            MusicPlayService.playAt(this.owner.activity, getAdapterPosition());
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the initial press starts a drag. Later events of the same gesture are
        // not consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Pressing the album image starts dragging this row.
        this.owner.touchHelper.startDrag(this);
        return true;
    }

    @Override
    public final void onDragStart() {
        this.itemView.setBackgroundColor(0x80cccccc);
    }

    @Override
    public final void onDragEnd() {
        // When the drag ends, the background becomes the skin's item background.
        ViewUtil.setBackground(this.itemView, this.owner.skin.getItemBackground());
    }
}
