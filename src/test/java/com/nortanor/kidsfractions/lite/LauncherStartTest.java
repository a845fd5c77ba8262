/*
 * Starts the launcher on the 480 x 320 dp screen and checks its 15 tiles and which of them carry
 * an explain button. It then renders the whole window with native graphics into a PNG file and
 * samples one pixel of the first tile's progress bar. Icons must finish loading and posted
 * main-thread work must run before drawing, or both the picture and the pixel would show an
 * unfinished window.
 */
package com.nortanor.kidsfractions.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Android starts the Launcher; its window is saved to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

	@Test
	public void showsFifteenTilesThreeOpen() throws Exception {
		Launcher launcher = AppDriver.startLauncher();
		ViewGroup list = launcher.findViewById(R.id.list);
		assertEquals(15, list.getChildCount());
		for (int i = 0; i < 15; i++) {
			LessonButton tile = (LessonButton) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
			// open tiles carry an explain button
			assertEquals(i < 3 ? 2 : 1, ((ViewGroup) list.getChildAt(i)).getChildCount());
			// Icons load apart from the test thread, so this polls each tile's flag every 10 ms.
			while (!tile.iconsLoaded)
				Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();

		View window = launcher.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the first tile's progress bar: yellow segments for the problems still to do
		View tile = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		int[] at = new int[2];
		tile.getLocationInWindow(at);
		// The pixel sits 30 px right of and 98 px below the tile's corner, in window coordinates.
		// The check accepts a range of yellow-orange shades rather than one exact colour.
		int segment = shot.getPixel(at[0] + 30, at[1] + 98);
		assertTrue(Color.red(segment) > 0xF0 && Color.green(segment) > 0xD0 && Color.blue(segment) < 0xB0);
	}
}
