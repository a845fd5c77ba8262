package com.nortanor.kidsfractions.lite.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.FractionsActivity;
import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.multithread.Screen;

/**
 * What the screen tests share: a question opened from its lesson tile, as saved progress resumes
 * it, and the checks of a wrong answer and of the right one after it.
 */
abstract class QuestionTest {

	FractionsActivity a;
	Lesson lesson;
	int position, completed;
	Screen question;

	Screen open(Lesson l, int pos) {
		lesson = l;
		position = pos;
		a = AppDriver.openAt(l, pos);
		AppDriver.frame(a);
		question = AppDriver.screen(a);
		completed = l.getCompleted(AppDriver.context());
		AppDriver.heard();
		return question;
	}

	/** A wrong answer: one of the sounds played and the question stays. */
	void assertTriedAgain(int... sounds) {
		assertTrue(AppDriver.heard(sounds));
		assertSame(question, AppDriver.screen(a));
	}

	/** The right answer after a wrong one: the next question shows, done and saved as a mistake. */
	void assertNextQuestionWithMistake() {
		assertNotSame(question, AppDriver.screen(a));
		assertEquals(completed + 1, lesson.getCompleted(AppDriver.context()));
		assertTrue((lesson.getMistakes(AppDriver.context()) & 1 << position) != 0);
	}

	void assertNextQuestionWithMistake(Class<?> next) {
		assertNextQuestionWithMistake();
		assertTrue(next.isInstance(AppDriver.screen(a)));
	}
}
