package com.nortanor.kidsfractions.lite.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.FractionsActivity;
import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.lessons.BaseExercise;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.ListQuestion;
import com.nortanor.multithread.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tape, the wheels and the balance, each reached from its lesson tile: a wrong answer keeps
 * the screen and is saved as a mistake once the question is done; the right one shows the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class MeasureScreensTest {

	private FractionsActivity a;

	private Screen open(Lesson lesson, int position) {
		a = AppDriver.openAt(lesson, position);
		AppDriver.frame(a);
		return AppDriver.screen(a);
	}

	private Screen wrongThenRight(Lesson lesson, int position, Runnable wrong, Runnable right) {
		Screen screen = AppDriver.screen(a);
		wrong.run();
		assertSame(screen, AppDriver.screen(a));
		assertEquals(0, lesson.getCompleted(AppDriver.context()));
		right.run();
		assertNotSame(screen, AppDriver.screen(a));
		assertEquals(1, lesson.getCompleted(AppDriver.context()));
		assertEquals(1 << position, lesson.getMistakes(AppDriver.context()));
		return AppDriver.screen(a);
	}

	@Test
	public void theTapeMeasuresTheRibbonAndItsFractionIsPressed() {
		NumberLineScreen s = (NumberLineScreen) open(Lesson.denominator, 4);
		assertTrue(s.isReady());
		// the ribbon is a quarter of the 400-unit line: the tape end starts at 25 units
		AppDriver.drag(a, 50, 185, 120, 185);
		assertFalse(s.showMarker);
		AppDriver.drag(a, 120, 185, 130, 185);
		assertTrue(s.showMarker);
		wrongThenRight(Lesson.denominator, 4, () -> press(s, false), () -> press(s, true));
	}

	private void press(NumberLineScreen s, boolean quarter) {
		for (GradientButton b : s.pieces) {
			if (b.value.equals(new Fraction(1, 4)) == quarter) {
				AppDriver.tap(a, b.bounds.centerX(), b.bounds.centerY());
				return;
			}
		}
	}

	@Test
	public void spinningTheLikeliestWheelWins() {
		open(Lesson.denominator, 16);
		Fraction[] values = ((ListQuestion) ((BaseExercise) a.getLessonDefinition()).getCurrentActivity()).values;
		int best = 0;
		for (int i = 1; i < values.length; i++)
			if (values[i].decimalValue() > values[best].decimalValue())
				best = i;
		int likeliest = best;
		Screen next = wrongThenRight(Lesson.denominator, 16, () -> spin((likeliest + 1) % 3), () -> spin(likeliest));
		assertTrue(next instanceof WheelScreen);
	}

	/** Taps the wheel's label, under the wheel, and lets it spin out. */
	private void spin(int wheel) {
		AppDriver.tap(a, 80 + 160 * wheel, 285);
		AppDriver.frames(a, 150, 1 / 30f);
	}

	@Test
	public void theMislabelledWeightFoundOnTheBalanceGoesToAnnie() {
		// weights 1/6, 1/3 and 1/6, all labelled 1/6, down the left edge
		open(Lesson.denominator, 18);
		AppDriver.drag(a, 35, 110, 150, 200);
		AppDriver.drag(a, 35, 195, 300, 200);
		Screen next = wrongThenRight(Lesson.denominator, 18,
				() -> AppDriver.drag(a, 35, 275, 420, 200), () -> AppDriver.drag(a, 35, 195, 420, 200));
		assertTrue(next instanceof WeighScene);
	}
}
