/*
 * Shows the songs of the set passed in the intent as a checkable list, and keeps the ticks in a
 * separate list rather than in the rows. A tap toggles one song, the select-all button ticks every
 * song or none, and the title counts the ticks. Add and delete each hand a copy of the ticked
 * songs to MusicAddDialog or ConfirmDialog. When data changes, onDataChanged reloads the list and
 * clears the ticks.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.ConfirmDialog;
import com.prisario.music.menu.MusicAddDialog;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

/** Batch edit of a set (intent extra "set"): check songs, then add them to a playlist or delete them. */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MusicSet set;
    /**
     * The adapter is built over this same list, so refreshData fills it in place instead of
     * replacing it.
     */
    private final ArrayList<MusicItem> musics = new ArrayList<MusicItem>();
    /**
     * Ticked songs, a subset of musics. It is searched with contains and remove, so matching uses
     * MusicItem equality, and it is cleared on each reload.
     */
    private final ArrayList<MusicItem> checked = new ArrayList<MusicItem>();
    private ArrayAdapter<MusicItem> adapter;
    private TextView titleView;
    private ImageView selectAllView;
    private SkinConfig skin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        set = (MusicSet) getIntent().getSerializableExtra("set");
        skin = MyApplication.instance.skin;
        View titleLayout = findViewById(R.id.edit_title_layout);
        titleLayout.setBackgroundColor(skin.getTitleBarColor());
        setActionBarHeight(titleLayout);
        titleView = (TextView) findViewById(R.id.edit_title);
        selectAllView = (ImageView) findViewById(R.id.edit_select_all);
        selectAllView.setImageDrawable(skin.getSelectAllDrawable(this));
        selectAllView.setOnClickListener(this);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_add).setOnClickListener(this);
        findViewById(R.id.edit_delete).setOnClickListener(this);
        // Resource id 0 because getView inflates its own row layout. Recycled rows are rebound
        // fully, check state included, so old ticks don't carry over to other songs.
        adapter = new ArrayAdapter<MusicItem>(this, 0, musics) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.activity_edit_item, parent, false);
                }
                MusicItem music = getItem(position);
                TextView title = (TextView) view.findViewById(R.id.edit_item_title);
                TextView artist = (TextView) view.findViewById(R.id.edit_item_artist);
                title.setText(music.getTitle());
                title.setTextColor(skin.getPrimaryTextColor());
                artist.setText(music.getArtist());
                artist.setTextColor(skin.getSecondaryTextColor());
                ((CheckBox) view.findViewById(R.id.edit_item_check)).setChecked(checked.contains(music));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.edit_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshData();
    }

    /** Rereads the set's songs and clears the checks (after an add or delete). */
    public void refreshData() {
        musics.clear();
        // Whatever the store returns for the set replaces the old rows.
        musics.addAll(EqualizerPresetStore.getInstance().getMusicList(set));
        // Ticks are dropped because the old items may no longer be in the list.
        checked.clear();
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    private void updateSelection() {
        titleView.setText(getString(R.string.select_musics, checked.size()));
        // Select-all lights only when every row is ticked; an empty list never counts as all
        // ticked, so 0 of 0 stays unselected.
        selectAllView.setSelected(!musics.isEmpty() && checked.size() == musics.size());
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MusicItem music = musics.get(position);
        // remove returns false when the song wasn't ticked, so one tap toggles: a ticked song is
        // unticked, any other is added.
        if (!checked.remove(music)) {
            checked.add(music);
        }
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_back:
                finish();
                break;
            case R.id.edit_select_all:
                // The button's selected state, kept by updateSelection, decides the direction:
                // with everything ticked the tap clears all, otherwise (even with some ticked) it
                // ticks all.
                boolean all = !view.isSelected();
                checked.clear();
                if (all) {
                    checked.addAll(musics);
                }
                adapter.notifyDataSetChanged();
                updateSelection();
                break;
            // Only add and delete reach here; with nothing ticked, both just show a tip.
            default:
                if (checked.isEmpty()) {
                    ToastUtil.show(this, R.string.edit_select_tip);
                } else if (view.getId() == R.id.edit_add) {
                    // Each dialog gets a copy, so later ticks on this screen don't change what it
                    // acts on.
                    MusicAddDialog.newInstance(new ArrayList<MusicItem>(checked)).show(getSupportFragmentManager(), null);
                } else {
                    ConfirmDialog.newForMusicList(new ArrayList<MusicItem>(checked)).show(getSupportFragmentManager(), null);
                }
        }
    }
}
