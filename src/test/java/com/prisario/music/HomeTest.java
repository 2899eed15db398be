package com.prisario.music;

import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 2: the app starts to its home screen and shows the counts read from the store. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void songs() {
		TestSongs.install(folder.getRoot());
		TestSongs.add(1, "Alpha", "Ann", "First", "Pop", "a");
		TestSongs.add(2, "Beta", "Ann", "Second", "Rock", "a");
		TestSongs.add(3, "Gamma", "Bob", "Second", "Rock", "b");
		TestSongs.scan();
	}

	@Test
	public void startsToHomeWithCounts() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TestSongs.waitFor(() -> "3".contentEquals(((TextView) activity.findViewById(R.id.main_local_count)).getText()));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MainFragment);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_control) instanceof MainControlFragment);
		assertEquals("2", text(activity, R.id.main_artist_count));
		assertEquals("2", text(activity, R.id.main_album_count));
		assertEquals("2", text(activity, R.id.main_genre_count));
		assertEquals("2", text(activity, R.id.main_folder_count));
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
