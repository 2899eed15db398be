/*
 * Holds the player's SQLite data in music.db and answers every list, count and update the app
 * makes on it. Database work goes through getDatabase on one shared helper that getInstance
 * builds. A song list is built from a FROM clause that from picks by set id and an ORDER BY from
 * Settings or the set kind, then read by queryMusics in the column order of COLUMNS. Batch writes
 * wrap their loops in one transaction, and the single-row helpers they call join it.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.Settings;
import com.prisario.music.util.StringUtil;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's database: songs (musictbl, with their play record and lyric link), playlists and
 * their members, artwork pictures and equalizer presets. Sort keys in ORDER BY are the sort
 * menus' fixed keys, read from Settings; every value goes as a parameter.
 */
public final class EqualizerPresetStore extends SQLiteOpenHelper {
	/**
	 * queryMusics reads these by index (0 id through 10 size), so the order must stay;
	 * musictbl._id is qualified because playlist queries join music_playlist, which has its own
	 * _id.
	 */
	private static final String COLUMNS = "musictbl._id, title, artist, album, genre, year, duration, data, folder_path, date, size";
	/**
	 * How many of the newest songs by date the recently added set (-3) holds.
	 */
	private static final int RECENT_ADD_LIMIT = 100;
	/**
	 * The shared helper, rebuilt by getInstance when it was made with another application context.
	 */
	private static EqualizerPresetStore instance;
	private final Context context;

	/**
	 * The version is fixed at 1, so on a new database only onCreate runs and builds the whole
	 * schema.
	 */
	private EqualizerPresetStore(Context context) {
		super(context, "music.db", null, 1);
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls build one helper; the identity check makes a new
	 * helper if MyApplication.instance has been replaced, since the helper keeps the context it
	 * was built with.
	 */
	public static synchronized EqualizerPresetStore getInstance() {
		if (instance == null || instance.context != MyApplication.instance)
			instance = new EqualizerPresetStore(MyApplication.instance);
		return instance;
	}

	/**
	 * Runs once, when music.db doesn't exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// musictbl _id has no autoincrement: saveMusics stores each scanned song under its own id,
		// so playlists, song artwork and play records keep matching it across scans; play_time,
		// play_count and lrc_path aren't in saveMusics' values and survive a rescan.
		db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, genre TEXT, year INTEGER, duration INTEGER, data TEXT, folder_path TEXT, date INTEGER, size INTEGER, play_time INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0, lrc_path TEXT)");
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER DEFAULT 0)");
		// One row per membership; sort orders a playlist's songs, and _id breaks ties between
		// equal sorts.
		db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, music_id INTEGER, playlist_id INTEGER, sort INTEGER DEFAULT 0)");
		// s_id is a song id for type 0 or a set id for type 1; s_name tells apart named sets that
		// share an id.
		db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_id INTEGER, s_name TEXT, type INTEGER, path TEXT)");
		// levels holds comma-separated band levels; custom 0 marks a built-in preset.
		db.execSQL("CREATE TABLE equalizer_preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT, custom INTEGER)");
		ContentValues values = new ContentValues();
		// Favourites is always playlist 1: isFavourite and getPlaylists(false) depend on that id.
		values.put("_id", 1);
		values.put("name", context.getString(R.string.favourites));
		values.put("sort", 0);
		db.insert("playlist", null, values);
	}

	/**
	 * Empty: with the version fixed at 1 there is no older schema to move from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * SQLiteOpenHelper keeps the opened database and hands it back on later calls, so callers
	 * don't close it.
	 */
	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	/** Closes the cursor; the database stays open. */
	public void close(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Turns ids and names into the String parameters that rawQuery, update and delete take.
	 */
	private static String[] args(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = String.valueOf(values[i]);
		return args;
	}

	/**
	 * First column of the first row, or 0 when the query returns no row.
	 */
	private int queryInt(String sql, String... args) {
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, args);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			close(cursor);
		}
	}

