/*
 * Tests how BaseExercise chooses its next activity and saves progress into Lesson's preferences
 * once a context is attached, using the denominator and numerator exercises.
 */
package com.nortanor.kidsfractions.lite.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.Lesson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseExerciseTest {

	final Context context = AppDriver.context();

	@Test
	public void aFirstVisitStartsAtTheWalkthroughAndPositionZeroIsSetOnce() {
		BaseExercise exercise = new DenominatorExercise();
		exercise.attachContext(context);
		// Before any position is set, the next activity is the walkthrough.
		assertSame(exercise.getDefaultActivity(), exercise.getNextActivity());
		exercise.setPosition(0);
		assertEquals(0, Lesson.denominator.getAttempts(context));
		// setPosition(0) saves attempts as 0 and moves on to the first question.
		assertSame(exercise.activities[0], exercise.getNextActivity());

		exercise.completeActivity();
		// Once a question is completed, setPosition(0) no longer moves the exercise back, and it
		// stays at 1.
		exercise.setPosition(0);
		assertEquals(1, exercise.position);
		assertEquals(1, Lesson.denominator.getAttempts(context));
		assertEquals(1, Lesson.denominator.getCompleted(context));
	}

	@Test
	public void progressIsSavedAtTheCurrentPositionUntilTheLastQuestion() {
		Lesson.numerator.setAttempts(context, 19);
		// Bit 19 is left from an earlier try, and bit 0 is also set.
		Lesson.numerator.setMistakes(context, 1 << 19 | 1);
		BaseExercise exercise = new NumeratorExercise();
		exercise.attachContext(context);
		exercise.persistProgress(false);
		exercise.position = 0;
		exercise.persistProgress(true);
		exercise.position = 3;
		exercise.persistProgress(true);
		// The true calls set bits 0 and 3, and bit 19 has been cleared, so the mask is 1 + 8 = 9.
		assertEquals(1 | 1 << 3, Lesson.numerator.getMistakes(context));

		exercise.position = 19;
		assertFalse(exercise.isFinished());
		exercise.completeActivity();
		// Only completing the last question, at position 19, finishes the 20-question lesson.
		assertTrue(exercise.isFinished());
		assertEquals(20, exercise.getActivityCount());
	}
}
