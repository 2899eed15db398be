/*
 * Scans the media store on its own thread, building one MusicItem per audio row and posting
 * progress to the UI after each. Only a scan that finished without interruption is saved through
 * the store. The UI then shows the total and MusicPlayService is told the data changed.
 * interruptScan sets the flag that the loop checks on each row.
 */
package com.prisario.music.activity;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.menu.ConfirmDialog;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.ThreadUtils;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the device's audio from the media store in the background and stores it. An interrupted
 * scan saves nothing.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
	private ProgressBar progressBar;
	private TextView textView;
	private Thread scanThread;
	/**
	 * Volatile because the scan thread reads it while the UI thread sets it.
	 */
	private volatile boolean interrupted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		View titleLayout = findViewById(R.id.scan_title_layout);
		titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		setActionBarHeight(titleLayout);
		findViewById(R.id.scan_back).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.scan_progress);
		textView = (TextView) findViewById(R.id.scan_text);
		textView.setTextColor(MyApplication.instance.skin.getPrimaryTextColor());
		textView.setText(getString(R.string.scan_found, 0));
		scanThread = new Thread(new Runnable() {
			@Override
			public void run() {
				scan();
			}
		});
		scanThread.start();
	}

	private void scan() {
		final ArrayList<MusicItem> musics = new ArrayList<MusicItem>();
		String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.AudioColumns.GENRE};
		// The genre column is dropped on releases before Android 11; later, the column count
		// decides whether genre is read.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			projection = Arrays.copyOf(projection, 9);
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			// If the query fails or returns null, the exception is caught below and the list
			// cleared, so the done text reports 0.
			final int total = cursor.getCount();
			while (!interrupted && cursor.moveToNext()) {
				MusicItem music = new MusicItem();
				// Indexes follow the projection order above.
				music.setId(cursor.getInt(0));
				music.setTitle(cursor.getString(1));
				music.setArtist(orUnknown(cursor.getString(2)));
				music.setAlbum(orUnknown(cursor.getString(3)));
				music.setYear(cursor.getInt(4));
				music.setDuration(cursor.getInt(5));
				String path = cursor.getString(6);
				music.setPath(path);
				// Folder is the file path's parent; a missing path or parent stores an empty
				// folder.
				String folder = path == null ? null : new File(path).getParent();
				music.setFolderPath(folder == null ? "" : folder);
				// DATE_ADDED is in seconds; times 1000 gives milliseconds.
				music.setDateAdded(cursor.getLong(7) * 1000L);
				music.setSize(cursor.getLong(8));
				music.setGenre(orUnknown(projection.length > 9 ? cursor.getString(9) : null));
				musics.add(music);
				// Copied into a final local so each posted update shows the count at its own row.
				final int count = musics.size();
				ThreadUtils.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setMax(total);
						progressBar.setProgress(count);
						textView.setText(getString(R.string.scan_found, count));
					}
				});
			}
			// An interrupted scan leaves the loop early and skips the save.
			if (!interrupted)
				EqualizerPresetStore.getInstance().saveMusics(musics);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure nothing from this scan counts, and the done text below reports 0.
			musics.clear();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The screen is closing, so no final update is posted.
		if (interrupted)
			return;
		ThreadUtils.post(new Runnable() {
			@Override
			public void run() {
				// Max is at least 1 so an empty result still shows a full bar: 0 songs gives max 1
				// and progress 1.
				progressBar.setMax(Math.max(musics.size(), 1));
				progressBar.setProgress(progressBar.getMax());
				textView.setText(getString(R.string.scan_done, musics.size()));
				// Tells the service the music data changed, after the save above.
				MusicPlayService.notifyDataChanged(ScanMusicActivity.this);
			}
		});
	}

	private static String orUnknown(String value) {
		// A missing artist, album or genre gets the media store's unknown marker instead of null.
		return value == null ? MediaStore.UNKNOWN_STRING : value;
	}

	/** Stops the scan (nothing read so far is saved) and closes the screen. */
	public void interruptScan() {
		interrupted = true;
		// interrupt only wakes blocking calls; the loop itself stops on the flag.
		scanThread.interrupt();
		finish();
	}

	@Override
	public void onBackPressed() {
		// While scanning, back asks for confirmation instead of leaving; once the thread has
		// ended, it closes normally.
		if (scanThread.isAlive())
			ConfirmDialog.newForMode(2).show(getSupportFragmentManager(), null);
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The title's back button behaves exactly like system back.
		onBackPressed();
	}
}
