package com.nortanor.kidsfractions.lite.screen;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.lessons.BaseExercise;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.SetPartQuestion;
import com.nortanor.multithread.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The kitchen questions reached from the launcher: a wrong answer (feedback sound, the screen
 * stays), then a right one (the next question shows, done and marked as a mistake). Coordinates are
 * the screens' layouts at 480 x 320.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class KitchenScreensTest extends QuestionTest {

	static final int BUTTON_X = 240, BUTTON_Y = 285;

	/** Presses the answer button a while after the last sound, as a child would. */
	void answer() throws Exception {
		Thread.sleep(20);
		AppDriver.tap(a, BUTTON_X, BUTTON_Y);
	}

	void hold(int x0, int y0, int x1, int y1) {
		AppDriver.touch(a, MotionEvent.ACTION_DOWN, x0, y0);
		AppDriver.touch(a, MotionEvent.ACTION_MOVE, x1, y1);
	}

	void release(int x, int y) {
		AppDriver.touch(a, MotionEvent.ACTION_UP, x, y);
		AppDriver.frame(a);
	}

	void feedMonkey(int slices) {
		for (int i = 0; i < slices; i++)
			AppDriver.drag(a, 130, 150, 355, 140);
	}

	@Test
	public void fiveEighthsOfThePieWithItsDoubleSliceFeedTheMonkey() throws Exception {
		assertTrue(open(Lesson.unequalparts, 10) instanceof CupDoneScreen);
		feedMonkey(3);
		answer();
		assertTriedAgain(R.raw.hungry);
		// the fourth slice taken is the double one
		feedMonkey(4);
		answer();
		assertNextQuestionWithMistake();
	}

	@Test
	public void theOvenTimerSetToOneEighthBakesAGoodTray() throws Exception {
		assertTrue(open(Lesson.denominator, 14) instanceof PressDoneScreen);
		answer();
		AppDriver.frames(a, 40, 0.1f);
		assertTriedAgain(R.raw.tooraw);
		// the hand, at north, is turned 45 degrees clockwise
		hold(330, 100, 372, 118);
		release(372, 118);
		answer();
		AppDriver.frames(a, 40, 0.1f);
		assertNextQuestionWithMistake();
	}

	@Test
	public void oneTwelfthOfTheTrayIcedWithStrawberry() throws Exception {
		assertTrue(open(Lesson.denominator, 15) instanceof IcingDoneScreen);
		answer();
		assertTriedAgain(AppDriver.RETRY);
		AppDriver.drag(a, 27, 122, 104, 105);
		answer();
		assertNextQuestionWithMistake();
	}

	@Test
	public void theScreensUnderTheDoneScreensDrawAndTakeTouchesWithoutButtons() {
		int[] positions = { 0, 11, 14, 15 };
		for (int p : positions) {
			open(Lesson.denominator, p);
			Screen base = p == 0 ? new ChoiceScreen(a) : p == 11 ? new PourScreen(a)
					: p == 14 ? new OvenTimerScreen(a) : new IcingScreen(a);
			a.setScreen(base);
			AppDriver.frame(a);
			AppDriver.tap(a, BUTTON_X, BUTTON_Y);
			a.findViewById(R.id.mainview).draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
			assertSame(base, AppDriver.screen(a));
		}
	}

	void pour(int x0, int x1, int frames) {
		hold(x0, 160, x1, 100);
		AppDriver.frames(a, frames, 0.1f);
		release(x1, 100);
	}

	@Test
	public void twoFifthsOfACupOfOilButNotOfMilk() throws Exception {
		assertTrue(open(Lesson.numerator, 12) instanceof PourDoneScreen);
		// a mark is 145 / 5 = 29 units, filled at 10 units a second
		pour(50, 200, 57);
		answer();
		assertTriedAgain(AppDriver.RETRY);
		pour(430, 300, 57);
		answer();
		assertNextQuestionWithMistake();
	}

	/** Pours the card holding the fraction into the bowl; the cards stand three a side. */
	void scoop(int numerator, int denominator) {
		Fraction[] cells = ((SetPartQuestion) ((BaseExercise) a.getLessonDefinition()).getCurrentActivity()).cells;
		int i = 0;
		while (cells[i].numerator != numerator || cells[i].denominator != denominator)
			i++;
		int x = i < 3 ? 60 : 420, y = 75 + i % 3 * 75;
		AppDriver.drag(a, x, y, 240, 160);
	}

	@Test
	public void oneFourthCupOfFlourScoopedIntoTheBowl() throws Exception {
		assertTrue(open(Lesson.denominator, 12) instanceof ScoopScene);
		scoop(1, 3);
		answer();
		assertTriedAgain(AppDriver.RETRY);
		scoop(1, 4);
		answer();
		assertNextQuestionWithMistake();
	}
}
