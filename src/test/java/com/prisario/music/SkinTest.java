/*
 * Robolectric tests for the app's skin screen, which is reached by opening the main activity,
 * clicking the main menu and then its skin item, and building ActivityTheme from the intent that
 * click started. The helpers find a cell on whichever page fills theme_container, read its
 * selection mark and the colour of a bar, move seek bars, and feed back the result of a picture
 * pick. Each test then checks colours and backgrounds on the main window's decor view and the
 * theme screen. The last tests check that choices survive a new application start and that failed
 * picks leave the skin as it was.
 */
package com.prisario.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import iphoneX.style.music.playerfreex.musicx.musicxfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Colour and picture skins. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	/**
	 * Gives each test a fresh directory, removed afterwards, for the PNG files that pick writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MainActivity main;
	ActivityTheme theme;
	View home;

	/**
	 * Runs before every test, so each test starts on the theme screen's first page with a new main
	 * activity.
	 */
	@Before
	public void openTheme() {
		main = Robolectric.setupActivity(MainActivity.class);
		home = main.getWindow().getDecorView();
		main.findViewById(R.id.main_menu).performClick();
		// Runs the work the menu click queued before menu_skin is looked up.
		idle();
		main.findViewById(R.id.menu_skin).performClick();
		// The click only records the started intent under Robolectric, so the theme activity is
		// built from that intent and driven to resumed by setup().
		theme = Robolectric.buildActivity(ActivityTheme.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Tab taps replace this fragment, so callers fetch it again after each tap instead of keeping
	 * it.
	 */
	Fragment page() {
		return theme.getSupportFragmentManager().findFragmentById(R.id.theme_container);
	}

	/**
	 * Colour pages hold a RecyclerView; the picture page has none and falls back to the grid. The
	 * list is scrolled first because findViewHolderForAdapterPosition gives null for a position
	 * with no bound holder, which would throw here. GridView.getChildAt counts from the first
	 * visible child, so it matches the adapter position only while the grid shows its top.
	 */
	View cell(int position) {
		RecyclerView list = theme.findViewById(R.id.recyler_view);
		if (list != null)
			list.scrollToPosition(position);
		idle();
		return list != null ? list.findViewHolderForAdapterPosition(position).itemView : grid().getChildAt(position);
	}

	GridView grid() {
		return (GridView) page().getView();
	}

	/**
	 * Colour cells mark the choice with color_select and picture cells with theme_check; isShown
	 * is false if the mark or any ancestor is hidden.
	 */
	boolean tick(int position) {
		View cell = cell(position), select = cell.findViewById(R.id.color_select);
		return (select != null ? select : cell.findViewById(R.id.theme_check)).isShown();
	}

	/**
	 * Reads main_title_layout when the tree has one, else the view itself; a background that is
	 * not a ColorDrawable throws ClassCastException.
	 */
	int bar(View view) {
		View title = view.findViewById(R.id.main_title_layout);
		return ((ColorDrawable) (title != null ? title : view).getBackground()).getColor();
	}

	/**
	 * Sets progress through the accessibility action, as a drag would. The tests expect hue
	 * progress 25 to give hue 90, and saturation progress 25 to give saturation 0.5.
	 */
	void drag(int id, int progress) {
		Bundle arguments = new Bundle();
		arguments.putFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE", progress);
		theme.findViewById(id).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, arguments);
	}

	void tap(int id) {
		theme.findViewById(id).performClick();
		idle();
	}

	/**
	 * Idles first so that a dialog shown by queued work already exists when the latest one is
	 * fetched.
	 */
	View dialog(int id) {
		idle();
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/**
	 * The condition is already true, so waitFor skips its loop and idles the main looper once.
	 */
	void idle() {
		TestSongs.waitFor(() -> true);
	}

	/**
	 * Writes a 40x60 PNG, then picks picture cell 0, which must start ACTION_PICK, and answers
	 * with result code -1 (RESULT_OK). With real false, the answer is a content URI that the
	 * provider registered as "media" has no row for. The file is returned so that a caller can
	 * delete it.
	 */
	File pick(boolean real) throws IOException {
		File file = folder.newFile();
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		tap(R.id.theme_picture);
		cell(0).performClick();
		Intent intent = shadowOf(theme).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, intent.getAction());
		shadowOf(theme).receiveResult(intent, -1,
				new Intent().setData(real ? Uri.fromFile(file) : Uri.parse("content://media/none/1")));
		idle();
		return file;
	}

	View preview() {
		return page().getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG").getView();
	}

	@Test
	public void swatchAndBarsSetMainColour() {
		// Swatch 2 must colour both the main title bar and the theme title 0xffffda44. Cell 12
		// must open the hue and saturation bars.
		cell(2).performClick();
		assertEquals(0xffffda44, bar(home));
		assertEquals(0xffffda44, bar(theme.findViewById(R.id.theme_title)));
		assertTrue(tick(2));
		assertFalse(tick(0));
		cell(12).performClick();
		assertTrue(theme.findViewById(R.id.HueSeekBar).isShown());
		drag(R.id.HueSeekBar, 25);
		assertEquals(Color.HSVToColor(new float[]{90, 1, 1}), bar(home));
		drag(R.id.SaturationSeekBar, 25);
		int colour = Color.HSVToColor(new float[]{90, .5f, 1});
		assertEquals(colour, bar(home));
		assertEquals(colour, bar(preview()));
		tap(R.id.bar_back);
		assertTrue(tick(12));
	}

	/**
	 * The picture page must start with three pictures. A long press on a built-in picture must
	 * hide delete. A picked picture appears as cell 3, and deleting it returns the count to 3 and
	 * the mark to cell 1, the picture chosen before the pick.
	 */
	@Test
	public void pictureSkins() throws Exception {
		tap(R.id.theme_picture);
		assertEquals(3, grid().getCount());
		cell(2).performClick();
		assertTrue(tick(2));
		assertTrue(home.getBackground() instanceof BitmapDrawable);
		assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.main_local_name)).getCurrentTextColor());
		cell(1).performLongClick();
		assertFalse(dialog(R.id.skin_delete).isShown());
		dialog(R.id.skin_select).performClick();
		assertTrue(tick(1));
		pick(true);
		assertTrue(tick(3));
		cell(3).performLongClick();
		dialog(R.id.skin_delete).performClick();
		assertEquals(3, grid().getCount());
		assertTrue(tick(1));
	}

	@Test
	public void bodyColourOverPicture() {
		tap(R.id.theme_picture);
		cell(1).performClick();
		tap(R.id.theme_body);
		assertTrue(((ImageView) theme.findViewById(R.id.skin_image)).getDrawable() instanceof BitmapDrawable);
		cell(3).performClick();
		// The alpha 0xb3 makes the body colour translucent over the picture.
		assertEquals(0xb390ca0a, bar(home));
		assertEquals(0xb390ca0a, bar(preview()));
		assertTrue(tick(3));
	}

	@Test
	public void choiceHoldsAfterRestart() {
		cell(2).performClick();
		tap(R.id.theme_picture);
		cell(2).performClick();
		tap(R.id.theme_body);
		cell(3).performClick();
		// Runs the application's onCreate again and builds a new main activity, so the expected
		// picture, body colour and main colour must come back from what was stored.
		MyApplication.instance.onCreate();
		home = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
		assertTrue(home.getBackground() instanceof BitmapDrawable);
		assertEquals(0xb390ca0a, bar(home));
		assertEquals(0xffffda44, SkinManager.getMainColor(main));
	}

	@Test
	public void pictureErrorsAndSwatchLeavePicture() throws Exception {
		// A URI that resolves to nothing must give the skin_result_null toast and add no cell.
		pick(false);
		assertEquals(main.getString(R.string.skin_result_null), ShadowToast.getTextOfLatestToast());
		assertEquals(3, grid().getCount());
		File file = pick(true);
		assertFalse(MyApplication.instance.skin.isLight());
		tap(R.id.theme_color);
		assertFalse(tick(4));
		cell(2).performClick();
		assertTrue(MyApplication.instance.skin.isLight());
		assertFalse(theme.findViewById(R.id.theme_body).isShown());
		tap(R.id.theme_picture);
		cell(1).performClick();
		// With its file gone, selecting the picked picture (cell 3) must leave the light skin that
		// swatch 2 set.
		file.delete();
		cell(3).performLongClick();
		dialog(R.id.skin_select).performClick();
		assertTrue(MyApplication.instance.skin.isLight());
	}
}
