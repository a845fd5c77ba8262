package com.nortanor.kidsfractions.lite.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.model.Fraction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The sharing questions reached from the launcher: cut the bar or the cane, give each kid or
 * elephant its share, press the answer. A wrong answer plays a retry sound and the screen stays; a
 * right one shows the next question, done and marked as a mistake. Coordinates are the screens'
 * layouts at 480 x 320: the bar or cane on the left, the kids in a 300 x 210 row on the right,
 * three answer buttons 50 units wide along the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingScreensTest extends QuestionTest {

	/** Presses the answer button showing n/d. */
	void answer(int n, int d) {
		int i = 0;
		while (!((GameScreen) question).pieces[i].value.sameAs(new Fraction(n, d)))
			i++;
		AppDriver.tap(a, 45 + i * 146, 285);
	}

	/** Strokes across the bar or cane at each height, then drags the pieces at (x, ys[i]) to the kids. */
	void cutAndShare(int x, int[] cuts, int[] ys, int[][] kids) {
		for (int y : cuts)
			AppDriver.drag(a, 5, y, 145, y);
		for (int i = 0; i < ys.length; i++)
			AppDriver.drag(a, x, ys[i], kids[i][0], kids[i][1]);
	}

	/** Whether the first kid's forehead, at (255, 70) in the window, is the happy face's yellow. */
	boolean firstKidHappy() {
		View window = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		int pixel = shot.getPixel(255, 70);
		return Color.red(pixel) > 200 && Color.blue(pixel) < 100;
	}

	@Test
	public void aBarCutInFourGivesEachOfFourKidsOneFourth() throws Exception {
		open(Lesson.denominator, 8);
		assertTrue(question instanceof ChocolateScene);
		// the right fraction, but the kids have nothing yet
		answer(1, 4);
		assertTriedAgain(AppDriver.RETRY);
		// the kids look sad for 3 s
		assertFalse(firstKidHappy());
		AppDriver.frames(a, 31, 0.1f);
		assertTrue(firstKidHappy());
		// four cells of 36 in a column from y 70, each cut opening a gap of 4
		cutAndShare(75, new int[] { 104, 144, 184 }, new int[] { 88, 128, 168, 208 },
				new int[][] { { 255, 100 }, { 405, 100 }, { 255, 200 }, { 405, 200 } });
		answer(1, 4);
		assertNextQuestionWithMistake(CaneScreen.class);
	}

	@Test
	public void aCaneCutInThreeGivesEachOfThreeElephantsOneThird() throws Exception {
		open(Lesson.denominator, 9);
		assertTrue(question instanceof CaneScreen);
		answer(1, 5);
		assertTriedAgain(AppDriver.RETRY);
		// three slots of 64 from y 50, each cut opening a gap of 4
		cutAndShare(85, new int[] { 112, 180 }, new int[] { 82, 150, 218 },
				new int[][] { { 230, 100 }, { 330, 100 }, { 430, 100 } });
		answer(1, 3);
		assertNextQuestionWithMistake(CupDoneScreen.class);
	}
}
