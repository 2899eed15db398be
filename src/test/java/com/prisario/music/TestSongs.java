/*
 * Serves a test media store as a content provider registered under "media": install resets the
 * shared rows and root directory, and add writes each song file, its row and a duration that the
 * mocked player reports. scan then runs the app's scan activity and waits until it shows the final
 * count. services replays the start and stop intents that the app sent since the last call.
 * waitFor turns the main looper until a condition holds. All of this state is static and shared,
 * so install must run before add, and before any query runs.
 */
package com.prisario.music;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's media store for tests: songs made as files, served by a "media" provider. */
public final class TestSongs extends ContentProvider {
	/**
	 * Order matches the row arrays built in add; query looks values up by name, so a projection
	 * may ask for them in any order.
	 */
	static final String[] COLUMNS = {"_id", "title", "artist", "album", "genre", "year", "duration", "_data",
			"date_added", "_size"};
	static MatrixCursor rows;
	static File dir;
	/**
	 * Keyed by service class name, so a second start intent reuses the created service and only
	 * calls onStartCommand again.
	 */
	static final Map<String, ServiceController<?>> running = new HashMap<>();
	/**
	 * Controllers created under an earlier application are dropped once a new test's application
	 * appears.
	 */
	static Application runningApp;

	/** Registers the provider with no songs; each test adds its own. */
	public static void install(File root) {
		rows = new MatrixCursor(COLUMNS);
		dir = root;
		Robolectric.buildContentProvider(TestSongs.class).create("media");
	}

	/** Adds a song file (folder/title.mp3) and its row; the player knows its duration. */
	public static File add(int id, String title, String artist, String album, String genre, String folder) {
		// For example, add(3, "A", ..., "music") writes dir/music/A.mp3 holding "song" and adds a
		// row with year 2003, duration 60000, date_added 3000 and size 4, the byte length of
		// "song".
		File file = new File(new File(dir, folder), title + ".mp3");
		write(file, "song");
		rows.addRow(new Object[]{id, title, artist, album, genre, 2000 + id, 60000, file.getPath(), 1000L * id,
				4L});
		// ShadowMediaPlayer needs media info for a data source before that source can be prepared;
		// this gives 60000 ms of length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		return file;
	}

	/** Runs the app's scan and waits until it has stored every song. */
	public static void scan() {
		ScanMusicActivity activity = Robolectric.setupActivity(ScanMusicActivity.class);
		TextView text = activity.findViewById(R.id.scan_text);
		// The expected text takes the number of rows added so far, so songs added after this call
		// are not waited for. If the text never matches, waitFor throws after 10 seconds.
		String done = activity.getString(R.string.scan_done, rows.getCount());
		waitFor(() -> done.contentEquals(text.getText()));
		activity.finish();
	}

	static void write(File file, String text) {
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		} catch (IOException e) {
			// Wrapped so that callers such as add need not declare IOException.
			throw new RuntimeException(e);
		}
	}

	/** Runs the services that the app started or stopped since the last call, as Android would. */
	public static void services() {
		Application app = RuntimeEnvironment.getApplication();
		if (app != runningApp)
			running.clear();
		runningApp = app;
		ShadowApplication shadow = shadowOf(app);
		// Each pending intent is consumed once, so the next call sees only newer starts.
		for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
			String name = intent.getComponent().getClassName();
			if (!running.containsKey(name))
				running.put(name, Robolectric.buildService(serviceClass(name)).create());
			running.get(name).withIntent(intent).startCommand(0, 0);
		}
		for (Intent intent; (intent = shadow.getNextStoppedService()) != null; ) {
			ServiceController<?> service = running.remove(intent.getComponent().getClassName());
			// Stopping a service that this class never started gives null and is ignored.
			if (service != null)
				service.destroy();
		}
		// Runs work that the services' start and destroy calls posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends android.app.Service> serviceClass(String name) {
		try {
			return (Class<? extends android.app.Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (background threads finish on their own). */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline of 10 seconds for the condition.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Work posted by background threads only runs here, and the 10 ms sleep gives those
			// threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last idle runs anything posted after the condition became true; with an always-true
		// condition this is the only idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// A null projection returns every column.
		String[] columns = projection != null ? projection : COLUMNS;
		MatrixCursor copy = new MatrixCursor(columns);
		// Position -1 makes the first moveToNext land on row 0. The selection, arguments and sort
		// order are ignored, so every query returns all rows in the order they were added.
		for (rows.moveToPosition(-1); rows.moveToNext(); ) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < row.length; i++)
				row[i] = rows.getString(rows.getColumnIndexOrThrow(columns[i]));
			copy.addRow(row);
		}
		return copy;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Writes change nothing and report no row, so the store only changes through add.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
