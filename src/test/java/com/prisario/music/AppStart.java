/*
 * Starts MainActivity under Robolectric with native graphics, so drawing produces real pixels.
 * Once background work has settled, it walks the visible view tree depth-first and prints each
 * non-empty text. It then measures the decor view at its current size and renders it into an ARGB
 * bitmap that is written out as a PNG.
 */
package com.prisario.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start: MainActivity from the manifest, its texts printed, its picture in target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View root = activity.getWindow().getDecorView();
		// Waits, sleeps 300 ms and waits again, so work started during the first round has time to
		// finish before the screen is read.
		TestSongs.waitFor(() -> true);
		Thread.sleep(300);
		TestSongs.waitFor(() -> true);
		print(root);
		// Measures at the exact current size before drawing, so the drawing uses up-to-date sizes.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		// createBitmap throws IllegalArgumentException if the window has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException.
		// The stream is closed either way.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/home.png");
	}

	static void print(View view) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped as a whole.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
