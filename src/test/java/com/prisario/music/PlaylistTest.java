/*
 * Robolectric tests of playlists, the set and song menus and batch editing, using three songs and
 * a playlist Mix that holds song 1, with the playback service created directly. Every UI step ends
 * in waitUntil(), which forwards started service intents to that service and returns only after a
 * poll in which none were started, the main looper was idle and the condition held. Helpers find
 * the newest fragment of a type, fetch rows of the content fragment's RecyclerView by scrolling
 * them into view, and pick menu items by their grid cell's id. store arranges the data and checks
 * the results.
 */
package com.prisario.music;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.ArtworkDialog;
import com.prisario.music.menu.ConfirmDialog;
import com.prisario.music.menu.MusicAddDialog;
import com.prisario.music.menu.PlaylistEditFragment;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playlists, the set and song menus, and batch edit. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Screen that every helper searches. Tests reassign it when MainActivity is rebuilt or
	 * ActivityEdit opens.
	 */
	BaseActivity activity;
	MusicPlayService service;
	EqualizerPresetStore store;
	MusicSet mix;
	File alpha, beta;

	@Before
	public void start() {
		TestSongs.install(folder.getRoot());
		alpha = TestSongs.add(1, "Alpha", "Ann", "First", "Pop", "a");
		beta = TestSongs.add(2, "Beta", "Ann", "Second", "Rock", "a");
		TestSongs.add(3, "Gamma", "Bob", "Second", "Rock", "b");
		TestSongs.scan();
		store = EqualizerPresetStore.getInstance();
		mix = store.createPlaylist("Mix");
		store.addMusicToPlaylist(1, mix.getId());
		// Created before the activity so that waitUntil() has a service to deliver intents to.
		service = Robolectric.setupService(MusicPlayService.class);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void playlistScreen() {
		store.addMusicToPlaylist(2, 1);
		store.addMusicToPlaylist(3, 1);
		store.updatePlayRecords(3, 5, 1);
		String allMusic = " " + activity.getString(R.string.des_all_music);
		open(R.id.main_list_banner, 2);
		assertEquals("2" + allMusic, text(top(), R.id.list_favourite_artist));
		assertEquals("3" + allMusic, text(top(), R.id.list_recent_add_artist));
		assertEquals("1" + allMusic, text(top(), R.id.list_recent_play_artist));
		assertEquals("Mix", title(1));
		assertEquals("1" + allMusic, text(row(1), R.id.music_item_artist));
		assertTrue(menu(R.id.list_recent_play_menu, R.string.operation_play));
		open(R.id.list_recent_play_banner, 1);
	}

	@Test
	public void newPlaylist() {
		click(top(), R.id.main_playlist_add);
		PlaylistEditFragment editor = find(PlaylistEditFragment.class);
		name(editor, " ");
		toast(R.string.equize_edit_input_error);
		name(editor, "Mix");
		toast(R.string.name_exist);
		name(editor, "Road");
		waitUntil(() -> rowCount() == 4);
		assertEquals("Road", title(3));
	}

	@Test
	public void renameAndDelete() {
		store.setArtworkPath(1, mix.getId(), "Mix", "/p.png");
		// The song with the playlist's id has its own artwork, named "" as the song menu stores it.
		store.setArtworkPath(0, mix.getId(), "", "/s.png");
		open(R.id.main_list_banner, 2);
		menu(1, R.string.list_rename);
		name(find(PlaylistEditFragment.class), "Road");
		waitUntil(() -> "Road".equals(title(1)));
		// Renaming moved the playlist artwork to the key with the new name.
		assertEquals("/p.png", store.getArtworkPath(1, mix.getId(), "Road"));
		menu(1, R.string.list_delete);
		// Delete waits for confirmation, so the playlist still exists until ok().
		assertTrue(store.isPlaylistNameExists("Road"));
		ok();
		waitUntil(() -> rowCount() == 1);
		assertFalse(store.isPlaylistNameExists("Road"));
		// The favourite list's menu offers no delete entry.
		assertFalse(menu(R.id.list_favourite_menu, R.string.list_delete));
		click(top(), R.id.music_back);
		open(R.id.main_local_banner, 3);
		// Songs sort by title: row 1 is Beta, whose id 2 is also mix's.
		menu(1, R.string.dlg_manage_artwork);
		click(find(ArtworkDialog.class), R.id.artwork_reset);
		assertNull(store.getArtworkPath(0, mix.getId()));
	}

	@Test
	public void dragPlaylists() throws Exception {
		store.createPlaylist("Road");
		activity = Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> rowCount() == 4);
		drag(2, 3);
		waitUntil(() -> store.getPlaylists(false).get(0).getName().equals("Road"));
		activity = Robolectric.setupActivity(MainActivity.class);
		waitUntil(() -> rowCount() == 4);
		assertEquals("Road", title(2));
	}

	@Test
	public void addSongs() {
		open(R.id.main_list_banner, 2);
		click(row(1));
		more(R.id.more_add_songs);
		// The screen comes back from its saved state, the second time with the selection gone from
		// memory, as after the process was killed.
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
		Robolectric.buildActivity(MainActivity.class).setup(state).pause().stop().destroy();
		activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		click(top(), R.id.main_info_selectall);
		assertEquals(activity.getString(R.string.select_musics, 2), text(top(), R.id.main_info_tip));
		click(top(), R.id.main_info_save);
		waitUntil(() -> store.getMusicCount(mix.getId()) == 3 && rowCount() == 3);
	}

	@Test
	public void addTo() {
		open(R.id.main_list_banner, 2);
		menu(R.id.list_recent_add_menu, R.string.add_to);
		pick(2);
		toast(R.string.set_fav_tips);
		assertEquals(3, store.getMusicCount(mix.getId()));
		click(top(), R.id.music_back);
		open(R.id.main_local_banner, 3);
		menu(0, R.string.add_to);
		pick(2);
		toast(R.string.list_contains_music);
	}

	@Test
	public void removeClearAndDrag() throws Exception {
		store.addMusicToPlaylist(2, mix.getId());
		store.addMusicToPlaylist(3, mix.getId());
		store.updatePlayRecords(2, 5, 1);
		open(R.id.main_list_banner, 2);
		open(R.id.list_recent_play_banner, 1);
		menu(0, R.string.dlg_remove);
		waitUntil(() -> rowCount() == 0);
		click(top(), R.id.music_back);
		waitUntil(() -> rowCount() == 2);
		click(row(1));
		waitUntil(() -> rowCount() == 3);
		drag(0, 1);
		waitUntil(() -> store.getMusicList(mix).get(0).getId() == 2);
		menu(0, R.string.dlg_remove);
		waitUntil(() -> rowCount() == 2);
		assertEquals("Alpha", title(0));
	}

	@Test
	public void setMenu() {
		open(R.id.main_album_banner, 2);
		menu(1, R.string.operation_play);
		waitUntil(() -> "Second".equals(MyApplication.instance.getPlayQueue().getMusicSet().getName()));
		menu(1, R.string.slidingmenu_share);
		assertEquals(2, shared().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		menu(1, R.string.equize_edit_delete);
		ok();
		waitUntil(() -> rowCount() == 1 && store.getCount(-1) == 1);
		assertFalse(beta.exists());
	}

	@Test
	public void songMenu() {
		open(R.id.main_local_banner, 3);
		menu(0, R.string.dlg_ringtone);
		toast(R.string.dlg_ringtone_success);
		assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, 1).toString().endsWith("/1"));
		menu(0, R.string.dlg_share_music);
		assertEquals(Uri.fromFile(alpha), shared().getParcelableExtra(Intent.EXTRA_STREAM));
		// Opens the song menu without choosing anything, so the detail button can be clicked in
		// it.
		menu(0, 0);
		click(find(BaseDialogFragment.class), R.id.music_menu_detail);
		assertEquals(activity.getString(R.string.music_detail, "Alpha", "Ann", "First", "01:00", "4 B", alpha.getPath()),
				text(find(BaseDialogFragment.class), R.id.detail_text));
		menu(0, R.string.dlg_delete_file);
		assertTrue(alpha.exists());
		ok();
		waitUntil(() -> rowCount() == 2);
		assertFalse(alpha.exists());
	}

	@Test
	public void batchEdit() {
		open(R.id.main_local_banner, 3);
		more(R.id.more_betch_edit);
		activity = Robolectric.buildActivity(ActivityEdit.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = activity.findViewById(R.id.edit_list);
		View window = activity.getWindow().getDecorView();
		click(window, R.id.edit_add);
		toast(R.string.edit_select_tip);
		item(list, 0);
		item(list, 1);
		assertEquals(activity.getString(R.string.select_musics, 2), text(window, R.id.edit_title));
		click(window, R.id.edit_add);
		pick(1);
		waitUntil(() -> store.getMusicCount(1) == 2);
		item(list, 0);
		click(window, R.id.edit_delete);
		ok();
		waitUntil(() -> list.getCount() == 2 && !alpha.exists());
	}

	@Test
	public void emptyShareAndPlayingDelete() {
		store.createPlaylist("Road");
		open(R.id.main_list_banner, 3);
		menu(2, R.string.slidingmenu_share);
		toast(R.string.list_is_empty);
		assertNull(shadowOf(activity).getNextStartedActivity());
		menu(1, R.string.operation_play);
		waitUntil(() -> mix.equals(MyApplication.instance.getPlayQueue().getMusicSet()));
		menu(1, R.string.list_delete);
		ok();
		waitUntil(() -> MyApplication.instance.getPlayQueue().getMusicList().isEmpty());
	}

	void waitUntil(BooleanSupplier condition) {
		TestSongs.waitFor(() -> {
			boolean noneStarted = true;
			// Drains every started service intent. Any delivery fails this poll, so the next poll
			// runs only after the effects of those commands.
			for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; noneStarted = false)
				service.onStartCommand(intent, 0, 0);
			return noneStarted && shadowOf(getMainLooper()).isIdle() && condition.getAsBoolean();
		});
	}

	void idle() {
		waitUntil(() -> true);
	}

	Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	<T> T find(Class<T> type) {
		// reduce keeps the later element, so this is the most recently added fragment of the type;
		// get() throws if there is none.
		idle();
		return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
				.reduce((earlier, later) -> later).get();
	}

	View viewOf(Object owner) {
		// Lets helpers take a fragment or a view alike.
		return owner instanceof Fragment ? ((Fragment) owner).getView() : (View) owner;
	}

	void click(View view) {
		view.performClick();
		idle();
	}

	void click(Object owner, int id) {
		click(viewOf(owner).findViewById(id));
	}

	String text(Object owner, int id) {
		return ((TextView) viewOf(owner).findViewById(id)).getText().toString();
	}

	void open(int id, int rows) {
		click(top(), id);
		waitUntil(() -> rowCount() == rows);
	}

	RecyclerView list() {
		return viewOf(top()).findViewById(R.id.recyclerview);
	}

	int rowCount() {
		return list().getAdapter().getItemCount();
	}

	RecyclerView.ViewHolder holder(int position) {
		// A view holder exists only for laid-out positions, so the row is scrolled into view and
		// the list settled first.
		list().scrollToPosition(position);
		idle();
		return list().findViewHolderForAdapterPosition(position);
	}

	View row(int position) {
		return holder(position).itemView;
	}

	String title(int position) {
		return text(row(position), R.id.music_item_title);
	}

	/** Opens the menu of a row (below 9) or of a button's id, and chooses the item with that title. */
	boolean menu(int rowOrButton, int itemTitle) {
		// Row indexes stay small, while view ids are resource ids far above 9.
		click(rowOrButton < 9 ? row(rowOrButton).findViewById(R.id.music_item_menu) : viewOf(top()).findViewById(rowOrButton));
		GridView grid = viewOf(find(BaseDialogFragment.class)).findViewById(R.id.music_menu_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (cell.getId() == itemTitle) {
				grid.performItemClick(cell, i, i);
				idle();
				return true;
			}
		}
		// No match leaves the menu dialog open.
		return false;
	}

	void more(int id) {
		click(top(), R.id.music_more);
		// Looks up the entry in the latest popup that the more button opened.
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), id);
	}

	void item(ListView list, int position) {
		// The row view comes from the adapter, so it works even when the row is not laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	void pick(int position) {
		// position is a row of the add-to dialog's list.
		item(viewOf(find(MusicAddDialog.class)).findViewById(R.id.music_add_list), position);
	}

	void name(Fragment editor, String name) {
		((EditText) viewOf(editor).findViewById(R.id.new_playlist_edittext)).setText(name);
		click(editor, R.id.dialog_button_ok);
	}

	void ok() {
		click(find(ConfirmDialog.class), R.id.dialog_button_ok);
	}

	Intent shared() {
		return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void toast(int id) {
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	void drag(int from, int to) throws Exception {
		// Reaches ItemTouchHelper's private callback by reflection, taking the list's first item
		// decoration as the helper, and calls onMove directly without any touch events.
		Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		((ItemTouchHelper.Callback) callback.get(list().getItemDecorationAt(0))).onMove(list(), holder(from), holder(to));
	}
}
