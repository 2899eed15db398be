/*
 * Tests lyric display against two songs by Ann in one folder, where only Alpha has an .lrc file
 * beside it. A test plays a row from the all-songs list, opens the playback screen from the main
 * screen, and advances the main looper by fixed amounts to move through the song. lit reads the
 * highlighted line by drawing the lyric view onto a Canvas that keeps only text painted in the
 * skin's accent color. desk reads the first TextView among the views added to the window manager.
 */
package com.prisario.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lyrics and desk lyrics. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MainActivity main;
	File dir;

	@Before
	public void songs() {
		TestSongs.install(folder.getRoot());
		// The folder holding Alpha, where write puts the lyric files.
		dir = TestSongs.add(1, "Alpha", "Ann", "First", "Pop", "a").getParentFile();
		TestSongs.add(2, "Beta", "Ann", "Second", "Rock", "a");
		// The default lyrics show "one" from 1 s and "two" from 5 s.
		write("Alpha.lrc", "[00:01.00]one\n[00:05.00]two\n");
		TestSongs.scan();
		main = Robolectric.setupActivity(MainActivity.class);
	}

	void play(int row) {
		click(main, R.id.main_local_banner);
		RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
				.findViewById(R.id.recyclerview);
		// Waits for the list to lay out its rows before tapping one by child index.
		TestSongs.waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(row).performClick();
		TestSongs.services();
	}

	Activity open(int id) throws Exception {
		click(main, id);
		// One second of main-looper time lets the click start the next activity before its intent
		// is taken.
		idle(1000);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The activity class is read from the intent, so whichever screen the click opened can be
		// built.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	void write(String name, String text) {
		TestSongs.write(new File(dir, name), text);
	}

	static void click(Activity activity, int id) {
		// Pending main-thread work runs before the click.
		idle(0);
		activity.findViewById(id).performClick();
		TestSongs.services();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String lit(Activity activity) {
		StringBuilder lines = new StringBuilder();
		activity.findViewById(R.id.music_play_lrc).draw(new Canvas() {
			@Override
			public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
				// Only the accent color counts, so lines drawn in other colors are ignored, and no
				// highlighted line gives "".
				if (paint.getColor() == MyApplication.instance.skin.accentColor)
					lines.append(text);
			}
		});
		return lines.toString();
	}

	String desk() {
		// Returns null when no TextView is attached, as after desk lyrics are closed.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService("window"))).getViews())
			if (view instanceof TextView)
				return ((TextView) view).getText().toString();
		return null;
	}

	@Test
	public void lyricsFollowPlaybackAndTapSwitches() throws Exception {
		// A stale link falls back to the .lrc beside the song; a byte order mark, CRLF, tag and
		// untimed lines are skipped, and a line with two stamps shows at both.
		write("Alpha.lrc", "\uFEFF[00:04.50]two\r\n[ti:x]\n[00:01][00:06.2]one\nthree");
		// The stored path points at a missing file.
		EqualizerPresetStore.getInstance().setLyricPath(1, dir + "/gone.lrc");
		play(0);
		Activity screen = open(R.id.main_album_layout);
		// About 3 s in, "one" is lit (stamp 1 s). At about 5 s it is "two" (4.5 s), and at about 7
		// s "one" again (6.2 s).
		idle(2000);
		assertEquals("one", lit(screen));
		idle(2000);
		assertEquals("two", lit(screen));
		idle(2000);
		assertEquals("one", lit(screen));
		View control = screen.findViewById(R.id.play_control);
		// Tapping the lyrics hides the controls, and a second tap shows them again.
		click(screen, R.id.music_play_lrc);
		assertEquals(View.GONE, control.getVisibility());
		click(screen, R.id.music_play_lrc);
		assertEquals(View.VISIBLE, control.getVisibility());
		// Beta has no lyrics, so nothing is lit.
		click(screen, R.id.music_play_control_next);
		idle(2000);
		assertEquals("", lit(screen));
	}

	@Test
	public void settingSwitchesFullScreenStyle() throws Exception {
		play(0);
		Activity simple = open(R.id.main_album_layout);
		// The simple style hides the lyric search. Turning on the full-screen setting shows it and
		// makes the lyric view more than three times taller.
		assertEquals(View.GONE, simple.findViewById(R.id.play_lrc_search).getVisibility());
		click(main, R.id.main_menu);
		click(open(R.id.menu_setting), R.id.setting_lrc_full_screen);
		Activity full = open(R.id.main_album_layout);
		assertEquals(View.VISIBLE, full.findViewById(R.id.play_lrc_search).getVisibility());
		assertTrue(full.findViewById(R.id.music_play_lrc).getHeight() > 3 * simple.findViewById(R.id.music_play_lrc).getHeight());
	}

	@Test
	public void searchLinksMatchingLyrics() throws Exception {
		// Of these three files, only the BETA .lrc in a subfolder, whose name differs in case, is
		// offered. The .txt file and Alpha2 are not listed.
		write("b/BETA live.lrc", "[00:01]found");
		write("Beta.txt", "");
		write("Alpha2.lrc", "");
		// Set directly, so the search button shows.
		Settings.getInstance().setLrcFullScreen(true);
		play(1);
		Activity screen = open(R.id.main_album_layout);
		idle(2000);
		assertEquals("", lit(screen));
		click(screen, R.id.play_lrc_search);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lyric_search_list);
		TestSongs.waitFor(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		// Choosing the result links it to the song, and its line lights up.
		TestSongs.waitFor(() -> "found".equals(lit(screen)));
	}

	@Test
	public void deskLyricsFollowPlaybackUntilOff() {
		play(0);
		click(main, R.id.main_menu);
		click(main, R.id.menu_desk_lrc_image);
		idle(2000);
		// Desk lyrics follow the same timing as the screen: "one", then "two".
		assertEquals("one", desk());
		idle(4000);
		assertEquals("two", desk());
		click(main, R.id.main_next);
		// A song with no lyrics shows its title instead.
		assertEquals("Beta", desk());
		click(main, R.id.menu_exit);
		// Confirming exit removes the desk window.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		TestSongs.services();
		assertNull(desk());
		main = Robolectric.setupActivity(MainActivity.class);
		TestSongs.services();
		// A new MainActivity brings desk lyrics back, so the setting survived the exit. The menu
		// toggle then turns them off.
		assertEquals("Beta", desk());
		click(main, R.id.main_menu);
		click(main, R.id.menu_desk_lrc_image);
		assertNull(desk());
	}
}
