/*
 * Drives the equalizer screen through its views under Robolectric and checks the audio effects
 * behind it. Before each test, the EqualizerManager singleton is cleared and the screen is opened
 * from the main menu. Band 0 is then raised to progress 1000 and saved as preset "Loud", so every
 * test starts with presets Normal and Loud. Helpers tap views, find dialog views by class or text,
 * pick list items, type names into dialogs and set seek bar progress through the accessibility
 * set-progress action. Effect state is read back by reflection from fields of the manager's
 * current instance.
 */
package com.prisario.music;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.service.MusicPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/** The equalizer. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
	MainActivity main;
	ActivityEqualizer equalizer;

	@Before
	public void open() {
		// Clearing first means the manager in this test is built from scratch rather than left
		// over from an earlier test in the same process.
		reset();
		main = Robolectric.setupActivity(MainActivity.class);
		tap(main, R.id.main_menu);
		tap(main, R.id.menu_equalizer);
		// opened checks the intent that main started, and the activity is built from that intent.
		equalizer = Robolectric.buildActivity(ActivityEqualizer.class, opened(main)).setup().get();
		// The tests read progress 1000 back as band level 1500 and progress 0 as -1500.
		drag(0, 1000);
		tap(equalizer, R.id.equalizer_save);
		type("Loud", R.string.equize_save_success);
	}

	void reset() {
		// Clears the private static field, so the next use of the manager creates a new instance.
		setStaticField(EqualizerManager.class, "instance", null);
	}

	<T> T effect(String name) {
		// Reads the named private field of the current instance. The generic return type lets each
		// caller cast where it uses the value.
		return getField(getStaticField(EqualizerManager.class, "instance"), name);
	}

	int level() {
		// Band 0's level, in millibels as Equalizer reports it.
		return ((Equalizer) effect("equalizer")).getBandLevel((short) 0);
	}

	Intent opened(Activity activity) {
		// getNextStartedActivity takes the intent off the queue, so each start can be checked only
		// once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityEqualizer.class, shadowOf(intent).getIntentClass());
		return intent;
	}

	void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		TestSongs.waitFor(() -> true);
	}

	View find(View view, Object target) {
		// A Class target matches only that exact class, not subclasses. A String target matches a
		// TextView whose text equals it.
		View found = target.equals(view.getClass())
				|| view instanceof TextView && target.equals("" + ((TextView) view).getText()) ? view : null;
		// The search is depth-first and stops at the first match.
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = find(((ViewGroup) view).getChildAt(i), target);
		return found;
	}

	View dialog(Object target) {
		// Only the most recently shown dialog is searched.
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target);
	}

	String choose(int button, String item) {
		tap(equalizer, button);
		ListView list = (ListView) dialog(ListView.class);
		String items = "";
		// Lists every item even after clicking one, each followed by a comma, for example
		// "Normal,Loud,". An item of "" clicks nothing, so the call only lists.
		for (int i = 0; i < list.getCount(); i++) {
			items += list.getItemAtPosition(i) + ",";
			if (item.equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, 0);
		}
		return items;
	}

	void type(String name, int toast) {
		((EditText) dialog(EditText.class)).setText(name);
		// The button is found by its text.
		dialog("OK").performClick();
		// Each typed name is judged by the toast it produces.
		assertEquals(equalizer.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A negative band is a negated view id, for example -R.id.equalizer_bass. Zero or more is a
	 * child index in the band container.
	 */
	void drag(int band, int progress) {
		Bundle arguments = new Bundle();
		arguments.putFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE", progress);
		(band < 0 ? equalizer.findViewById(-band)
				: ((ViewGroup) equalizer.findViewById(R.id.equalizer_bands)).getChildAt(band))
				.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, arguments);
	}

	String text(int id) {
		return "" + ((TextView) equalizer.findViewById(id)).getText();
	}

	@Test
	public void opensAndDrivesSession() {
		assertEquals(5, ((ViewGroup) equalizer.findViewById(R.id.equalizer_bands)).getChildCount());
		// The switch turns the effects on, which getEnabled checks below.
		tap(equalizer, R.id.equalizer_switch);
		drag(0, 0);
		drag(-R.id.equalizer_bass, 500);
		drag(-R.id.equalizer_virtualizer, 300);
		drag(-R.id.equalizer_volume, 0);
		// The effects are tied to the player's audio session.
		assertEquals(MyApplication.instance.getPlayer().getAudioSessionId(), (int) effect("sessionId"));
		assertTrue(((Equalizer) effect("equalizer")).getEnabled());
		assertEquals(-1500, level());
		assertEquals(500, ((BassBoost) effect("bassBoost")).getRoundedStrength());
		assertEquals(300, ((Virtualizer) effect("virtualizer")).getRoundedStrength());
		// Dragging volume to 0 shows up as stream 3, the music stream, at volume 0.
		assertEquals(0, equalizer.getSystemService(AudioManager.class).getStreamVolume(3));
		// The song list's more popup is a second route to the same screen.
		tap(main, R.id.main_local_banner);
		tap(main, R.id.music_more);
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_equalizer)
				.performClick();
		opened(main);
	}

	@Test
	public void presetsListAndChoose() {
		// The listing shows both presets, and choosing Normal sets band 0 back to 0.
		assertEquals("Normal,Loud,", choose(R.id.equalizer_preset, "Normal"));
		assertEquals("Normal", text(R.id.equalizer_preset_name));
		assertEquals(0, level());
		choose(R.id.equalizer_preset, "Loud");
		assertEquals("Loud", text(R.id.equalizer_preset_name));
		assertEquals(1500, level());
	}

	@Test
	public void saveRenameDelete() {
		tap(equalizer, R.id.equalizer_save);
		// A blank name and then the existing name "Loud" are each rejected with their own toast.
		type(" ", R.string.equize_edit_input_error);
		type("Loud", R.string.name_exist);
		// A saved preset offers Rename and Delete.
		assertEquals("Rename,Delete,", choose(R.id.equalizer_edit, "Rename"));
		type("Ours", R.string.equize_edit_rename_success);
		assertEquals("Ours", text(R.id.equalizer_preset_name));
		assertEquals("Normal,Ours,", choose(R.id.equalizer_preset, ""));
		// Deleting the current preset falls back to Normal, with band 0 at 0.
		choose(R.id.equalizer_edit, "Delete");
		assertEquals("Normal", text(R.id.equalizer_preset_name));
		assertEquals(0, level());
		// With Normal current, only Rename is offered, and only Normal is left in the list.
		assertEquals("Rename,", choose(R.id.equalizer_edit, ""));
		assertEquals("Normal,", choose(R.id.equalizer_preset, ""));
	}

	@Test
	public void effectReverbAndHelp() {
		// The effect list holds only Normal.
		assertEquals("Normal,", choose(R.id.equalizer_effect, "Normal"));
		assertEquals(0, level());
		// Large Hall is PresetReverb preset 5.
		assertTrue(choose(R.id.equalizer_reverb, "Large Hall").startsWith("None,Small Room,"));
		assertEquals(5, ((PresetReverb) effect("reverb")).getPreset());
		drag(0, 1000);
		assertEquals(1500, level());
		// Confirming the help dialog resets the bands, the reverb and the preset name to their
		// defaults.
		tap(equalizer, R.id.equalizer_help);
		assertNotNull(dialog(equalizer.getString(R.string.equize_failed_tip)));
		dialog("OK").performClick();
		assertEquals(0, level());
		assertEquals(0, ((PresetReverb) effect("reverb")).getPreset());
		assertEquals("None", text(R.id.equalizer_reverb));
		assertEquals("Normal", text(R.id.equalizer_preset_name));
	}

	@Test
	public void settingsHoldAndApplyOnPlay() {
		// The settings must outlive the manager. After a reset and a newly played song, the switch
		// state, band level and Plate reverb (preset 6) are applied to the new effects.
		tap(equalizer, R.id.equalizer_switch);
		choose(R.id.equalizer_reverb, "Plate");
		reset();
		TestSongs.install(equalizer.getFilesDir());
		TestSongs.add(1, "A", "B", "C", "D", "e");
		TestSongs.scan();
		tap(main, R.id.main_local_play);
		MusicPlayService service = Robolectric.setupService(MusicPlayService.class);
		// Robolectric does not run started services, so each intent that main started is delivered
		// to the service by hand.
		for (Intent intent : shadowOf(main).getAllStartedServices())
			service.onStartCommand(intent, 0, 1);
		assertTrue(((Equalizer) effect("equalizer")).getEnabled());
		assertEquals(1500, level());
		assertEquals(6, ((PresetReverb) effect("reverb")).getPreset());
	}
}
