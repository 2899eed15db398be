/*
 * Supplies the track menu's grid cells from a list of MenuItem2 entries, each an icon and a text
 * resource.
 */
package com.prisario.music.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;

final class MusicMenuAdapter extends BaseAdapter {
    final MusicMenuFragment outer;
    ArrayList items;
    LayoutInflater inflater;

    public MusicMenuAdapter(MusicMenuFragment menuFragment, LayoutInflater layoutInflater, ArrayList arrayList) {
        outer = menuFragment;
        items = arrayList;
        inflater = layoutInflater;
    }

    /**
     * The list must hold only MenuItem2 objects; the cast is unchecked.
     */
    private MenuItem2 getMenuItem(int position) {
        return (MenuItem2) items.get(position);
    }

    @Override
    public final int getCount() {
        // No null check, unlike the queue adapter: the list is given at construction.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getMenuItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every bind inflates a new cell.
        convertView = inflater.inflate(R.layout.dialog_menu_item, null);
        ImageView imageView = (ImageView) convertView.findViewById(
                R.id.item_image);
        TextView textView = (TextView) convertView.findViewById(
                R.id.item_text);
        MenuItem2 menuItem = this.getMenuItem(position);
        imageView.setImageResource(menuItem.iconId);
        textView.setText(menuItem.textId);
        // The view id becomes the text resource id; MusicMenuFragment.onItemClick switches on it
        // to choose the action, so both sides must use the same string resources.
        convertView.setId(menuItem.textId);
        return convertView;
    }
}
