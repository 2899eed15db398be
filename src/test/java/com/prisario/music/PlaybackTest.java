/*
 * Robolectric tests of playback through MainActivity's control bar, the MusicPlayActivity play
 * screen, the current queue, shuffle, recently played and the sleep timer, using three installed
 * songs. Robolectric starts no services or activities on its own: runServices() delivers each
 * started service intent to a single MusicPlayService built on first use, and play() builds the
 * play screen from the intent MainActivity started. The screen field is the root that find()
 * searches, and it is swapped whenever a different view is in front; find() falls back to the
 * newest dialog. queue, queueList, player and store are taken from the application after setup and
 * checked directly.
 */
package com.prisario.music;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.player.QueueManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Playback, control bar, play screen, queue and sleep timer. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.prisario.music.activity", "com.prisario.music.service"}, qualifiers = "h800dp")
public class PlaybackTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MainActivity main;
	// Root for find(). play() reassigns it, sleepTimer does after rebuilding main, and
	// recentlyPlayed points it at a single row.
	View screen;
	// Built lazily by runServices(), then reset to null after onDestroy in sleepTimer so that a
	// new instance is built.
	MusicPlayService service;
	QueueManager queue;
	// Read once at setup; assertions on it see queue changes only as long as the queue mutates
	// this same list.
	List<MusicItem> queueList;
	MediaPlayer player;
	File beta;
	EqualizerPresetStore store;

	@Before
	public void start() {
		TestSongs.install(folder.getRoot());
		TestSongs.add(1, "Alpha", "Ann", "A", "P", "a");
		// Kept so tests can check Beta's shared file URI and that its file is deleted.
		beta = TestSongs.add(2, "Beta", "Ann", "B", "R", "a");
		TestSongs.add(3, "Gamma", "Bob", "B", "R", "b");
		TestSongs.scan();
		main = Robolectric.setupActivity(MainActivity.class);
		screen = main.getWindow().getDecorView();
		queue = MyApplication.instance.getPlayQueue();
		queueList = queue.getMusicList();
		player = MyApplication.instance.getPlayer();
		store = EqualizerPresetStore.getInstance();
	}

	// Settles pending work, then hands the next started intent to the service and recurses until
	// none is left, so intents the service starts are handled too. Every call passes start id 1.
	void runServices() {
		TestSongs.waitFor(() -> true);
		Intent intent = shadowOf(main.getApplication()).getNextStartedService();
		if (intent != null) {
			if (service == null)
				service = Robolectric.buildService(MusicPlayService.class, intent).create().get();
			service.onStartCommand(intent, 0, 1);
			runServices();
		}
	}

	void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	<T extends View> T find(int id) {
		// Searches the current screen first, then the newest dialog, so that ids of dialog content
		// resolve.
		T view = screen.findViewById(id);
		return view != null ? view : ShadowDialog.getLatestDialog().findViewById(id);
	}

	void click(View view) {
		// Every click runs started service commands before the caller asserts anything.
		view.performClick();
		runServices();
	}

	void click(int id) {
		click(find(id));
	}

	String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	void assertText(String expected, int id) {
		assertEquals(expected, text(id));
	}

	void assertNowPlaying(String count) {
		assertText("Now playing (" + count + ")", R.id.music_play_now_playing);
	}

	void assertCurrent(String title) {
		assertEquals(title, queue.getCurrentMusic().getTitle());
	}

	RecyclerView rows(int count) {
		RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
				.findViewById(R.id.recyclerview);
		// Waits for exactly count rows, so a caller never reads a list that is still loading.
		TestSongs.waitFor(() -> list.getChildCount() == count);
		return list;
	}

	RecyclerView songs() {
		click(R.id.main_local_banner);
		// The local list holds all three songs.
		return rows(3);
	}

	void tap(RecyclerView list, int position) {
		click(list.getChildAt(position));
	}

	void item(AbsListView list, int position) {
		// position also serves as the item id.
		list.performItemClick(list.getChildAt(position), position, position);
		runServices();
	}

	void back() {
		main.onBackPressed();
		runServices();
	}

	int icon(int id) {
		// Resource id of the drawable the ImageView shows, used to tell the mode icons apart.
		return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
	}

	// Clicking the album area starts MusicPlayActivity. screen is switched to it so that later
	// find() calls search the play screen.
	ActivityController<MusicPlayActivity> play() {
		click(R.id.main_album_layout);
		ActivityController<MusicPlayActivity> controller = Robolectric
				.buildActivity(MusicPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		screen = controller.get().getWindow().getDecorView();
		return controller;
	}

	@Test
	public void rowPlays() {
		RecyclerView list = songs();
		tap(list, 1);
		assertText("Beta", R.id.main_music_title);
		assertText("Ann", R.id.main_music_artist);
		idle(2);
		assertTrue(((ProgressBar) find(R.id.main_music_progress)).getProgress() >= 2000);
		View playPause = find(R.id.main_play_pause);
		click(R.id.main_play_pause);
		assertFalse(player.isPlaying() || playPause.isSelected());
		click(R.id.main_next);
		assertText("Gamma", R.id.main_music_title);
		assertTrue(player.isPlaying() && playPause.isSelected());
		assertTrue(list.getChildAt(2).findViewById(R.id.music_item_state).isShown()
				&& !list.getChildAt(1).findViewById(R.id.music_item_state).isShown());
	}

	@Test
	public void playScreen() {
		tap(songs(), 0);
		ActivityController<MusicPlayActivity> controller = play();
		assertText("Alpha", R.id.music_play_title);
		assertText("Ann", R.id.music_play_artist);
		RecyclerView pager = find(R.id.recycler_viewpager);
		// Scrolling the pager to page 1 switches playback to Beta.
		pager.smoothScrollToPosition(1);
		idle(1);
		runServices();
		assertText("Beta", R.id.music_play_title);
		View seek = find(R.id.music_play_progress);
		// A down then an up (actions 0 and 1) at half the seek bar's width. The total time is
		// 01:00, so the seek lands near 30 s; 25 to 35 allows slack, and a position of 30 must
		// read "00:30".
		for (int action = 0; action < 2; action++)
			seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, seek.getWidth() / 2, 9, 0));
		runServices();
		idle(1);
		int position = player.getCurrentPosition() / 1000;
		assertTrue(position > 25 && position < 35);
		assertText("00:" + position, R.id.music_play_curr_time);
		assertText("01:00", R.id.music_play_total_time);
		click(R.id.music_play_control_previous);
		assertText("Alpha", R.id.music_play_title);
		click(R.id.music_play_control_next);
		assertText("Beta", R.id.music_play_title);
		click(R.id.music_play_control_play_pause);
		assertFalse(player.isPlaying());
		View favourite = find(R.id.music_play_control_favourite);
		click(R.id.music_play_control_favourite);
		assertTrue(store.isFavourite(2) && favourite.isSelected());
		// Mode icons after each click in turn. In the third mode, favourite, the pager holds only
		// the favourited Beta; in the others it holds all 3 songs.
		int[] icons = {R.drawable.ic_mode_single, R.drawable.ic_mode_shuffle, R.drawable.ic_mode_favourite, R.drawable.ic_mode_list};
		for (int i = 0; i < 4; i++) {
			click(R.id.music_play_control_model);
			assertEquals(icons[i], icon(R.id.music_play_control_model));
			assertEquals(i == 2 ? 1 : 3, pager.getAdapter().getItemCount());
		}
		click(R.id.music_play_control_favourite);
		assertFalse(store.isFavourite(2) || favourite.isSelected());
		click(R.id.music_play_control_add);
		assertNotNull(find(R.id.music_add_list));
		click(R.id.music_play_control_detail);
		assertNotNull(find(R.id.detail_text));
		click(R.id.music_play_control_share);
		Intent share = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("file://" + beta, "" + share.getParcelableExtra(Intent.EXTRA_STREAM));
		click(R.id.music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		// Reaches the play control fragment's private visualizer by reflection: it is enabled
		// while resumed and disabled on pause.
		Visualizer visualizer = getField(getField(controller.get().getSupportFragmentManager()
				.findFragmentById(R.id.play_control), "visualizerRenderer"), "visualizer");
		assertTrue(visualizer.getEnabled());
		controller.pause();
		assertFalse(visualizer.getEnabled());
		MusicItem removed = queue.getCurrentMusic();
		click(R.id.music_play_control_remove);
		click(R.id.dialog_button_ok);
		// Remove must delete the file, the store entry and the queue entry, and must move playback
		// to Gamma.
		assertFalse(beta.exists() || store.getAllMusics().contains(removed) || queueList.contains(removed));
		assertText("Gamma", R.id.music_play_title);
	}

	@Test
	public void queue() {
		tap(songs(), 0);
		click(R.id.main_list);
		assertEquals(3, ((AbsListView) find(R.id.current_list_listview)).getCount());
		item(find(R.id.current_list_listview), 1);
		assertCurrent("Beta");
		click(R.id.current_list_mode);
		assertEquals(R.drawable.ic_mode_single, icon(R.id.current_list_mode));
		click(R.id.current_list_delete);
		click(R.id.dialog_button_ok);
		assertTrue(queueList.isEmpty() && !player.isPlaying() && !ShadowDialog.getLatestDialog().isShowing());
		tap(songs(), 0);
		play();
		click(R.id.music_play_extra);
		RecyclerView list = find(R.id.recyclerview);
		// Counts read current/total.
		assertNowPlaying("1/3");
		tap(list, 2);
		assertNowPlaying("3/3");
		// This row menu button removes Alpha from the queue, so Gamma becomes 2 of 2.
		click(list.getChildAt(0).findViewById(R.id.music_item_menu));
		assertNowPlaying("2/2");
		View art = list.getChildAt(0).findViewById(R.id.music_item_album);
		// Down at the album art of row 0 (Beta), moves one and two row heights lower, then up
		// three heights lower. Beta lands below Gamma, giving 1/2 and stored ids "3,2".
		for (int i = 0; i < 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, new int[]{0, 2, 2, 1}[i], art.getLeft() + 5,
					art.getTop() + 5 + i * art.getHeight(), 0));
			runServices();
		}
		assertNowPlaying("1/2");
		assertEquals("3,2", Settings.getInstance().getQueueIds());
		// Saving as "Mine" creates the first playlist with the same songs as the queue. Clearing
		// then empties the queue and stops playback.
		click(R.id.music_play_save);
		((TextView) find(R.id.new_playlist_edittext)).setText("Mine");
		click(R.id.dialog_button_ok);
		MusicSet mine = store.getPlaylists(false).get(0);
		assertTrue(mine.getName().equals("Mine") && queueList.equals(store.getMusicList(mine)));
		click(R.id.music_play_clear);
		click(R.id.dialog_button_ok);
		assertNowPlaying("0/0");
		assertFalse(player.isPlaying());
	}

	void menu(View row, int position) {
		// Opens the row's menu and chooses the grid entry at position.
		click(row.findViewById(R.id.music_item_menu));
		item(find(R.id.music_menu_grid), position);
	}

	void shuffle() {
		// Shuffle all sits in the popup that the more button opens.
		click(R.id.music_more);
		click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_shuffle_all));
	}

	@Test
	public void enqueueAndShuffle() {
		RecyclerView list = songs();
		shuffle();
		MusicItem first = queue.getCurrentMusic();
		assertTrue(player.isPlaying() && queue.getMusicSet().getId() == -1);
		shuffle();
		assertNotEquals(first, queue.getCurrentMusic());
		menu(list.getChildAt(1), 0);
		assertEquals("Beta", queueList.get(3).getTitle());
		store.addMusicToPlaylist(3, 1);
		back();
		menu(rows(2).getChildAt(1), 1);
		assertEquals("Gamma", queueList.get(4).getTitle());
	}

	@Test
	public void recentlyPlayed() {
		tap(songs(), 0);
		idle(1);
		click(R.id.main_next);
		back();
		click(R.id.main_list_banner);
		TestSongs.waitFor(() -> text(R.id.list_recent_play_artist).equals("2 songs"));
		click(R.id.list_recent_play_banner);
		// Searching only the top row makes the title check apply to it alone.
		screen = rows(2).getChildAt(0);
		assertText("Beta", R.id.music_item_title);
	}

	// Builds ActivitySleep from the started intent and picks an entry. Its result code and intent
	// are then handed back to main, because Robolectric returns no activity results itself.
	void sleep(int position) {
		click(R.id.menu_sleep);
		Intent request = shadowOf(main).getNextStartedActivity();
		ActivitySleep sleepScreen = Robolectric.buildActivity(ActivitySleep.class, request).setup().get();
		item(sleepScreen.findViewById(R.id.sleep_list), position);
		shadowOf(main).receiveResult(request, shadowOf(sleepScreen).getResultCode(), shadowOf(sleepScreen).getResultIntent());
		runServices();
	}

	@Test
	public void sleepTimer() {
		tap(songs(), 0);
		back();
		click(R.id.main_menu);
		sleep(1);
		assertText("10:00", R.id.menu_sleep_time);
		idle(60);
		assertText("09:00", R.id.menu_sleep_time);
		assertTrue(player.isPlaying());
		idle(541);
		assertFalse(player.isPlaying());
		assertText("Off", R.id.menu_sleep_time);
		click(R.id.main_play_pause);
		// Setting entry 1 and then entry 0 cancels the timer, so playback is still running 660 s
		// later.
		sleep(1);
		sleep(0);
		idle(660);
		assertTrue(player.isPlaying());
		assertText("Off", R.id.menu_sleep_time);
		// A timer set before exiting must not show up in the next MainActivity.
		sleep(1);
		click(R.id.menu_exit);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Exit stopped the service: end it as Android does.
		service.onDestroy();
		service = null;
		main = Robolectric.setupActivity(MainActivity.class);
		screen = main.getWindow().getDecorView();
		click(R.id.main_menu);
		assertText("Off", R.id.menu_sleep_time);
	}

	void mode() {
		// Sends the mode change straight to the service, skipping any button.
		MusicPlayService.sendAction(main, "opraton_action_change_mode");
		runServices();
	}

	@Test
	public void modesPickNext() {
		store.addMusicToPlaylist(1, 1);
		tap(songs(), 0);
		mode();
		idle(61);
		assertCurrent("Alpha");
		click(R.id.main_next);
		assertCurrent("Beta");
		mode();
		mode();
		click(R.id.main_next);
		assertCurrent("Alpha");
	}
}
