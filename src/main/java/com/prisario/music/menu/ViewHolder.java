/*
 * Holds one CurrentListAdapter row's title, artist and remove views, plus the adapter that owns
 * them.
 */
package com.prisario.music.menu;

import android.view.View;
import android.widget.TextView;

/** Views of one CurrentListAdapter row. */
final class ViewHolder {
    final CurrentListAdapter adapter;
    TextView title;
    TextView artist;
    View removeView;

    ViewHolder(CurrentListAdapter adapter) {
        this.adapter = adapter;
    }
}
