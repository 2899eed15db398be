/*
 * Popup with two radio rows, list and grid, for one set type. createContentView marks the choice
 * saved in Settings and tags each row with its index. onClick saves the tapped index for the type,
 * calls MusicPlayService.notifyDataChanged so screens redraw, and closes the popup.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** List or grid for the sets of one type (a set id such as -5 albums). */
final class ViewAsMenu extends SortMenu {
    private final int type;

    ViewAsMenu(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
        int iconSize = getIconSize();
        int selected = Settings.getInstance().getViewAs(type);
        // The array index is the stored value: 0 for list, 1 for grid.
        int[] ids = new int[]{R.id.view_as_list, R.id.view_as_grid};
        for (int i = 0; i < ids.length; i++) {
            TextView textView = (TextView) view.findViewById(ids[i]);
            Drawable drawable;
            if (selected == i) {
                drawable = activity.getResources().getDrawable(R.drawable.ic_radio_checked);
                // Only the checked radio is tinted with the skin's colour filter.
                drawable.setColorFilter(skin.getColorFilter());
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
            }
            // setCompoundDrawables draws nothing without bounds, so the size comes from
            // getIconSize.
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setOnClickListener(this);
            // onClick reads this index back as the value to store.
            textView.setTag(i);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        Settings.getInstance().setViewAs(type, (Integer) view.getTag());
        MusicPlayService.notifyDataChanged(activity);
        popupWindow.dismiss();
    }
}
