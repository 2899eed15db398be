/*
 * Shows a titled dialog of actions for one music set, laid out as a three-column grid.
 * `newInstance` stores the set in the fragment's arguments, and `onCreateView` reads it back and
 * picks which actions to offer from the set's id. Each action's label resource also serves as its
 * row's view id, so `onItemClick` switches on string resource ids. Every click closes this dialog
 * first, then opens a follow-up dialog, calls the play service or starts a share chooser.
 */
package com.prisario.music.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.artwork.MusicArtwork;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

public final class ListMenuFragment extends BaseDialogFragment implements
		AdapterView.OnItemClickListener {
	
	/**
	 * The set is stored as a Serializable argument so it can be restored along with the fragment.
	 */
	public static ListMenuFragment newInstance(MusicSet set) {
		ListMenuFragment fragment = new ListMenuFragment();
		if (set != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("set", set);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	/**
	 * Filled in `onCreateView`; `onItemClick` uses it for every action.
	 */
	private MusicSet set;

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			set = (MusicSet) getArguments().getSerializable("set");
		}
		View view = inflater.inflate(R.layout.dialog_list_menu,
				null);
		GridView gridView = (GridView) view
				.findViewById(R.id.music_menu_grid);
		// The grid follows the order items are added, so play and enqueue always come first.
		ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
		items.add(new MenuItem2(R.string.operation_play,
				R.drawable.ic_menu_play));
		items.add(new MenuItem2(R.string.operation_enqueue,
				R.drawable.ic_menu_enqueue));
		
		// Each check below adds one item. For example, id 2 gets Play, Enqueue, Rename, Artwork,
		// Share and Delete; id 1 gets only Play, Enqueue and Share; id -3 gets Play, Enqueue and
		// Add to.
		if(set.getId() > 1){
			items.add(new MenuItem2(R.string.list_rename,R.drawable.ic_menu_rename));
		}
		if(set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || 
				set.getId() == -8 || set.getId() == -3 || set.getId() == -2){
			items.add(new MenuItem2(R.string.add_to,
					R.drawable.ic_menu_add));
		}
		if(set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || 
				set.getId() == -8 || set.getId() > 1){
			items.add(new MenuItem2(R.string.dlg_manage_artwork,R.drawable.ic_menu_artwork));
		}
		if(set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || 
				set.getId() == -8 || set.getId() > 0){
			items.add(new MenuItem2(R.string.slidingmenu_share,R.drawable.ic_menu_share));
		}
		if(set.getId() > 1){
			items.add(new MenuItem2(R.string.list_delete,R.drawable.ic_menu_remove));
		}
		
		// This delete shares the remove icon with the one above but has a different label, so it
		// is routed to `newForMusicSet` rather than `newForPlaylist`.
		if(set.getId() == -5 || set.getId() == -6 || set.getId() == -4 || 
				set.getId() == -8){
			items.add(new MenuItem2(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
		}

		MenuAdapter adapter = new MenuAdapter(this, inflater, items);
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.music_menu_title);
		// folder sets are named by their path, so only the last segment is shown
		if(set.getId() == -6){
			File file = new File(set.getName());
			title.setText(file.getName());
		}else{
			title.setText(set.getName());
		}
		
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		ArrayList<MusicItem> arrayList = null;
		// The dialog closes before any action runs, including the branches that open another
		// dialog.
		dismiss();
		// each item view carries its label resource as id
		switch (view.getId()) {
		default:
			break;
			
		case R.string.add_to:
			MusicAddDialog.newInstance(set).show(getFragmentManager(), null);
			break;
			
		case R.string.operation_enqueue:
			MusicPlayService.enqueueMusicSet(activity, set);
			break;

		case R.string.operation_play:
			MusicPlayService.playMusicSet(activity, set, null);
			break;
			
		case R.string.list_rename:
			PlaylistEditFragment.newInstance(set, null, 1).show(getFragmentManager(), null);
			break;
			
		case R.string.list_delete:
			ConfirmDialog.newForPlaylist(set).show(getFragmentManager(), null);
			break;
			
		case R.string.equize_edit_delete:
			ConfirmDialog.newForMusicSet(set).show(getFragmentManager(), null);
			break;
			
		case R.string.slidingmenu_share:
			// Sharing sends one file Uri per track. An empty list shows a toast and sends nothing.
			arrayList = EqualizerPresetStore.getInstance().getMusicList(set);
			if (arrayList.isEmpty()) {
				ToastUtil.show(activity, R.string.list_is_empty);
				break;
			}
			ArrayList<Uri> musicItemFileURI = new ArrayList<Uri>();
			for (MusicItem item : arrayList) {
				musicItemFileURI.add(Uri.fromFile(new File(item.getPath())));
			}

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					musicItemFileURI);
			intent.setType("audio/*");
			// If no activity can take the chooser, the exception is only printed, so the click
			// ends without a crash.
			try {
				activity.startActivity(Intent.createChooser(intent,
						getString(R.string.slidingmenu_share)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case  R.string.dlg_manage_artwork:
			// The album and artist fields are filled by id: -4 puts the name in artist, and -6
			// uses only the last path segment. Any other id not listed leaves without opening the
			// dialog.
			MusicArtwork artworkInfo = new MusicArtwork(1,set.getId(),set.getName());
			if (set.getId() == -5) {
				artworkInfo.album = set.getName();
				artworkInfo.artist = "";
			}else if (set.getId() == -6){
				File file = new File(set.getName());
				artworkInfo.album = file.getName();
				artworkInfo.artist = "";
			}else if(set.getId() == -4){
				artworkInfo.album = "";
				artworkInfo.artist = set.getName();
			}else if(set.getId() == -8){
				artworkInfo.album = set.getName();
				artworkInfo.artist = "";
			}else if(set.getId() > 1){
				artworkInfo.album = set.getName();
				artworkInfo.artist = "";
			}else{
				break;
			}
			ArtworkDialog.newInstance(artworkInfo).show(getFragmentManager(), null);
			break;
		}
	}
	
}
