/*
 * Tests the home screen and library lists under Robolectric on a screen 1200 dp tall, so every row
 * of these short lists is laid out and can be read. Each test installs the six SONGS into a
 * temporary folder, and most then scan, start MainActivity and drive it by clicks, popup picks and
 * row taps. serve follows each action, so background work and its main-thread results finish
 * before the test reads row texts from the view tree.
 */
package com.prisario.music;

import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.widget.ThreadUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and the music library: scan, browse, sort and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LibraryTest {
	/**
	 * Each entry holds title, artist, album and folder, separated by spaces: "Ash Eli Red x/Ant"
	 * is Ash by Eli on Red in x/Ant. Together they give 6 songs, 4 artists, 3 albums and 2
	 * folders, plus 1 genre since every genre is Pop.
	 */
	static final String[] SONGS = {"elm dan lime x/Ant", "Ash Eli Red x/Ant", "Dew Bea Red y/Bee",
			"Bay Amy Green y/Bee", "Cliff Amy Green y/Bee", "Fir Bea Green y/Bee"};
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	EqualizerPresetStore store;
	MainActivity main;

	@Before
	public void songs() {
		add(0);
		store = EqualizerPresetStore.getInstance();
	}

	/**
	 * Installs again and adds the songs from index from onward, so add(1) leaves out "elm".
	 */
	void add(int from) {
		TestSongs.install(folder.getRoot());
		for (int i = from; i < SONGS.length; i++) {
			String[] tags = SONGS[i].split(" ");
			// Song ids follow SONGS order from 1 to 6, so elm is 1 and Ash is 2.
			TestSongs.add(i + 1, tags[0], tags[1], tags[2], "Pop", tags[3]);
		}
	}

	void start() {
		// Scanned before the activity starts, so its first load sees the songs.
		TestSongs.scan();
		main = Robolectric.setupActivity(MainActivity.class);
		serve();
	}

	void idle() {
		boolean[] done = {false};
		// The worker thread runs tasks in order, so this marker runs only after everything queued
		// before it. Then 500 ms of main-looper time runs whatever those tasks posted.
		ThreadUtils.execute(() -> done[0] = true);
		TestSongs.waitFor(() -> done[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	void serve() {
		// Idles again after the services, to drain the work they started.
		idle();
		TestSongs.services();
		idle();
	}

	Fragment top() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	void click(int... ids) {
		for (int id : ids) {
			// The fragment is looked up again for each id, since a click can replace it.
			top().getView().findViewById(id).performClick();
			serve();
		}
	}

	void pick(int... ids) {
		for (int id : ids) {
			shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
			serve();
		}
	}

	void tap(String text) {
		ArrayList<View> found = new ArrayList<>();
		// The match ignores case and accepts any text containing the word, and the first view
		// found is used.
		top().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		// Climbs to the direct child of the RecyclerView, which is the row itself.
		while (!(row.getParent() instanceof RecyclerView))
			row = (View) row.getParent();
		row.performClick();
		serve();
	}

	List<String> texts(View view, int id) {
		List<String> out = new ArrayList<>();
		// Invisible and gone subtrees are skipped entirely.
		if (view.getVisibility() != View.VISIBLE)
			return out;
		if (view.getId() == id)
			out.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		return out;
	}

	List<String> rows(int id) {
		return texts(top().getView(), id);
	}

	String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void scanFromMore() {
		main = Robolectric.setupActivity(MainActivity.class);
		click(R.id.main_menu, R.id.menu_scan);
		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		TextView progress = scan.findViewById(R.id.scan_text);
		// Waits until the progress text reads the scan_done message for 6 songs.
		TestSongs.waitFor(() -> scan.getString(R.string.scan_done, 6).contentEquals(progress.getText()));
		serve();
		assertEquals("6", text(R.id.main_local_count));
		// The folder set is named by its full path under the temporary root.
		assertEquals(folder.getRoot() + "/x/Ant", store.getMusicSets(-6).get(0).getName());
		// Songs 1 and 2, elm and Ash, go into playlist 1. After elm is removed and the scan runs
		// again, the count drops to 5 and the playlist starts with Ash.
		store.addMusicToPlaylist(1, 1);
		store.addMusicToPlaylist(2, 1);
		add(1);
		TestSongs.scan();
		serve();
		assertEquals("5", text(R.id.main_local_count));
		assertEquals("Ash", store.getMusicList(new MusicSet(1)).get(0).getTitle());
	}

	@Test
	public void backDuringScanAsks() {
		boolean[] stopped = {false};
		// getCount blocks for 20 s unless interrupted, which holds the scan partway through. An
		// interrupt sets stopped, and the last line waits for that.
		TestSongs.rows = new MatrixCursor(TestSongs.COLUMNS) {
			@Override
			public int getCount() {
				try {
					if (!stopped[0])
						Thread.sleep(20000);
				} catch (InterruptedException e) {
					stopped[0] = true;
				}
				return super.getCount();
			}
		};
		ScanMusicActivity scan = Robolectric.setupActivity(ScanMusicActivity.class);
		scan.onBackPressed();
		idle();
		View dialog = ((DialogFragment) scan.getSupportFragmentManager().getFragments().get(0)).getView();
		// Pressing back during the scan shows the interrupt question, and OK finishes the
		// activity.
		assertEquals(asList(scan.getString(R.string.scan_interrupt)), texts(dialog, R.id.dialog_message));
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(scan.isFinishing());
		TestSongs.waitFor(() -> stopped[0]);
	}

	@Test
	public void untaggedArtistIsUnknown() {
		// A song without an artist is listed under "<unknown>".
		TestSongs.add(7, "Gum", null, "Lime", "Pop", "z");
		TestSongs.scan();
		assertEquals("<unknown>", store.getMusicSets(-4).get(0).getName());
	}

	@Test
	public void homeCountsAndPlaylists() {
		store.createPlaylist("Mix");
		store.addMusicToPlaylist(2, 1);
		start();
		// The counts match SONGS: 6 songs, 4 artists, 3 albums, 1 genre and 2 folders.
		assertEquals(asList("6", "4", "3", "1", "2"), asList(text(R.id.main_local_count), text(R.id.main_artist_count),
				text(R.id.main_album_count), text(R.id.main_genre_count), text(R.id.main_folder_count)));
		// Favourites comes before the user's playlist.
		assertEquals(asList("Favourites", "Mix"), rows(R.id.music_item_title));
		assertTrue(top() instanceof MainFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_control) instanceof MainControlFragment);
	}

	@Test
	public void allSongs() {
		start();
		click(R.id.main_local_play);
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		assertEquals(6, MyApplication.instance.getPlayQueue().getMusicList().size());
		click(R.id.main_local_banner);
		// Titles sort ignoring case, so "elm" falls between Dew and Fir, and the artists follow
		// the same row order.
		assertEquals(asList("Ash", "Bay", "Cliff", "Dew", "elm", "Fir"), rows(R.id.music_item_title));
		assertEquals(asList("Eli", "Amy", "Amy", "Bea", "dan", "Bea"), rows(R.id.music_item_artist));
	}

	@Test
	public void albumsArtistsAndGenres() {
		start();
		click(R.id.main_album_banner);
		assertEquals(asList("Green", "lime", "Red"), rows(R.id.music_item_title));
		// Album rows show their song count in the artist field: Green 3, lime 1, Red 2.
		assertEquals(asList("3 songs", "1 songs", "2 songs"), rows(R.id.music_item_artist));
		tap("Red");
		assertEquals(asList("Ash", "Dew"), rows(R.id.music_item_title));
		click(R.id.music_back, R.id.album_back, R.id.main_artist_banner);
		assertEquals(asList("Amy", "Bea", "dan", "Eli"), rows(R.id.music_item_title));
		tap("Bea");
		// The artist screen has a song tab and an album tab. Album counts cover whole albums, so
		// Bea's Green shows 3 songs although Bea sings only one of them.
		List<Fragment> tabs = top().getChildFragmentManager().getFragments();
		assertEquals(asList("Dew", "Fir"), texts(tabs.get(0).getView(), R.id.music_item_title));
		assertEquals(asList("Green", "Red"), texts(tabs.get(1).getView(), R.id.music_item_title));
		assertEquals(asList("3 songs", "2 songs"), texts(tabs.get(1).getView(), R.id.music_item_artist));
		click(R.id.artist_back, R.id.album_back, R.id.main_genre_banner);
		assertEquals(asList("Pop"), rows(R.id.music_item_title));
	}

	@Test
	public void folders() {
		start();
		click(R.id.main_folder_banner);
		assertEquals(asList("Ant", "Bee"), rows(R.id.music_item_title));
		// Folder rows show their song count and their parent path.
		assertEquals(asList("2 songs", "4 songs"), rows(R.id.music_item_artist));
		assertEquals(asList(folder.getRoot() + "/x", folder.getRoot() + "/y"), rows(R.id.music_item_des));
		tap("Bee");
		assertEquals(asList("Bee"), rows(R.id.music_title));
		assertEquals(asList("Bay", "Cliff", "Dew", "Fir"), rows(R.id.music_item_title));
	}

	@Test
	public void sortAndViewAs() {
		start();
		click(R.id.main_local_banner, R.id.music_more);
		pick(R.id.more_sort_by, R.id.sort_artist);
		// Sorting by artist also ignores case, and reverse then flips the whole list.
		assertEquals(asList("Amy", "Amy", "Bea", "Bea", "dan", "Eli"), rows(R.id.music_item_artist));
		click(R.id.music_more);
		pick(R.id.more_sort_by, R.id.sort_reverse);
		assertEquals(asList("Eli", "dan", "Bea", "Bea", "Amy", "Amy"), rows(R.id.music_item_artist));
		click(R.id.music_back, R.id.main_album_banner, R.id.album_more);
		pick(R.id.more_sort_by, R.id.sort_album_music_count);
		// Sorted by song count in ascending order: lime 1, Red 2, Green 3.
		assertEquals(asList("lime", "Red", "Green"), rows(R.id.music_item_title));
		click(R.id.album_more);
		pick(R.id.more_view_as, R.id.view_as_grid);
		RecyclerView list = top().getView().findViewById(R.id.recyclerview);
		assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
	}

	@Test
	public void search() {
		start();
		click(R.id.main_search);
		EditText edit = top().getView().findViewById(R.id.search_edit);
		// "LI" matches title, artist or album ignoring case: Ash through Eli, Cliff through its
		// title, elm through lime.
		edit.setText("LI");
		serve();
		assertEquals(asList("Ash", "Cliff", "elm"), rows(R.id.music_item_title));
		tap("Cliff");
		// Tapping a search result plays it.
		assertEquals("Cliff", MyApplication.instance.getPlayQueue().getCurrentMusic().getTitle());
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		edit.setText(" ");
		serve();
		// A blank query shows no rows and shows the empty layout.
		assertEquals(asList(), rows(R.id.music_item_title));
		assertEquals(View.VISIBLE, top().getView().findViewById(R.id.layout_list_empty).getVisibility());
	}
}
