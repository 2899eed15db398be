/*
 * Shows the overflow menu for one playlist as a popup: shuffle play, equalizer, settings, exit,
 * batch edit, and either add songs or sort depending on the playlist id. Popup setup, the anchor
 * view and the arrow drawable come from AlbumMorePopup; this class supplies the content view and
 * routes each tap by view id, mostly closing the popup before starting the chosen screen, dialog
 * or service action.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.dialog.ExitDialogs;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public final class MoreMenu extends AlbumMorePopup implements View.OnClickListener {
    /**
     * Decides which rows appear and is the target of every action; createContentView calls getId
     * on it, so it must be non-null by then.
     */
    private MusicSet playlist;

    public MoreMenu(Activity activity, MusicSet playlist) {
        super(activity, 0);
        this.playlist = playlist;
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_more, null);
        view.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
        view.findViewById(R.id.more_equalizer).setOnClickListener(this);
        view.findViewById(R.id.more_setting).setOnClickListener(this);
        view.findViewById(R.id.more_exit).setOnClickListener(this);
        view.findViewById(R.id.more_betch_edit).setOnClickListener(this);
        TextView sortByView = (TextView) view.findViewById(R.id.more_sort_by);
        TextView addSongsView = (TextView) view.findViewById(R.id.more_add_songs);
        // A positive id shows add songs and hides sort; any other id hides add songs and shows
        // sort with an arrow, which opens the song SortMenu.
        if (playlist.getId() > 0) {
            addSongsView.setOnClickListener(this);
            sortByView.setVisibility(View.GONE);
        } else {
            addSongsView.setVisibility(View.GONE);
            sortByView.setCompoundDrawables(null, null, this.getArrowDrawable(), null);
            sortByView.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_shuffle_all:
                popupWindow.dismiss();
                if (playlist != null) {
                    // If this playlist is already the queue's set, the service is told to jump to
                    // a random track; otherwise the whole set starts playing.
                    if(!playlist.equals(MyApplication.instance.getPlayQueue().getMusicSet()))
                        MusicPlayService.playMusicSet(activity, playlist, null);
                    else
                        MusicPlayService.sendAction(activity, "music_action_next_with_random");
                }
                break;
            case R.id.more_equalizer:
                popupWindow.dismiss();
                activity.startActivity(new Intent(activity, ActivityEqualizer.class));
                break;
            case R.id.more_setting:
                popupWindow.dismiss();
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.more_exit:
                popupWindow.dismiss();
                // Exit goes through ExitDialogs with a callback bound to this menu.
                ExitDialogs.show(activity, new ExitCallback(this));
                break;
            case R.id.more_add_songs:
                popupWindow.dismiss();
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(playlist));
                break;
            case R.id.more_sort_by:
                // In landscape this menu stays open and the sort popup opens beside it, placed
                // from the tapped row; in portrait this menu closes and the sort popup goes to the
                // top-right corner.
                if(!ScreenUtil.isLandscape(activity)){
                    popupWindow.dismiss();
                }
                new SortMenu(activity).show(view, anchorView);
                break;
            case R.id.more_betch_edit:{
                popupWindow.dismiss();
                Intent intent = new Intent(activity, ActivityEdit.class);
                // The playlist is passed to ActivityEdit as a serializable extra under the key
                // "set".
                intent.putExtra("set", playlist);
                activity.startActivity(intent);}
                break;
            default:
                break;
        }
    }
}
