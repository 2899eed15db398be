/*
 * Builds the album sort popup on top of SortMenu: four radio rows choose the sort column and a
 * fifth checkbox row flips the direction, both read from and written to Settings. A tap stores the
 * choice, reloads albums in EqualizerPresetStore, tells MusicPlayService the data changed and
 * closes the popup; positioning comes from SortMenu.show.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;
import com.lb.library.ScreenUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public final class AlbumSortMenu extends SortMenu{
    /**
     * Values stored in Settings as the album sort; their order must match the first four ids
     * below, because a row's tag is its index into this array.
     */
    private static final String[] albumColumns = new String[]{"album", "artist", "year", "count(musictbl._id)"};

    public AlbumSortMenu(Activity activity) {
        super(activity);
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_album, null);
        int iconSize = getIconSize();
        // Gives -1 when the stored value is none of these columns, and then no radio row is drawn
        // as checked.
        int selectedIndex = indexOf(albumColumns, Settings.getInstance().getAlbumSort());
        TextView[] views = new TextView[5];
        int[] ids = new int[]{R.id.sort_album_title, R.id.sort_album_artist, R.id.sort_album_year, R.id.sort_album_music_count, R.id.sort_reverse};
        for (int i = 0; i < views.length; i++) {
            views[i] = (TextView) view.findViewById(ids[i]);
            Drawable drawable;
            // Each row but the last is a radio choice; the last, sort_reverse, gets the square
            // checked or unchecked icon from the reverse flag.
            if (i < views.length - 1) {
                if (selectedIndex == i) {
                    views[i].setSelected(true);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_checked);
                    drawable.setColorFilter(skin.getColorFilter());
                } else {
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
                    views[i].setSelected(false);
                }
            } else if (Settings.getInstance().isAlbumSortReverse()) {
                views[i].setSelected(true);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                drawable.setColorFilter(skin.getColorFilter());
            } else {
                views[i].setSelected(false);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
            }
            drawable.setBounds(0, 0, iconSize, iconSize);
            views[i].setCompoundDrawables(null, null, drawable, null);
            views[i].setOnClickListener(this);
            // The tag is the row's index, 0 to 4, which onClick uses to tell sort rows from the
            // reverse row.
            views[i].setTag(i);
        }
        if(ScreenUtil.isLandscape(this.activity)){
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        int id = (Integer) view.getTag();
        // Tag 4 equals the column count, so it marks the reverse row; its selected state mirrors
        // the stored flag, so negating it toggles the direction.
        if (id == AlbumSortMenu.albumColumns.length) {
            Settings.getInstance().setAlbumSortReverse(!view.isSelected());
        } else {
            Settings.getInstance().setAlbumSort(AlbumSortMenu.albumColumns[id]);
        }
        EqualizerPresetStore.getInstance().reloadAlbums();
        MusicPlayService.notifyDataChanged(this.activity);
        popupWindow.dismiss();
    }
}
