/*
 * Builds the artist sort popup on top of SortMenu: two radio rows pick between sorting by artist
 * and by song count, and a third row flips the direction. A tap saves the choice in Settings,
 * reloads artists in EqualizerPresetStore, notifies MusicPlayService and closes the popup; showing
 * it is left to SortMenu.show.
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

public final class ArtistSortMenu extends SortMenu {
    /**
     * Stored as the artist sort in Settings; index order must match the first two ids in
     * createContentView.
     */
    private static final String[] artistColumns = new String[]{"artist", "count(musictbl._id)"};

    public ArtistSortMenu(Activity activity) {
        super(activity);
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_artist, null);
        int iconSize = getIconSize();
        // -1 here, for a stored value not in the array, leaves both radio rows unchecked.
        int selectedIndex = indexOf(artistColumns, Settings.getInstance().getArtistSort());
        int[] ids = new int[]{R.id.sort_artist_title, R.id.sort_artist_music_count, R.id.sort_reverse};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = (TextView) view.findViewById(ids[i]);
            Drawable drawable;
            // Only the final row, sort_reverse, is the checkbox; it takes the checked square icon
            // when the reverse flag is set.
            if (i < views.length - 1) {
                if (selectedIndex == i) {
                    views[i].setSelected(true);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_checked);
                    drawable.setColorFilter(skin.getColorFilter());
                } else {
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
                    views[i].setSelected(false);
                }
            } else if (Settings.getInstance().isArtistSortReverse()) {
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
            // Tags run 0 to 2 and are read back in onClick.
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
        // Tag 2 equals artistColumns.length and means the reverse row; any lower tag indexes a
        // column.
        if (id == ArtistSortMenu.artistColumns.length) {
            Settings.getInstance().setArtistSortReverse(!view.isSelected());
        } else {
            Settings.getInstance().setArtistSort(ArtistSortMenu.artistColumns[id]);
        }
        EqualizerPresetStore.getInstance().reloadArtists();
        MusicPlayService.notifyDataChanged(this.activity);
        popupWindow.dismiss();
    }
}
