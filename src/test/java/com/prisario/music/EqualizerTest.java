package com.prisario.music;

import android.app.*;
import android.content.*;
import android.media.*;
import android.media.audiofx.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.service.MusicPlayService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static iphoneX.style.music.playerfreex.musicx.musicxfree.R.id.*;
import static iphoneX.style.music.playerfreex.musicx.musicxfree.R.string.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

/** Issue 7: the equalizer. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	MainActivity main;
	ActivityEqualizer eq;

	@Before
	public void open() {
		reset();
		main = Robolectric.setupActivity(MainActivity.class);
		tap(main, main_menu);
		tap(main, menu_equalizer);
		eq = Robolectric.buildActivity(ActivityEqualizer.class, opened(main)).setup().get();
		drag(0, 1000);
		tap(eq, equalizer_save);
		type("Loud", equize_save_success);
	}

	void reset() {
		setStaticField(EqualizerManager.class, "instance", null);
	}

	<T> T fx(String name) {
		return getField(getStaticField(EqualizerManager.class, "instance"), name);
	}

	int level() {
		return ((Equalizer) fx("equalizer")).getBandLevel((short) 0);
	}

	Intent opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityEqualizer.class, shadowOf(i).getIntentClass());
		return i;
	}

	void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSongs.waitFor(() -> true);
	}

	View find(View v, Object o) {
		View f = o.equals(v.getClass()) || v instanceof TextView && o.equals("" + ((TextView) v).getText()) ? v : null;
		for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			f = find(((ViewGroup) v).getChildAt(i), o);
		return f;
	}

	View dialog(Object o) {
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), o);
	}

	String choose(int button, String item) {
		tap(eq, button);
		ListView list = (ListView) dialog(ListView.class);
		String s = "";
		for (int i = 0; i < list.getCount(); i++) {
			s += list.getItemAtPosition(i) + ",";
			if (item.equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, 0);
		}
		return s;
	}

	void type(String name, int toast) {
		((EditText) dialog(EditText.class)).setText(name);
		dialog("OK").performClick();
		assertEquals(eq.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	void drag(int i, int progress) {
		Bundle b = new Bundle();
		b.putFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE", progress);
		(i < 0 ? eq.findViewById(-i) : ((ViewGroup) eq.findViewById(equalizer_bands)).getChildAt(i))
				.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, b);
	}

	String name() {
		return "" + ((TextView) eq.findViewById(equalizer_preset_name)).getText();
	}

	@Test
	public void opensAndDrivesSession() {
		assertEquals(5, ((ViewGroup) eq.findViewById(equalizer_bands)).getChildCount());
		tap(eq, equalizer_switch);
		drag(0, 0);
		drag(-equalizer_bass, 500);
		drag(-equalizer_virtualizer, 300);
		drag(-equalizer_volume, 0);
		assertEquals(MyApplication.instance.getPlayer().getAudioSessionId(), (int) fx("sessionId"));
		assertTrue(((Equalizer) fx("equalizer")).getEnabled());
		assertEquals(-1500, level());
		assertEquals(500, ((BassBoost) fx("bassBoost")).getRoundedStrength());
		assertEquals(300, ((Virtualizer) fx("virtualizer")).getRoundedStrength());
		assertEquals(0, eq.getSystemService(AudioManager.class).getStreamVolume(3));
		tap(main, main_local_banner);
		tap(main, music_more);
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(more_equalizer)
				.performClick();
		opened(main);
		Activity play = Robolectric.setupActivity(MusicPlayActivity.class);
		tap(play, music_play_control_equalizer);
		opened(play);
	}

	@Test
	public void presetsListAndChoose() {
		assertEquals("Normal,Loud,", choose(equalizer_preset, "Normal"));
		assertEquals("Normal", name());
		assertEquals(0, level());
		choose(equalizer_preset, "Loud");
		assertEquals("Loud", name());
		assertEquals(1500, level());
	}

	@Test
	public void saveRenameDelete() {
		tap(eq, equalizer_save);
		type(" ", equize_edit_input_error);
		type("Loud", name_exist);
		assertEquals("Rename,Delete,", choose(equalizer_edit, "Rename"));
		type("Ours", equize_edit_rename_success);
		assertEquals("Ours", name());
		assertEquals("Normal,Ours,", choose(equalizer_preset, ""));
		choose(equalizer_edit, "Delete");
		assertEquals("Normal", name());
		assertEquals(0, level());
		assertEquals("Rename,", choose(equalizer_edit, ""));
		assertEquals("Normal,", choose(equalizer_preset, ""));
	}

	@Test
	public void effectReverbAndHelp() {
		assertEquals("Normal,", choose(equalizer_effect, "Normal"));
		assertEquals(0, level());
		assertTrue(choose(equalizer_reverb, "Large Hall").startsWith("None,Small Room,"));
		assertEquals(5, ((PresetReverb) fx("reverb")).getPreset());
		tap(eq, equalizer_help);
		assertNotNull(dialog(eq.getString(equize_failed_tip)));
	}

	@Test
	public void settingsHoldAndApplyOnPlay() {
		tap(eq, equalizer_switch);
		choose(equalizer_reverb, "Plate");
		reset();
		TestSongs.install(eq.getFilesDir());
		TestSongs.add(1, "A", "B", "C", "D", "e");
		TestSongs.scan();
		tap(main, main_local_play);
		MusicPlayService service = Robolectric.setupService(MusicPlayService.class);
		for (Intent i : shadowOf(main).getAllStartedServices())
			service.onStartCommand(i, 0, 1);
		assertTrue(((Equalizer) fx("equalizer")).getEnabled());
		assertEquals(1500, level());
		assertEquals(6, ((PresetReverb) fx("reverb")).getPreset());
	}
}
