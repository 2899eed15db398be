/*
 * Robolectric tests drive MainActivity through its more menu, the first-start guide, the
 * screen-off lock screen and per-song artwork, using two songs that TestSongs installs into a
 * fresh folder before each test. Each UI helper idles the main looper and then calls
 * TestSongs.services(), so that service commands take effect before assertions. list() opens the
 * local song list and starts the first song, and most tests call it first. Activities the app
 * starts are recorded as intents and then built by open(). The path field must be set before
 * shown() runs.
 */
package com.prisario.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More screen, exit, guide, lock screen and artwork. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Gives each test its own root for the song files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so the artwork test can pause, stop, restart and resume the same activity around the
	 * picker result.
	 */
	ActivityController<MainActivity> controller;
	MainActivity main;
	/**
	 * Set only by the artwork test; shown() dereferences it as soon as it meets an ImageView
	 * holding a BitmapDrawable.
	 */
	String path;

	@Before
	public void songs() {
		// Songs are added and scanned before the activity exists, so its first load sees both.
		TestSongs.install(folder.getRoot());
		TestSongs.add(1, "Alpha", "Ann", "First", "Pop", "a");
		TestSongs.add(2, "Beta", "Bob", "Second", "Rock", "a");
		TestSongs.scan();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * Waits until more than one row is laid out, then clicks row 0 so that Alpha plays, and
	 * returns the list for the menu helpers.
	 */
	RecyclerView list() {
		click(R.id.main_local_banner);
		RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
				.findViewById(R.id.recyclerview);
		TestSongs.waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(0).performClick();
		TestSongs.services();
		return list;
	}

	/**
	 * Robolectric only records started intents, so this builds whichever activity class the intent
	 * names and passes the intent along, so that its extras reach the new activity.
	 */
	Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Lets the main looper run the screen-off receiver, then returns the activity it started, or
	 * null if none was started.
	 */
	Intent screenOff() {
		main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		return next();
	}

	void click(int id) {
		// Idling first lets pending layout and posted work finish before the view is looked up.
		idle(0);
		main.findViewById(id).performClick();
		TestSongs.services();
	}

	/**
	 * which is one of the AlertDialog.BUTTON_* constants.
	 */
	static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle(0);
		TestSongs.services();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void idle(long ms) {
		// Advances the main looper clock by ms and runs everything that becomes due; 0 runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void until(BooleanSupplier test) {
		TestSongs.waitFor(() -> {
			// Each poll advances 20 ms, so delayed posts and animations make progress between
			// checks.
			idle(20);
			return test.getAsBoolean();
		});
	}

	/**
	 * Counts the ImageViews under view, the view itself included, whose bitmap was decoded from
	 * path, recursing depth first through ViewGroups; for example, one cover in a list row gives
	 * 1.
	 */
	int shown(View view) {
		int count = 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			count += shown(((ViewGroup) view).getChildAt(i));
		Object image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		if (image instanceof BitmapDrawable && path.equals(shadowOf(((BitmapDrawable) image).getBitmap()).getCreatedFromPath()))
			count++;
		return count;
	}

	static Dialog menu(RecyclerView list) {
		list.getChildAt(0).findViewById(R.id.music_item_menu).performClick();
		idle(0);
		return dialog();
	}

	/**
	 * Grid position 3 opens the artwork dialog. performItemClick needs a view, so one is made from
	 * the adapter.
	 */
	static Dialog artwork(RecyclerView list) {
		GridView grid = menu(list).findViewById(R.id.music_menu_grid);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		idle(0);
		return dialog();
	}

	static void slide(Activity lock, int to) {
		View layout = lock.findViewById(R.id.lock_layout);
		// Each pair is {action, x} at y 200, where action 0, 2 and 1 are down, move and up: down
		// at 10, moves to 40 and then to, up at to.
		for (int[] event : new int[][]{{0, 10}, {2, 40}, {2, to}, {1, to}})
			layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], event[1], 200, 0));
		// Forty rounds of 20 ms, each with a draw of the decor view, let any draw-driven slide
		// animation run to its end.
		for (int i = 0; i < 40; i++) {
			idle(20);
			lock.getWindow().getDecorView().draw(new Canvas());
		}
	}

	@Test
	public void moreScreenSharesSettingsExit() {
		list();
		click(R.id.main_menu);
		click(R.id.menu_share);
		Intent share = next();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(main.getString(R.string.share_message) + "http://market.android.com/details?id=" + main.getPackageName(),
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		click(R.id.menu_setting);
		assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
		assertNull(dialog());
		click(R.id.menu_exit);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		click(R.id.menu_exit);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
	}

	@Test
	public void guideShowsOnFirstStart() {
		// A second MainActivity built after the click also lacks the button, so the dismissal
		// outlives the instance.
		click(R.id.gide_button);
		assertNull(main.findViewById(R.id.gide_button));
		assertNull(Robolectric.setupActivity(MainActivity.class).findViewById(R.id.gide_button));
	}

	@Test
	public void screenOffWhilePlayingLocks() throws Exception {
		list();
		// The first click pauses Alpha, so screen off starts nothing. After playback resumes,
		// screen off opens the lock screen, which a short slide leaves open and a long slide
		// finishes.
		click(R.id.main_play_pause);
		assertNull(screenOff());
		click(R.id.main_play_pause);
		Activity lock = open(screenOff());
		assertEquals("Alpha", ((TextView) lock.findViewById(R.id.lock_title)).getText().toString());
		slide(lock, 60);
		assertFalse(lock.isFinishing());
		slide(lock, 250);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void galleryArtworkShowsUntilReset() throws Exception {
		// cover.png is an empty file; shown() matches the path a bitmap was created from, not its
		// pixels.
		path = folder.newFile("cover.png").getPath();
		RecyclerView list = list();
		artwork(list).findViewById(R.id.artwork_pick).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The activity is paused and stopped before the result arrives, in the order a real picker
		// in front of it would cause.
		controller.pause().stop();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		controller.restart().resume();
		TestSongs.services();
		// Exactly one matching image is expected in the song list and one in the control bar.
		until(() -> shown(list) == 1 && shown(main.findViewById(R.id.main_control)) == 1);
		click(R.id.main_album_layout);
		// Advances one second so work posted by the click has run before the started intent is
		// read.
		idle(1000);
		Activity screen = open(next());
		until(() -> shown(screen.getWindow().getDecorView()) == 1);
		artwork(list).findViewById(R.id.artwork_reset).performClick();
		TestSongs.services();
		// After reset the list must no longer show the picked cover.
		until(() -> shown(list) == 0);
	}
}
