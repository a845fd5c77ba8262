package com.nortanor.kidsfractions.lite.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.FractionsActivity;
import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.multithread.Screen;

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
public class SharingScreensTest {

	FractionsActivity a;
	GameScreen question;
	int completed;

	void open(Lesson lesson, int position) {
		a = AppDriver.openAt(lesson, position);
		AppDriver.frame(a);
		question = (GameScreen) AppDriver.screen(a);
		completed = lesson.getCompleted(AppDriver.context());
		AppDriver.heard();
	}

	/** Presses the answer button showing n/d. */
	void answer(int n, int d) {
		int i = 0;
		while (!question.pieces[i].value.sameAs(new Fraction(n, d)))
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

	/** A retry sound played and the question stays. */
	void assertTriedAgain() throws Exception {
		assertTrue(AppDriver.heard(AppDriver.RETRY));
		assertSame(question, AppDriver.screen(a));
	}

	void assertNextQuestionWithMistake(Lesson lesson, int position, Class<?> next) {
		Screen shown = AppDriver.screen(a);
		assertNotSame(question, shown);
		assertTrue(next.isInstance(shown));
		assertEquals(completed + 1, lesson.getCompleted(AppDriver.context()));
		assertTrue((lesson.getMistakes(AppDriver.context()) & 1 << position) != 0);
	}

	@Test
	public void aBarCutInFourGivesEachOfFourKidsOneFourth() throws Exception {
		open(Lesson.denominator, 8);
		assertTrue(question instanceof ChocolateScene);
		// the right fraction, but the kids have nothing yet
		answer(1, 4);
		assertTriedAgain();
		// the kids look sad for 3 s
		assertFalse(firstKidHappy());
		AppDriver.frames(a, 31, 0.1f);
		assertTrue(firstKidHappy());
		// four cells of 36 in a column from y 70, each cut opening a gap of 4
		cutAndShare(75, new int[] { 104, 144, 184 }, new int[] { 88, 128, 168, 208 },
				new int[][] { { 255, 100 }, { 405, 100 }, { 255, 200 }, { 405, 200 } });
		answer(1, 4);
		assertNextQuestionWithMistake(Lesson.denominator, 8, CaneScreen.class);
	}

	@Test
	public void aCaneCutInThreeGivesEachOfThreeElephantsOneThird() throws Exception {
		open(Lesson.denominator, 9);
		assertTrue(question instanceof CaneScreen);
		answer(1, 5);
		assertTriedAgain();
		// three slots of 64 from y 50, each cut opening a gap of 4
		cutAndShare(85, new int[] { 112, 180 }, new int[] { 82, 150, 218 },
				new int[][] { { 230, 100 }, { 330, 100 }, { 430, 100 } });
		answer(1, 3);
		assertNextQuestionWithMistake(Lesson.denominator, 9, CupDoneScreen.class);
	}
}
