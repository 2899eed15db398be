/*
 * Binds each row of the play-queue dialog from the owning fragment's musicList and music fields,
 * which it reads afresh on every call, so the fragment only has to call notifyDataSetChanged()
 * after changing them. Rows are recycled through a ViewHolder kept in the view's tag, and the row
 * equal to the current track is tinted with the theme accent.
 */
package com.prisario.music.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;
import com.prisario.music.entity.MusicItem;

final class CurrentListAdapter extends BaseAdapter {
    final CurrentListFragment outer;
    private LayoutInflater inflater;
    private int titleColor;
    private int artistColor;

    public CurrentListAdapter(CurrentListFragment currentListFragment) {
        outer = currentListFragment;
        inflater = LayoutInflater.from(currentListFragment.activity);
        // Fixed opaque ARGB colours for rows other than the current track.
        titleColor = 0xff3d3d3d;
        artistColor = 0xff7e7b83;
    }

    private MusicItem getMusic(int position) {
        return (MusicItem) this.outer.musicList.get(position);
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so getView is never asked to read it.
        return this.outer.musicList != null ? this.outer.musicList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_current_list_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(
                    R.id.current_list_music_title);
            holder.artist = (TextView) convertView.findViewById(
                    R.id.current_list_music_artist);
            holder.removeView = convertView.findViewById(
                    R.id.current_list_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MusicItem music = getMusic(position);
        // A recycled row may still carry the accent, so every other row is reset to these colours.
        if (outer.music != null && outer.music.equals(music)) {
            holder.title.setTextColor(outer.theme.accentColor);
            holder.artist.setTextColor(outer.theme.accentColor);
        } else {
            holder.title.setTextColor(this.titleColor);
            holder.artist.setTextColor(this.artistColor);
        }
        holder.title.setText(music.getTitle());
        holder.artist.setText(" - " + music.getArtist());
        // Each bind gets a new listener holding this row's item, so a reused view never removes
        // the track it showed before.
        holder.removeView.setOnClickListener(new RemoveClickListener(this, music));
        return convertView;
    }
}
