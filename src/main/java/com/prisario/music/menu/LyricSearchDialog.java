/*
 * Searches storage for lyric files on a background thread and lets the user link one to a song.
 * onCreateView reads the song from the arguments and starts the scan with ThreadUtils.execute. The
 * results come back through ThreadUtils.post and fill the list only if the fragment is still
 * added. A chosen path is stored by song id through EqualizerPresetStore, and every registered
 * PlayerStateListener is told that the lyric changed.
 */
package com.prisario.music.menu;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerStateListener;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the .lrc files in the song's folder and on the external storage whose names contain the
 * song's title; choosing one links it to the song.
 */
public class LyricSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private MusicItem music;
	private ArrayAdapter<String> adapter;
	private TextView tipView;

	public static LyricSearchDialog newInstance(MusicItem music) {
		LyricSearchDialog dialog = new LyricSearchDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (MusicItem) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lyric_search, container, false);
		tipView = (TextView) view.findViewById(R.id.lyric_search_tip);
		ListView listView = (ListView) view.findViewById(R.id.lyric_search_list);
		adapter = new ArrayAdapter<String>(activity, R.layout.dialog_lyric_search_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.lyric_search_cancel).setOnClickListener(this);
		// Both sides of the match are lower-cased with Locale.ROOT, so case is ignored the same
		// way under any device locale; String.valueOf turns a null title into the text "null".
		final String title = String.valueOf(music.getTitle()).toLowerCase(Locale.ROOT);
		// A song without a path skips the folder scan, and only external storage is searched.
		final String folder = music.getPath() == null ? null : new File(music.getPath()).getParent();
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				final List<String> found = new ArrayList<String>();
				if (folder != null) {
					// The song's folder is searched first, so its matches head the list.
					find(new File(folder), title, found, 0);
				}
				find(Environment.getExternalStorageDirectory(), title, found, 0);
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						// The scan can finish after the dialog has closed, and in that case the
						// views are left alone.
						if (isAdded()) {
							adapter.addAll(found);
							tipView.setText(R.string.lyric_search_empty);
							// The empty tip shows only when nothing matched.
							tipView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
						}
					}
				});
			}
		});
		return view;
	}

	private static void find(File dir, String title, List<String> found, int depth) {
		File[] files = dir.listFiles();
		// listFiles returns null for unreadable paths and for non-directories. Depth counts from 0
		// at each starting folder, so folders down to depth 12 are read and deeper ones are not.
		if (files == null || depth > 12) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.ROOT);
			if (file.isDirectory()) {
				// Hidden folders, whose names start with a dot, are skipped.
				if (!name.startsWith(".")) {
					find(file, title, found, depth + 1);
				}
			} else if (name.endsWith(".lrc") && name.contains(title) && !found.contains(file.getPath())) {
				found.add(file.getPath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EqualizerPresetStore.getInstance().setLyricPath(music.getId(), adapter.getItem(position));
		// Iterates over a copy so that a listener may register or unregister during the callback
		// without breaking the loop.
		for (PlayerStateListener listener : new ArrayList<PlayerStateListener>(MyApplication.instance.listeners)) {
			listener.onLyricChanged();
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