	/**
	 * null when the query returns no row.
	 */
	private String queryString(String sql, String... args) {
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, args);
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			close(cursor);
		}
	}

	/**
	 * The SELECT must list COLUMNS in that order; play record and lyric path aren't loaded into
	 * the items.
	 */
	private ArrayList<MusicItem> queryMusics(String sql, String... args) {
		ArrayList<MusicItem> list = new ArrayList<MusicItem>();
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, args);
			while (cursor.moveToNext()) {
				MusicItem music = new MusicItem();
				music.setId(cursor.getInt(0));
				music.setTitle(cursor.getString(1));
				music.setArtist(cursor.getString(2));
				music.setAlbum(cursor.getString(3));
				music.setGenre(cursor.getString(4));
				music.setYear(cursor.getInt(5));
				music.setDuration(cursor.getInt(6));
				music.setPath(cursor.getString(7));
				music.setFolderPath(cursor.getString(8));
				music.setDateAdded(cursor.getLong(9));
				music.setSize(cursor.getLong(10));
				list.add(music);
			}
		} finally {
			close(cursor);
		}
		return list;
	}

	/** The musictbl column a set type groups by, or null. */
	private static String groupColumn(int type) {
		switch (type) {
		case -4:
			return "artist";
		case -5:
			return "album";
		case -6:
			return "folder_path";
		case -8:
			return "genre";
		default:
			return null;
		}
	}

	/** FROM and WHERE of a set's songs; playlists and named sets take one parameter. */
	private static String from(int id) {
		if (id > 0)
			return " FROM musictbl JOIN music_playlist ON music_id = musictbl._id WHERE playlist_id = ?";
		// Recently played: a song drops out once updatePlayRecords writes time 0.
		if (id == -2)
			return " FROM musictbl WHERE play_time > 0";
		// The newest ids are picked in a subquery so the outer query can still take its own ORDER
		// BY.
		if (id == -3)
			return " FROM musictbl WHERE _id IN (SELECT _id FROM musictbl ORDER BY date DESC LIMIT " + RECENT_ADD_LIMIT + ")";
		String column = groupColumn(id);
		return column == null ? " FROM musictbl" : " FROM musictbl WHERE " + column + " = ?";
	}

	/**
	 * All songs and named sets sort by the key and direction chosen in Settings.
	 */
	private static String musicOrder() {
		Settings settings = Settings.getInstance();
		return orderBy(settings.getMusicSort(), settings.isMusicSortReverse());
	}

	/** Text keys order ignoring case. */
	private static String orderBy(String key, boolean reverse) {
		// Example: key title with reverse true gives "title COLLATE NOCASE DESC"; the key is put
		// into the SQL as text, so it has to be a column name.
		return key + " COLLATE NOCASE" + (reverse ? " DESC" : "");
	}

	// ---------------- songs ----------------

	/** Songs (-1) or the artists, albums, folders, genres (-4, -5, -6, -8). */
	public int getCount(int type) {
		String column = groupColumn(type);
		// Example: -5 gives count(DISTINCT album), the number of albums, while -1 gives count(*),
		// the number of songs; DISTINCT skips NULL, so songs with no album add no album.
		return queryInt("SELECT count(" + (column == null ? "*" : "DISTINCT " + column) + ") FROM musictbl");
	}

	/** Songs in a set without a name: -1, -2, -3 or a playlist. */
	public int getMusicCount(int setId) {
		// Only a playlist id takes a parameter; -1, -2 and -3 take none.
		return setId > 0 ? queryInt("SELECT count(*)" + from(setId), args(setId)) : queryInt("SELECT count(*)" + from(setId));
	}

	/**
	 * Playlists keep their stored member order, recently played runs newest play first and
	 * recently added newest date first; other sets use the Settings sort.
	 */
	public ArrayList<MusicItem> getMusicList(MusicSet set) {
		int id = set.getId();
		if (id > 0)
			return queryMusics("SELECT " + COLUMNS + from(id) + " ORDER BY music_playlist.sort, music_playlist._id", args(id));
		if (id == -2)
			return queryMusics("SELECT " + COLUMNS + from(id) + " ORDER BY play_time DESC");
		if (id == -3)
			return queryMusics("SELECT " + COLUMNS + from(id) + " ORDER BY date DESC");
		String sql = "SELECT " + COLUMNS + from(id) + " ORDER BY " + musicOrder();
		// A named set passes its name as the one parameter; other ids pass none.
		return groupColumn(id) == null ? queryMusics(sql) : queryMusics(sql, String.valueOf(set.getName()));
	}

	/**
	 * -1 has no group column and no WHERE, so this is every song in the Settings order.
	 */
	public ArrayList<MusicItem> getAllMusics() {
		return getMusicList(new MusicSet(-1));
	}

	public List<MusicSet> getMusicSets(int type) {
		return getMusicSets(type, null);
	}

	/**
	 * The artists, albums, folders or genres with their counts; with an artist, only those that
	 * hold the artist's songs (counting all their songs).
	 */
	public List<MusicSet> getMusicSets(int type, String artist) {
		String column = groupColumn(type);
		// The default is the group column by name; albums and artists use their own Settings sort
		// instead.
		String order = orderBy(column, false);
		if (type == -5)
			order = orderBy(Settings.getInstance().getAlbumSort(), Settings.getInstance().isAlbumSortReverse());
		else if (type == -4)
			order = orderBy(Settings.getInstance().getArtistSort(), Settings.getInstance().isArtistSortReverse());
		// Example: type -5 with artist X lists every album holding a song by X, and each count
		// covers all of that album's songs, not only X's; GROUP BY makes one row per value, NULL
		// included.
		String sql = "SELECT " + column + ", count(musictbl._id) FROM musictbl"
				+ (artist == null ? "" : " WHERE " + column + " IN (SELECT " + column + " FROM musictbl WHERE artist = ?)")
				+ " GROUP BY " + column + " ORDER BY " + order;
		List<MusicSet> sets = new ArrayList<MusicSet>();
		Cursor cursor = null;
		try {
			// With no artist the SQL has no ?, so no arguments are passed.
			cursor = getDatabase().rawQuery(sql, artist == null ? null : args(artist));
			while (cursor.moveToNext()) {
				MusicSet set = new MusicSet(type, cursor.getString(0));
				set.setMusicCount(cursor.getInt(1));
				sets.add(set);
			}
		} finally {
			close(cursor);
		}
		return sets;
	}

	/** Title, artist or album contains the text; a blank text finds nothing. */
	public ArrayList<MusicItem> searchMusics(String text) {
		if (StringUtil.isBlank(text))
			return new ArrayList<MusicItem>();
		// instr on lowercased text makes the match ignore case and takes the text literally, with
		// no LIKE wildcards; the same text fills all three parameters.
		return queryMusics("SELECT " + COLUMNS + " FROM musictbl WHERE instr(lower(title), lower(?)) > 0 OR instr(lower(artist), lower(?)) > 0"
				+ " OR instr(lower(album), lower(?)) > 0 ORDER BY " + musicOrder(), text, text, text);
	}

	public void deleteMusic(int musicId) {
		SQLiteDatabase db = getDatabase();
		// The song's playlist rows and its own artwork (type 0) go with it, so nothing stays keyed
		// to the removed id.
		db.delete("musictbl", "_id = ?", args(musicId));
		db.delete("music_playlist", "music_id = ?", args(musicId));
		db.delete("album_picture", "type = 0 AND s_id = ?", args(musicId));
	}

	public void deleteMusics(List<MusicItem> musics) {
		SQLiteDatabase db = getDatabase();
		// One transaction for the batch; deleteMusic's writes go through the same database and
		// join it.
		db.beginTransaction();
		try {
			for (MusicItem music : musics)
				deleteMusic(music.getId());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores a scan: inserts new songs, updates kept ones (their playlist rows stay), deletes the gone. */
	public void saveMusics(List<MusicItem> musics) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// Ids of the scanned songs; a stored song missing from this set is removed after the
			// loop, so an empty scan removes every song.
			Set<Integer> ids = new HashSet<Integer>();
			for (MusicItem music : musics) {
				ids.add(music.getId());
				ContentValues values = new ContentValues();
				values.put("title", music.getTitle());
				values.put("artist", music.getArtist());
				values.put("album", music.getAlbum());
				values.put("genre", music.getGenre());
				values.put("year", music.getYear());
				values.put("duration", music.getDuration());
				values.put("data", music.getPath());
				values.put("folder_path", music.getFolderPath());
				values.put("date", music.getDateAdded());
				values.put("size", music.getSize());
				// Update first, so a known song keeps its play record, lyric path and playlist
				// rows; only when no row has that id is it inserted under the scan's id.
				if (db.update("musictbl", values, "_id = ?", args(music.getId())) == 0) {
					values.put("_id", music.getId());
					db.insert("musictbl", null, values);
				}
			}
			// getAllMusics reads inside the open transaction and already sees the rows just
			// written.
			for (MusicItem music : getAllMusics()) {
				if (!ids.contains(music.getId()))
					deleteMusic(music.getId());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// No cache: every list is read from the database when asked, so these have nothing to drop.
	public void reloadMusics() {
	}

	public void reloadAlbums() {
	}

	public void reloadArtists() {
	}

	/** Stores the member order of a playlist. */
	public void updateMusicOrder(MusicSet set, List<MusicItem> musics) {
		// Only playlists (positive ids) store a member order; other sets are left as they are.
		if (set.getId() <= 0)
			return;
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (int i = 0; i < musics.size(); i++) {
				// Sorts run 1, 2, 3 in list order, and members missing from the list keep their
				// old sort; the same ContentValues is reused with its sort overwritten on each
				// pass.
				values.put("sort", i + 1);
				db.update("music_playlist", values, "playlist_id = ? AND music_id = ?", args(set.getId(), musics.get(i).getId()));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Writes each set's sort. */
	public void updatePlaylistOrder(List<MusicSet> sets) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (MusicSet set : sets) {
				// Each set's sort is taken as the caller set it; an id with no row updates
				// nothing.
				values.put("sort", set.getSort());
				db.update("playlist", values, "_id = ?", args(set.getId()));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ---------------- playlists ----------------

	/** Favourites (when asked) and the user playlists, in their stored order, with their counts. */
	public List<MusicSet> getPlaylists(boolean withFavourite) {
		List<MusicSet> sets = new ArrayList<MusicSet>();
		Cursor cursor = null;
		try {
			// The count joins musictbl, so rows of songs no longer stored aren't counted; _id >= 1
			// takes in Favourites and >= 2 leaves it out, ordered by sort with _id for ties.
			cursor = getDatabase().rawQuery("SELECT _id, name, sort, (SELECT count(*) FROM music_playlist JOIN musictbl ON musictbl._id = music_id"
					+ " WHERE playlist_id = playlist._id) FROM playlist WHERE _id >= ? ORDER BY sort, _id", args(withFavourite ? 1 : 2));
			while (cursor.moveToNext()) {
				MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1));
				set.setSort(cursor.getInt(2));
				set.setMusicCount(cursor.getInt(3));
				sets.add(set);
			}
		} finally {
			close(cursor);
		}
		return sets;
	}

	public MusicSet createPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// A new playlist goes last: the highest sort plus one, or 1 when no row has a sort.
		values.put("sort", queryInt("SELECT ifnull(max(sort), 0) + 1 FROM playlist"));
		long id = getDatabase().insert("playlist", null, values);
		return new MusicSet((int) id, name);
	}

	/**
	 * Exact, case-sensitive match on the name.
	 */
	public boolean isPlaylistNameExists(String name) {
		return queryInt("SELECT count(*) FROM playlist WHERE name = ?", name) > 0;
	}

	/** False when the song is already in the playlist. */
	public boolean addMusicToPlaylist(int musicId, int playlistId) {
		// Checked first so a song appears at most once in a playlist, as the table itself allows
		// duplicate rows.
		if (queryInt("SELECT count(*) FROM music_playlist WHERE music_id = ? AND playlist_id = ?", args(musicId, playlistId)) > 0)
			return false;
		ContentValues values = new ContentValues();
		values.put("music_id", musicId);
		values.put("playlist_id", playlistId);
		// Goes after the playlist's current last sort, or gets 1 in an empty playlist.
		values.put("sort", queryInt("SELECT ifnull(max(sort), 0) + 1 FROM music_playlist WHERE playlist_id = ?", args(playlistId)));
		return getDatabase().insert("music_playlist", null, values) != -1;
	}

	/** True when at least one song was added. */
	public boolean addMusicsToPlaylist(List<MusicItem> musics, MusicSet playlist) {
		boolean added = false;
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (MusicItem music : musics)
				added |= addMusicToPlaylist(music.getId(), playlist.getId());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public boolean addSetToPlaylist(MusicSet source, MusicSet playlist) {
		// Adds the source set's songs in the order its list query returns them.
		return addMusicsToPlaylist(getMusicList(source), playlist);
	}

	public void addQueueToPlaylist(List<MusicItem> musics, int playlistId) {
		// addMusicsToPlaylist reads only the playlist's id, so a set built from the id alone is
		// enough.
		addMusicsToPlaylist(musics, new MusicSet(playlistId));
	}

	public void removeMusicFromPlaylist(int musicId, int playlistId) {
		getDatabase().delete("music_playlist", "music_id = ? AND playlist_id = ?", args(musicId, playlistId));
	}

	public boolean isFavourite(int musicId) {
		return queryInt("SELECT count(*) FROM music_playlist WHERE music_id = ? AND playlist_id = 1", args(musicId)) > 0;
	}

	// ---------------- play records ----------------

	/**
	 * Stores a song's last play time and play count (musicId 0: every song). A count >= 0 is
	 * stored as is (the player passes getPlayCount(id) + 1); time 0 with count -1 clears the record,
	 * which takes the song out of the recently played list.
	 */
	public void updatePlayRecords(int musicId, long time, int count) {
		ContentValues values = new ContentValues();
		values.put("play_time", time);
		// A negative count is stored as 0, so -1 clears the count.
		values.put("play_count", Math.max(count, 0));
		// With musicId 0 the update has no WHERE and touches every song.
		if (musicId == 0)
			getDatabase().update("musictbl", values, null, null);
		else
			getDatabase().update("musictbl", values, "_id = ?", args(musicId));
	}

	public int getPlayCount(int musicId) {
		// Also 0 for an unknown id, since queryInt returns 0 when no row comes back.
		return queryInt("SELECT play_count FROM musictbl WHERE _id = ?", args(musicId));
	}

	// ---------------- artwork (type 0 a song, 1 a set) ----------------

	public String getArtworkPath(int type, int id) {
		return getArtworkPath(type, id, null);
	}

	/** Named sets (-4, -5, -6, -8) share their id: their name tells them apart. */
	public String getArtworkPath(int type, int id, String name) {
		// Without a name any row of that type and id matches, and the first one returned is used.
		if (name == null)
			return queryString("SELECT path FROM album_picture WHERE type = ? AND s_id = ?", args(type, id));
		return queryString("SELECT path FROM album_picture WHERE type = ? AND s_id = ? AND s_name = ?", args(type, id, name));
	}

	public void setArtworkPath(int type, int id, String name, String path) {
		// Deleting first keeps one picture per key, since the table allows duplicate rows.
		deleteArtwork(type, id, name);
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("s_id", id);
		values.put("s_name", name);
		values.put("path", path);
		getDatabase().insert("album_picture", null, values);
	}

	public void deleteArtwork(int type, int id) {
		deleteArtwork(type, id, null);
	}

	/** A song's artwork (type 0) goes by its id alone. */
	public void deleteArtwork(int type, int id, String name) {
		// Type 0 ignores the name, so a song's picture goes whatever name it was stored with; with
		// no name every picture of that type and id is removed, those of named sets sharing the id
		// included.
		if (name == null || type == 0)
			getDatabase().delete("album_picture", "type = ? AND s_id = ?", args(type, id));
		else
			getDatabase().delete("album_picture", "type = ? AND s_id = ? AND s_name = ?", args(type, id, name));
	}

	// ---------------- lyrics ----------------

	public String getLyricPath(int musicId) {
		// null when the song has no row or no lyric set.
		return queryString("SELECT lrc_path FROM musictbl WHERE _id = ?", args(musicId));
	}

	public void setLyricPath(int musicId, String path) {
		ContentValues values = new ContentValues();
		values.put("lrc_path", path);
		getDatabase().update("musictbl", values, "_id = ?", args(musicId));
	}

	// ---------------- equalizer presets ----------------

	/** Every preset, built-in ones first. */
	public List<EqualizerPreset> getPresets() {
		return queryPresets(null);
	}

	/** The built-in presets only. */
	public List<EqualizerPreset> getEffects() {
		return queryPresets("custom = 0");
	}

	private List<EqualizerPreset> queryPresets(String where) {
		List<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
		Cursor cursor = null;
		try {
			// Ordering by custom then _id puts built-in presets (0) before saved ones, each in
			// insert order.
			cursor = getDatabase().query("equalizer_preset", new String[]{"_id", "name", "levels", "custom"}, where, null, null, null, "custom, _id");
			while (cursor.moveToNext()) {
				EqualizerPreset preset = new EqualizerPreset();
				preset.id = cursor.getInt(0);
				preset.name = cursor.getString(1);
				String levels = cursor.getString(2);
				// A null or empty levels value gives an empty array; a part that isn't an integer
				// throws NumberFormatException.
				String[] parts = levels == null || levels.isEmpty() ? new String[0] : levels.split(",");
				preset.levels = new int[parts.length];
				for (int i = 0; i < parts.length; i++)
					preset.levels[i] = Integer.parseInt(parts[i]);
				preset.custom = cursor.getInt(3) != 0;
				presets.add(preset);
			}
		} finally {
			close(cursor);
		}
		return presets;
	}

	public boolean containsName(String name) {
		// Matches built-in and saved presets alike, by exact name.
		return queryInt("SELECT count(*) FROM equalizer_preset WHERE name = ?", name) > 0;
	}

	/** Inserts a preset with id 0 (and sets its id), else updates it. */
	public void savePreset(EqualizerPreset preset) {
		// Joins levels with commas, the form queryPresets splits; null levels are stored as empty
		// text.
		StringBuilder levels = new StringBuilder();
		for (int i = 0; preset.levels != null && i < preset.levels.length; i++)
			levels.append(i == 0 ? "" : ",").append(preset.levels[i]);
		ContentValues values = new ContentValues();
		values.put("name", preset.name);
		values.put("levels", levels.toString());
		values.put("custom", preset.custom ? 1 : 0);
		// id 0 means not yet stored; the new row id is written back to the preset, so a later save
		// updates that row.
		if (preset.id == 0)
			preset.id = (int) getDatabase().insert("equalizer_preset", null, values);
		else
			getDatabase().update("equalizer_preset", values, "_id = ?", args(preset.id));
	}

	public void deletePreset(EqualizerPreset preset) {
		// Only the row goes; EqualizerManager.removePreset picks a new current preset when it was
		// the one removed.
		getDatabase().delete("equalizer_preset", "_id = ?", args(preset.id));
	}
}
