package com.nortanor.kidsfractions.lite.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.display.WobbleSprite;
import com.nortanor.kidsfractions.lite.lessons.BaseExercise;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Round;
import com.nortanor.kidsfractions.lite.problems.ExampleQuestion;
import com.nortanor.kidsfractions.lite.problems.GroupQuestion;
import com.nortanor.multithread.RenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The shape questions reached from the launcher: a wrong answer (retry sound, the screen stays),
 * then a right one (the next question shows, done once and marked as a mistake). Coordinates are
 * the screens' layouts at 480 x 320: the shape in (90, 70, 390, 230), "Press ... when done" at
 * (240, 280).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class ShapeScreensTest extends QuestionTest {

	/** A wrong answer, a while after the last sound as a child gives it: retry, the screen stays. */
	void wrong(Runnable answer) throws Exception {
		Thread.sleep(20);
		answer.run();
		assertTriedAgain(AppDriver.RETRY);
	}

	/** Ends a right answer with one more release in a frame on a render thread: it finishes once. */
	void finish(float x0, float y0, float x1, float y1, Class<?> next) throws Exception {
		AppDriver.touch(a, MotionEvent.ACTION_DOWN, x0, y0);
		AppDriver.touch(a, MotionEvent.ACTION_MOVE, x1, y1);
		AppDriver.touch(a, MotionEvent.ACTION_UP, x1, y1);
		AppDriver.touch(a, MotionEvent.ACTION_DOWN, x1, y1);
		AppDriver.touch(a, MotionEvent.ACTION_UP, x1, y1);
		RenderView view = a.findViewById(R.id.mainview);
		Thread render = new Thread(() -> view.frame(1 / 30f));
		render.start();
		render.join();
		AppDriver.frame(a);
		assertNextQuestionWithMistake(next);
	}

	@Test
	public void aCircleSplitIntoThreeByItsSpokes() throws Exception {
		assertTrue(open(Lesson.denominator, 0) instanceof PressDoneScreen2);
		// handles: the centre (240, 150) and the rim at 0, 120 and 240 degrees
		AppDriver.drag(a, 240, 150, 320, 150);
		wrong(() -> AppDriver.tap(a, 240, 280));
		// the line was cleared, so all three are drawn
		AppDriver.drag(a, 240, 150, 320, 150);
		AppDriver.drag(a, 240, 150, 200, 81);
		AppDriver.drag(a, 240, 150, 200, 219);
		AppDriver.tap(a, 240, 280);
		assertNextQuestionWithMistake(PressDoneScreen2.class);
	}

	@Test
	public void oneFourthOfTheCircleColouredWithABucket() throws Exception {
		assertTrue(open(Lesson.denominator, 2) instanceof BucketTaskScene);
		// the red bucket, then the sectors at the top right and top left of the circle
		AppDriver.tap(a, 45, 75);
		AppDriver.tap(a, 280, 110);
		AppDriver.tap(a, 200, 110);
		wrong(() -> AppDriver.tap(a, 240, 280));
		// the colouring was cleared, so one sector is a quarter
		AppDriver.tap(a, 280, 190);
		AppDriver.tap(a, 240, 280);
		assertNextQuestionWithMistake(BucketTaskScene.class);
	}

	@Test
	public void eachBarLinkedToTheShapeOfItsFraction() throws Exception {
		assertTrue(open(Lesson.denominator, 6) instanceof MatchBoardScreen);
		Round round = ((ExampleQuestion) ((BaseExercise) a.getLessonDefinition()).getCurrentActivity()).source;
		// slots 90 wide and high from y 30, 97 apart: the bars at x 75, the shapes at x 315
		int[] match = new int[3];
		for (int i = 0; i < 3; i++)
			while (!round.leftChoices[i].value.equals(round.rightChoices[match[i]].value))
				match[i]++;
		wrong(() -> AppDriver.drag(a, 120, 75, 360, 75 + 97 * ((match[0] + 1) % 3)));
		AppDriver.drag(a, 120, 75, 360, 75 + 97 * match[0]);
		AppDriver.drag(a, 360, 75 + 97 * match[1], 120, 172);
		finish(120, 269, 360, 75 + 97 * match[2], MatchBoardScreen.class);
	}

	@Test
	public void clothesHungOnTheirQuartersOfTheNumberLine() throws Exception {
		assertTrue(open(Lesson.numerator, 7) instanceof PinScene);
		WobbleSprite[] pins = ((PinScene) question).pins;
		// the pins at x 140, 240 and 340 show 1/4, 2/4 and 3/4; the clothes hang at y 270
		int[] slot = new int[3];
		for (int i = 0; i < 3; i++)
			slot[i] = 140 + 100 * (pins[i].value.numerator - 1);
		wrong(() -> AppDriver.drag(a, 120, 270, slot[1], 78));
		AppDriver.drag(a, slot[1], 78, slot[0], 78);
		AppDriver.drag(a, 240, 270, slot[1], 78);
		finish(360, 270, slot[2], 78, ChocolateScene.class);
	}

	@Test
	public void clothesHungOnATenthTouchTheNextMarkWithoutAMistake() {
		open(Lesson.numerator, 7);
		GroupQuestion tenths = (GroupQuestion) ((BaseExercise) a.getLessonDefinition()).getCurrentActivity();
		tenths.count = 10;
		tenths.choices = new Fraction[] { new Fraction(1, 10), new Fraction(2, 10), new Fraction(3, 10) };
		PinScene pins = new PinScene(a);
		a.setScreen(pins);
		AppDriver.frame(a);
		// the marks stand 40 apart from x 80; the clothes at x 120 show 1/10, hung left of the mark
		AppDriver.drag(a, 120, 270, 75, 78);
		assertSame(pins.pins[0], pins.slots[0].pin);
		a.onBackPressed();
		assertEquals(0, lesson.getMistakes(AppDriver.context()) & 1 << 7);
	}

	@Test
	public void theNumberLineHangsNothingAtTheGivenMark() {
		// thirds, with the first mark given: one slot, at two thirds
		Slot[] slots = ((PinScene) open(Lesson.unequalparts, 8)).slots;
		assertEquals(2, slots.length);
		assertNull(slots[0]);
		assertTrue(slots[1].fraction.equals(new Fraction(2, 3)));
	}
}
