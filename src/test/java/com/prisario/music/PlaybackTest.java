package com.prisario.music;

import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.*;
import com.prisario.music.entity.*;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.model.player.QueueManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.Settings;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import static iphoneX.style.music.playerfreex.musicx.musicxfree.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Issue 4: playback, control bar, play screen, queue and sleep timer. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.prisario.music.activity", "com.prisario.music.service"}, qualifiers = "h800dp")
public class PlaybackTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MainActivity main;
	View w;
	MusicPlayService service;
	QueueManager q;
	java.util.List<MusicItem> ql;
	android.media.MediaPlayer player;
	File beta;
	EqualizerPresetStore store;

	@Before
	public void start() {
		TestSongs.install(folder.getRoot());
		TestSongs.add(1, "Alpha", "Ann", "A", "P", "a");
		beta = TestSongs.add(2, "Beta", "Ann", "B", "R", "a");
		TestSongs.add(3, "Gamma", "Bob", "B", "R", "b");
		TestSongs.scan();
		main = Robolectric.setupActivity(MainActivity.class);
		w = main.getWindow().getDecorView();
		q = MyApplication.instance.getPlayQueue();
		ql = q.getMusicList();
		player = MyApplication.instance.getPlayer();
		store = EqualizerPresetStore.getInstance();
	}

	void run() {
		TestSongs.waitFor(() -> true);
		Intent i = shadowOf(main.getApplication()).getNextStartedService();
		if (i != null) {
			if (service == null)
				service = Robolectric.buildService(MusicPlayService.class, i).create().get();
			service.onStartCommand(i, 0, 1);
			run();
		}
	}

	void idle(int s) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(s));
	}

	<T extends View> T f(int v) {
		T r = w.findViewById(v);
		return r != null ? r : ShadowDialog.getLatestDialog().findViewById(v);
	}

	void c(View v) {
		v.performClick();
		run();
	}

	void c(int v) {
		c(f(v));
	}

	String t(int v) {
		return ((TextView) f(v)).getText().toString();
	}

	void eq(String s, int v) {
		assertEquals(s, t(v));
	}

	void n(String s) {
		eq("Now playing (" + s + ")", music_play_now_playing);
	}

	void is(String s) {
		assertEquals(s, q.getCurrentMusic().getTitle());
	}

	RecyclerView rows(int n) {
		RecyclerView l = main.getSupportFragmentManager().findFragmentById(main_content).getView().findViewById(recyclerview);
		TestSongs.waitFor(() -> l.getChildCount() == n);
		return l;
	}

	RecyclerView songs() {
		c(main_local_banner);
		return rows(3);
	}

	void tap(RecyclerView l, int i) {
		c(l.getChildAt(i));
	}

	void item(AbsListView l, int i) {
		l.performItemClick(l.getChildAt(i), i, i);
		run();
	}

	void back() {
		main.onBackPressed();
		run();
	}

	int icon(int v) {
		return shadowOf(((ImageView) f(v)).getDrawable()).getCreatedFromResId();
	}

	ActivityController<MusicPlayActivity> play() {
		c(main_album_layout);
		var c = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		w = c.get().getWindow().getDecorView();
		return c;
	}

	@Test
	public void rowPlays() {
		RecyclerView l = songs();
		tap(l, 1);
		eq("Beta", main_music_title);
		eq("Ann", main_music_artist);
		idle(2);
		assertTrue(((ProgressBar) f(main_music_progress)).getProgress() >= 2000);
		View pp = f(main_play_pause);
		c(main_play_pause);
		assertFalse(player.isPlaying() || pp.isSelected());
		c(main_next);
		eq("Gamma", main_music_title);
		assertTrue(player.isPlaying() && pp.isSelected());
		assertTrue(l.getChildAt(2).findViewById(music_item_state).isShown() && !l.getChildAt(1).findViewById(music_item_state).isShown());
	}

	@Test
	public void playScreen() {
		tap(songs(), 0);
		var c = play();
		eq("Alpha", music_play_title);
		eq("Ann", music_play_artist);
		RecyclerView pager = f(recycler_viewpager);
		pager.smoothScrollToPosition(1);
		idle(1);
		run();
		eq("Beta", music_play_title);
		View seek = f(music_play_progress);
		for (int a = 0; a < 2; a++)
			seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, seek.getWidth() / 2, 9, 0));
		run();
		idle(1);
		int pos = player.getCurrentPosition() / 1000;
		assertTrue(pos > 25 && pos < 35);
		eq("00:" + pos, music_play_curr_time);
		eq("01:00", music_play_total_time);
		c(music_play_control_previous);
		eq("Alpha", music_play_title);
		c(music_play_control_next);
		eq("Beta", music_play_title);
		c(music_play_control_play_pause);
		assertFalse(player.isPlaying());
		View fav = f(music_play_control_favourite);
		c(music_play_control_favourite);
		assertTrue(store.isFavourite(2) && fav.isSelected());
		int[] icons = {R.drawable.ic_mode_single, R.drawable.ic_mode_shuffle, R.drawable.ic_mode_favourite, R.drawable.ic_mode_list};
		for (int i = 0; i < 4; i++) {
			c(music_play_control_model);
			assertEquals(icons[i], icon(music_play_control_model));
			assertEquals(i == 2 ? 1 : 3, pager.getAdapter().getItemCount());
		}
		c(music_play_control_favourite);
		assertFalse(store.isFavourite(2) || fav.isSelected());
		c(music_play_control_add);
		assertNotNull(f(music_add_list));
		c(music_play_control_detail);
		assertNotNull(f(detail_text));
		c(music_play_control_share);
		Intent share = shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("file://" + beta, "" + share.getParcelableExtra(Intent.EXTRA_STREAM));
		c(music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		Visualizer vis = getField(getField(c.get().getSupportFragmentManager().findFragmentById(play_control), "visualizerRenderer"), "visualizer");
		assertTrue(vis.getEnabled());
		c.pause();
		assertFalse(vis.getEnabled());
		MusicItem m = q.getCurrentMusic();
		c(music_play_control_remove);
		c(dialog_button_ok);
		assertFalse(beta.exists() || store.getAllMusics().contains(m) || ql.contains(m));
		eq("Gamma", music_play_title);
	}

	@Test
	public void queue() {
		tap(songs(), 0);
		c(main_list);
		assertEquals(3, ((AbsListView) f(current_list_listview)).getCount());
		item(f(current_list_listview), 1);
		is("Beta");
		c(current_list_mode);
		assertEquals(R.drawable.ic_mode_single, icon(current_list_mode));
		c(current_list_delete);
		c(dialog_button_ok);
		assertTrue(ql.isEmpty() && !player.isPlaying() && !ShadowDialog.getLatestDialog().isShowing());
		tap(songs(), 0);
		play();
		c(music_play_extra);
		RecyclerView l = f(recyclerview);
		n("1/3");
		tap(l, 2);
		n("3/3");
		c(l.getChildAt(0).findViewById(music_item_menu));
		n("2/2");
		View art = l.getChildAt(0).findViewById(music_item_album);
		for (int a = 0; a < 4; a++) {
			l.dispatchTouchEvent(MotionEvent.obtain(0, 0, new int[]{0, 2, 2, 1}[a], art.getLeft() + 5, art.getTop() + 5 + a * art.getHeight(), 0));
			run();
		}
		n("1/2");
		assertEquals("3,2", Settings.getInstance().getQueueIds());
		c(music_play_save);
		((TextView) f(new_playlist_edittext)).setText("Mine");
		c(dialog_button_ok);
		MusicSet mine = store.getPlaylists(false).get(0);
		assertTrue(mine.getName().equals("Mine") && ql.equals(store.getMusicList(mine)));
		c(music_play_clear);
		c(dialog_button_ok);
		n("0/0");
		assertFalse(player.isPlaying());
	}

	void menu(View row, int i) {
		c(row.findViewById(music_item_menu));
		item(f(music_menu_grid), i);
	}

	void shuffle() {
		c(music_more);
		c(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(more_shuffle_all));
	}

	@Test
	public void enqueueAndShuffle() {
		RecyclerView l = songs();
		shuffle();
		MusicItem first = q.getCurrentMusic();
		assertTrue(player.isPlaying() && q.getMusicSet().getId() == -1);
		shuffle();
		assertNotEquals(first, q.getCurrentMusic());
		menu(l.getChildAt(1), 0);
		assertEquals("Beta", ql.get(3).getTitle());
		store.addMusicToPlaylist(3, 1);
		back();
		menu(rows(2).getChildAt(1), 1);
		assertEquals("Gamma", ql.get(4).getTitle());
	}

	@Test
	public void recentlyPlayed() {
		tap(songs(), 0);
		idle(1);
		c(main_next);
		back();
		c(main_list_banner);
		TestSongs.waitFor(() -> t(list_recent_play_artist).equals("2 songs"));
		c(list_recent_play_banner);
		w = rows(2).getChildAt(0);
		eq("Beta", music_item_title);
	}

	void sleep(int i) {
		c(menu_sleep);
		Intent r = shadowOf(main).getNextStartedActivity();
		var s = Robolectric.buildActivity(ActivitySleep.class, r).setup().get();
		item(s.findViewById(sleep_list), i);
		shadowOf(main).receiveResult(r, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		run();
	}

	@Test
	public void sleepTimer() {
		tap(songs(), 0);
		back();
		c(main_menu);
		sleep(1);
		eq("10:00", menu_sleep_time);
		idle(60);
		eq("09:00", menu_sleep_time);
		assertTrue(player.isPlaying());
		idle(541);
		assertFalse(player.isPlaying());
		eq("Off", menu_sleep_time);
		c(main_play_pause);
		sleep(1);
		sleep(0);
		idle(660);
		assertTrue(player.isPlaying());
		eq("Off", menu_sleep_time);
	}

	void mode() {
		MusicPlayService.sendAction(main, "opraton_action_change_mode");
		run();
	}

	@Test
	public void modesPickNext() {
		store.addMusicToPlaylist(1, 1);
		tap(songs(), 0);
		mode();
		idle(61);
		is("Alpha");
		c(main_next);
		is("Beta");
		mode();
		mode();
		c(main_next);
		is("Alpha");
	}
}
