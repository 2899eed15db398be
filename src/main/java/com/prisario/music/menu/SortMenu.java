/*
 * Base sort popup for the song list, extended by the album and artist sort menus. The constructor
 * prepares a focusable PopupWindow; show rebuilds the content through the overridable
 * createContentView on each call, so the checked row matches Settings at that moment, then places
 * the popup. Each row carries its index as a tag, and onClick maps it to a sort key or to the
 * reverse flag, saves it in Settings, reloads songs from EqualizerPresetStore, notifies
 * MusicPlayService and dismisses.
 */
package com.prisario.music.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public class SortMenu implements View.OnClickListener{
    /**
     * Sort keys in the same order as the first six row ids in createContentView; the reverse row
     * sits at index 6, one past the end.
     */
    private static final String[] sortKeys = new String[]{"title", "artist", "album", "folder_path", "date", "year"};
    protected Activity activity;
    protected PopupWindow popupWindow;
    /**
     * Read once at construction; its color filter tints the checked icons.
     */
    protected SkinConfig skin = MyApplication.instance.skin;

    /**
     * Linear search by equals that returns the first match or -1; a null or absent value gives -1,
     * e.g. value "artist" in {"title","artist"} gives 1.
     */
    protected static int indexOf(String[] values, String value){
        int index = 0;
        for (String item : values) {
            if (item.equals(value)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public SortMenu(Activity activity) {
        this.activity = activity;
        this.popupWindow = new PopupWindow(activity);
        // Focusable and outside-touchable, so a touch outside its bounds dismisses the popup.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setWidth(DisplayUtil.dpToPx(activity, 190.0f));
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 20dp in pixels, used as both width and height of each row's right-hand icon.
     */
    protected final int getIconSize() {
        return DisplayUtil.dpToPx(this.activity, 20.0f);
    }

    protected View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_music, null);
        int iconSize = getIconSize();
        int selectedIndex = indexOf(SortMenu.sortKeys, Settings.getInstance().getMusicSort());
        TextView[] views = new TextView[7];
        int[] ids = new int[]{R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder, R.id.sort_add_time, R.id.sort_year, R.id.sort_reverse};
        for (int i = 0; i < views.length; i++) {
            views[i] = (TextView) view.findViewById(ids[i]);
            Drawable drawable;
            if (i < views.length - 1) {
                if (selectedIndex == i) {
                    views[i].setSelected(true);
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_checked);
                    drawable.setColorFilter(skin.getColorFilter());
                } else {
                    drawable = this.activity.getResources().getDrawable(R.drawable.ic_radio_unchecked);
                    views[i].setSelected(false);
                }
            } else if (Settings.getInstance().isMusicSortReverse()) {
                views[i].setSelected(true);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                drawable.setColorFilter(skin.getColorFilter());
            } else {
                views[i].setSelected(false);
                drawable = this.activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
            }
            drawable.setBounds(0, 0, iconSize, iconSize);
            views[i].setCompoundDrawables(null, null, drawable, null);
            views[i].setOnClickListener( this);
            views[i].setTag(i);
        }
        if(ScreenUtil.isLandscape(this.activity)){
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    public final void show(View anchor, View parent) {
        View contentView = this.createContentView(this.activity);
        this.popupWindow.setContentView(contentView);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Portrait: pinned 5dp in from the top right of the anchor's window. Landscape: the
        // popup's right edge lands 10dp past the anchor's left edge, level with its top; e.g.
        // anchor x 800px at density 2 gives 800 - 380 + 20 = 440px.
        if(!ScreenUtil.isLandscape(this.activity)){
            this.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dpToPx(this.activity, 5.0f), 0);
        }else{
            this.popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, location[0] - this.popupWindow.getWidth() + DisplayUtil.dpToPx(activity, 10.0f), location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        int id = (Integer) view.getTag();
        // Tag 6 equals sortKeys.length and means the reverse row; negating its selected state,
        // which mirrors the stored flag, flips the direction.
        if (id == SortMenu.sortKeys.length) {
            Settings.getInstance().setMusicSortReverse(!view.isSelected());
        } else {
            Settings.getInstance().setMusicSort(sortKeys[id]);
        }
        EqualizerPresetStore.getInstance().reloadMusics();
        MusicPlayService.notifyDataChanged(this.activity);
        this.popupWindow.dismiss();
    }
}
