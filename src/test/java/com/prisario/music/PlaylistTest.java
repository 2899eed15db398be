package com.prisario.music;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.*;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.menu.*;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;

import org.junit.*;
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
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: playlists, the set and song menus, and batch edit. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	BaseActivity a;
	MusicPlayService p;
	EqualizerPresetStore s;
	MusicSet mix;
	File f1, f2;

	@Before
	public void start() {
		TestSongs.install(folder.getRoot());
		f1 = TestSongs.add(1, "Alpha", "Ann", "First", "Pop", "a");
		f2 = TestSongs.add(2, "Beta", "Ann", "Second", "Rock", "a");
		TestSongs.add(3, "Gamma", "Bob", "Second", "Rock", "b");
		TestSongs.scan();
		s = EqualizerPresetStore.getInstance();
		mix = s.createPlaylist("Mix");
		s.addMusicToPlaylist(1, mix.getId());
		p = Robolectric.setupService(MusicPlayService.class);
		a = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void playlistScreen() {
		s.addMusicToPlaylist(2, 1);
		s.addMusicToPlaylist(3, 1);
		s.updatePlayRecords(3, 5, 1);
		String n = " " + a.getString(R.string.des_all_music);
		open(R.id.main_list_banner, 2);
		assertEquals("2" + n, t(top(), R.id.list_favourite_artist));
		assertEquals("3" + n, t(top(), R.id.list_recent_add_artist));
		assertEquals("1" + n, t(top(), R.id.list_recent_play_artist));
		assertEquals("Mix", title(1));
		assertEquals("1" + n, t(row(1), R.id.music_item_artist));
		assertTrue(menu(R.id.list_recent_play_menu, R.string.operation_play));
		open(R.id.list_recent_play_banner, 1);
	}

	@Test
	public void newPlaylist() {
		c(top(), R.id.main_playlist_add);
		var e = f(PlaylistEditFragment.class);
		name(e, " ");
		toast(R.string.equize_edit_input_error);
		name(e, "Mix");
		toast(R.string.name_exist);
		name(e, "Road");
		w(() -> n() == 4);
		assertEquals("Road", title(3));
	}

	@Test
	public void renameAndDelete() {
		s.setArtworkPath(1, mix.getId(), "Mix", "/p.png");
		open(R.id.main_list_banner, 2);
		menu(1, R.string.list_rename);
		name(f(PlaylistEditFragment.class), "Road");
		w(() -> "Road".equals(title(1)));
		assertEquals("/p.png", s.getArtworkPath(1, mix.getId(), "Road"));
		menu(1, R.string.list_delete);
		assertTrue(s.isPlaylistNameExists("Road"));
		ok();
		w(() -> n() == 1);
		assertFalse(s.isPlaylistNameExists("Road"));
		assertFalse(menu(R.id.list_favourite_menu, R.string.list_delete));
	}

	@Test
	public void dragPlaylists() throws Exception {
		s.createPlaylist("Road");
		a = Robolectric.setupActivity(MainActivity.class);
		w(() -> n() == 4);
		drag(2, 3);
		w(() -> s.getPlaylists(false).get(0).getName().equals("Road"));
		a = Robolectric.setupActivity(MainActivity.class);
		w(() -> n() == 4);
		assertEquals("Road", title(2));
	}

	@Test
	public void addSongs() {
		open(R.id.main_list_banner, 2);
		k(row(1));
		more(R.id.more_add_songs);
		c(top(), R.id.main_info_selectall);
		assertEquals(a.getString(R.string.select_musics, 2), t(top(), R.id.main_info_tip));
		c(top(), R.id.main_info_save);
		w(() -> s.getMusicCount(mix.getId()) == 3 && n() == 3);
	}

	@Test
	public void addTo() {
		open(R.id.main_list_banner, 2);
		menu(R.id.list_recent_add_menu, R.string.add_to);
		pick(2);
		toast(R.string.set_fav_tips);
		assertEquals(3, s.getMusicCount(mix.getId()));
		c(top(), R.id.music_back);
		open(R.id.main_local_banner, 3);
		menu(0, R.string.add_to);
		pick(2);
		toast(R.string.list_contains_music);
	}

	@Test
	public void removeClearAndDrag() throws Exception {
		s.addMusicToPlaylist(2, mix.getId());
		s.addMusicToPlaylist(3, mix.getId());
		s.updatePlayRecords(2, 5, 1);
		open(R.id.main_list_banner, 2);
		open(R.id.list_recent_play_banner, 1);
		menu(0, R.string.dlg_remove);
		w(() -> n() == 0);
		c(top(), R.id.music_back);
		w(() -> n() == 2);
		k(row(1));
		w(() -> n() == 3);
		drag(0, 1);
		w(() -> s.getMusicList(mix).get(0).getId() == 2);
		menu(0, R.string.dlg_remove);
		w(() -> n() == 2);
		assertEquals("Alpha", title(0));
		var d = ConfirmDialog.newForMode(4);
		d.getArguments().putSerializable("set", mix);
		d.show(a.getSupportFragmentManager(), null);
		ok();
		w(() -> n() == 0);
	}

	@Test
	public void setMenu() {
		open(R.id.main_album_banner, 2);
		menu(1, R.string.operation_play);
		w(() -> "Second".equals(MyApplication.instance.getPlayQueue().getMusicSet().getName()));
		menu(1, R.string.slidingmenu_share);
		assertEquals(2, shared().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		menu(1, R.string.equize_edit_delete);
		ok();
		w(() -> n() == 1 && s.getCount(-1) == 1);
		assertFalse(f2.exists());
	}

	@Test
	public void songMenu() {
		open(R.id.main_local_banner, 3);
		menu(0, R.string.dlg_ringtone);
		toast(R.string.dlg_ringtone_success);
		assertTrue(RingtoneManager.getActualDefaultRingtoneUri(a, 1).toString().endsWith("/1"));
		menu(0, R.string.dlg_share_music);
		assertEquals(Uri.fromFile(f1), shared().getParcelableExtra(Intent.EXTRA_STREAM));
		menu(0, 0);
		c(f(BaseDialogFragment.class), R.id.music_menu_detail);
		assertTrue(t(f(BaseDialogFragment.class), R.id.detail_text).contains(f1.getPath()));
		menu(0, R.string.dlg_delete_file);
		assertTrue(f1.exists());
		ok();
		w(() -> n() == 2);
		assertFalse(f1.exists());
	}

	@Test
	public void batchEdit() {
		open(R.id.main_local_banner, 3);
		more(R.id.more_betch_edit);
		a = Robolectric.buildActivity(ActivityEdit.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView l = a.findViewById(R.id.edit_list);
		var d = a.getWindow().getDecorView();
		c(d, R.id.edit_add);
		toast(R.string.edit_select_tip);
		item(l, 0);
		item(l, 1);
		assertEquals(a.getString(R.string.select_musics, 2), t(d, R.id.edit_title));
		c(d, R.id.edit_add);
		pick(1);
		w(() -> s.getMusicCount(1) == 2);
		item(l, 0);
		c(d, R.id.edit_delete);
		ok();
		w(() -> l.getCount() == 2 && !f1.exists());
	}

	@Test
	public void emptyShareAndPlayingDelete() {
		s.createPlaylist("Road");
		open(R.id.main_list_banner, 3);
		menu(2, R.string.slidingmenu_share);
		toast(R.string.list_is_empty);
		assertNull(shadowOf(a).getNextStartedActivity());
		menu(1, R.string.operation_play);
		w(() -> mix.equals(MyApplication.instance.getPlayQueue().getMusicSet()));
		menu(1, R.string.list_delete);
		ok();
		w(() -> MyApplication.instance.getPlayQueue().getMusicList().isEmpty());
	}

	void w(BooleanSupplier c) {
		TestSongs.waitFor(() -> {
			boolean d = true;
			for (Intent i; (i = shadowOf(a.getApplication()).getNextStartedService()) != null; d = false)
				p.onStartCommand(i, 0, 0);
			return d && shadowOf(getMainLooper()).isIdle() && c.getAsBoolean();
		});
	}

	void idle() {
		w(() -> true);
	}

	Fragment top() {
		return a.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	<T> T f(Class<T> c) {
		idle();
		return a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).map(c::cast).reduce((x, y) -> y).get();
	}

	View v(Object x) {
		return x instanceof Fragment ? ((Fragment) x).getView() : (View) x;
	}

	void k(View v) {
		v.performClick();
		idle();
	}

	void c(Object x, int id) {
		k(v(x).findViewById(id));
	}

	String t(Object x, int id) {
		return ((TextView) v(x).findViewById(id)).getText().toString();
	}

	void open(int id, int rows) {
		c(top(), id);
		w(() -> n() == rows);
	}

	RecyclerView r() {
		return v(top()).findViewById(R.id.recyclerview);
	}

	int n() {
		return r().getAdapter().getItemCount();
	}

	RecyclerView.ViewHolder h(int i) {
		r().scrollToPosition(i);
		idle();
		return r().findViewHolderForAdapterPosition(i);
	}

	View row(int i) {
		return h(i).itemView;
	}

	String title(int i) {
		return t(row(i), R.id.music_item_title);
	}

	boolean menu(int b, int text) {
		k(b < 9 ? row(b).findViewById(R.id.music_item_menu) : v(top()).findViewById(b));
		GridView g = v(f(BaseDialogFragment.class)).findViewById(R.id.music_menu_grid);
		for (int i = 0; i < g.getCount(); i++) {
			View v = g.getAdapter().getView(i, null, g);
			if (v.getId() == text) {
				g.performItemClick(v, i, i);
				idle();
				return true;
			}
		}
		return false;
	}

	void more(int id) {
		c(top(), R.id.music_more);
		c(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), id);
	}

	void item(ListView l, int i) {
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		idle();
	}

	void pick(int i) {
		item(v(f(MusicAddDialog.class)).findViewById(R.id.music_add_list), i);
	}

	void name(Fragment e, String x) {
		((EditText) v(e).findViewById(R.id.new_playlist_edittext)).setText(x);
		c(e, R.id.dialog_button_ok);
	}

	void ok() {
		c(f(ConfirmDialog.class), R.id.dialog_button_ok);
	}

	Intent shared() {
		return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void toast(int id) {
		assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
	}

	void drag(int from, int to) throws Exception {
		Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
		f.setAccessible(true);
		((ItemTouchHelper.Callback) f.get(r().getItemDecorationAt(0))).onMove(r(), h(from), h(to));
	}
}
