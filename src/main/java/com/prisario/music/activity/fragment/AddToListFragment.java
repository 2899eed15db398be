/*
 * Lets the user pick tracks to add to one MusicSet passed in the arguments. onCreateView reads the
 * set and builds the title bar and list. It then fills existingMusics with the set's current
 * tracks and gives the adapter every track from EqualizerPresetStore. selectedMusics holds the
 * user's picks, which the select-all button and updateSelection work from, and SaveMusicTask is
 * handed this fragment when Save is tapped. Save shows a LoadingDialog before starting the task,
 * and onDestroy dismisses it. The picks survive recreation through ObjectCache under the key
 * written in onSaveInstanceState.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.ObjectCache;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.LoadingDialog;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener {
    MusicSet musicSet;
    /**
     * Tracks the user has picked; package-visible, and both SelectAdapter and SaveMusicTask are
     * handed this fragment.
     */
    final ArrayList selectedMusics = new ArrayList();
    /**
     * Tracks already in musicSet; select-all leaves these out of selectedMusics, and
     * updateSelection counts them toward the full list.
     */
    final ArrayList existingMusics = new ArrayList();
    private MusicRecyclerView recyclerView;
    private View emptyView;
    private View titleLayout;
    private ImageView selectAllView;
    private TextView tipView;
    private TextView saveView;
    private SelectAdapter adapter;
    /**
     * Taken from the application skin when the fragment is constructed and taken again in
     * applySkin.
     */
    SkinConfig skin = MyApplication.instance.skin;

    final void updateSelection() {
        // The select-all icon lights only when something is picked and picks plus existing tracks
        // cover the whole adapter. With 10 tracks of which 3 are in the set, 7 picks light it and
        // 6 do not. A list where all 10 are already present stays unlit because the selection is
        // empty.
        this.selectAllView.setSelected(!this.selectedMusics.isEmpty() && this.selectedMusics.size() + this.existingMusics.size() == this.adapter.getItemCount());
        this.tipView.setText(this.getString(R.string.select_musics, this.selectedMusics.size()));
    }

    /**
     * Stores the set as a Serializable argument under "set", which onCreateView reads back.
     */
    public static AddToListFragment newInstance(MusicSet set) {
        AddToListFragment fragment = new AddToListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", set);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            this.musicSet = (MusicSet) args.getSerializable("set");
        }

        // With no usable argument the set falls back to id -1, so getName and getMusicList below
        // always get a non-null set.
        if (this.musicSet == null) {
            this.musicSet = new MusicSet(-1);
        }

        View view = inflater.inflate(R.layout.fragment_add_to_list, null);
        this.emptyView = view.findViewById(R.id.layout_list_empty);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.recyclerView.setEmptyView(view.findViewById(R.id.layout_list_empty));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // The adapter must exist before updateSelection runs further down, since that method reads
        // its item count.
        this.adapter = new SelectAdapter(this, inflater);
        this.recyclerView.setAdapter(this.adapter);
        this.titleLayout = view.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
        this.tipView = titleLayout.findViewById(R.id.main_info_tip);
        TextView titleView = this.titleLayout.findViewById(R.id.main_info_title);
        String addTo = this.activity.getString(R.string.add_to);
        titleView.setText(addTo + " " + this.musicSet.getName());
        this.selectAllView = this.titleLayout.findViewById(R.id.main_info_selectall);
        this.selectAllView.setOnClickListener(this);
        this.saveView = view.findViewById(R.id.main_info_save);
        this.saveView.setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
        // On recreation the selection comes back from ObjectCache, not the Bundle, and is empty when
        // the process was killed. Existing tracks and the full list are reread from the store.
        if (savedInstanceState != null) {
            this.selectedMusics.clear();
            ArrayList selection = (ArrayList) ObjectCache.get("FragmentAddToList_select");
            if (selection != null) {
                this.selectedMusics.addAll(selection);
            }
            this.existingMusics.clear();
            this.existingMusics.addAll(EqualizerPresetStore.getInstance().getMusicList(this.musicSet));
            this.adapter.setItems(EqualizerPresetStore.getInstance().getAllMusics());
            this.updateSelection();
        } else {
            this.refreshUi();
        }

        // Runs last because it touches titleLayout, selectAllView, saveView and emptyView, all
        // looked up above.
        this.applySkin();
        return view;
    }

    @Override
    public final void refreshUi() {
        // Drops any picks and rereads the set's tracks and the full list, so after a refresh
        // nothing is selected.
        this.selectedMusics.clear();
        this.existingMusics.clear();
        this.existingMusics.addAll(EqualizerPresetStore.getInstance().getMusicList(this.musicSet));
        this.adapter.setItems(EqualizerPresetStore.getInstance().getAllMusics());
        this.updateSelection();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hands the selection list to ObjectCache under the same key that onCreateView reads on
        // recreation.
        ObjectCache.put("FragmentAddToList_select", this.selectedMusics);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        this.selectAllView.setImageDrawable(this.skin.getSelectAllDrawable(this.activity));
        this.adapter.notifyDataSetChanged();
        ViewUtil.setBackground(this.saveView, DrawableUtil.createSelector(0x1affffff, 0x0dffffff));
        this.applySkinToEmptyView(this.emptyView, this.skin);
    }

    @Override
    public final void onDestroy() {
        LoadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_info_back:
                ((MainActivity) this.activity).closeFragment();
                break;
            case R.id.main_info_save:
                // The dialog is shown before the task starts; onDestroy also dismisses it if the
                // fragment goes away first.
                LoadingDialog.show(this.activity, this.activity.getString(R.string.loading));
                (new SaveMusicTask(this)).start();
                break;
            case R.id.main_info_selectall:
                // Toggles the icon first, then rebuilds the picks from scratch. Turning on picks
                // every adapter item not already in the set (10 items with 3 existing gives 7
                // picks); turning off leaves the picks empty.
                view.setSelected(!view.isSelected());
                this.selectedMusics.clear();
                if (view.isSelected()) {
                    this.selectedMusics.addAll(this.adapter.items);
                    this.selectedMusics.removeAll(this.existingMusics);
                }

                // Redraws every row, then recomputes the icon and the picked count.
                this.adapter.notifyDataSetChanged();
                this.updateSelection();
        }

    }
}
