/*
 * Tests how Lesson reads its progress from the default shared preferences, where values are stored
 * as strings under the lesson name plus "completed" or "mistakes", and under "lastlesson". The
 * parsed values are clamped, mistakes are a bit mask with one bit per question, and stickers and
 * badge are derived from the completed count and the number of mistake bits.
 */
package com.nortanor.kidsfractions.lite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class LessonProgressTest {

	final Context c = AppDriver.context();
	final Lesson n = Lesson.numerator; // 20 problems

	/**
	 * Writes with commit() so the value is stored before the next getter reads it.
	 */
	void save(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).commit();
	}

	@Test
	public void savedValuesAreParsedAndClamped() {
		// An unset attempts key reads as -1.
		assertEquals(-1, n.getAttempts(c)); // never started
		// Text that is not a number and the empty string read as 0, and " 7 " is trimmed to 7. -5
		// reads as -1 for attempts and 0 for the others. 99 is capped at the 20 problems for
		// attempts and completed, but kept as a mask for mistakes.
		String[] values = {"abc", "", " 7 ", "-5", "99"};
		int[] attempts = {0, 0, 7, -1, 20};
		int[] completed = {0, 0, 7, 0, 20};
		int[] mistakes = {0, 0, 7, 0, 99};
		for (int i = 0; i < values.length; i++) {
			save("numerator", values[i]);
			save("numeratorcompleted", values[i]);
			save("numeratormistakes", values[i]);
			assertEquals(values[i], attempts[i], n.getAttempts(c));
			assertEquals(values[i], completed[i], n.getCompleted(c));
			assertEquals(values[i], mistakes[i], n.getMistakes(c));
		}
		// 4294967296 is 2^32, too large for an int, so it reads as 0.
		save("numeratormistakes", "4294967296"); // beyond int
		assertEquals(0, n.getMistakes(c));
		save("lastlesson", "");
		// A last lesson that is empty or not a number reads as 0.
		assertEquals(0, Lesson.getLastLesson(c));
		save("lastlesson", "x");
		assertEquals(0, Lesson.getLastLesson(c));
	}

	@Test
	public void mistakeBitsSetClearAndCount() {
		n.setMistakeFlag(2, c);
		n.setMistakeFlag(5, c);
		// Setting the same flag twice leaves the mask unchanged.
		n.setMistakeFlag(5, c);
		// Bits 2 and 5 give 4 + 32 = 36.
		assertEquals(0b100100, n.getMistakes(c));
		assertEquals(2, n.countMistakes(c));
		n.clearMistakeFlag(2, c);
		// Clearing bit 3, which was never set, has no effect.
		n.clearMistakeFlag(3, c);
		assertEquals(0b100000, n.getMistakes(c));
		assertEquals(1, n.countMistakes(c));
	}

	@Test
	public void stickersFollowTheScoreOfAFinishedLessonAndPickTheBadge() {
		n.setCompleted(c, 19);
		// An unfinished lesson earns no stickers whatever its mistakes.
		assertEquals(0, n.getStickers(c)); // not finished
		n.setCompleted(c, 20);
		// 20 of 20 with no mistakes earns 2 stickers and badge6.
		assertEquals(2, n.getStickers(c));
		assertEquals(R.drawable.badge6, n.getBadgeResource(c));
		n.setMistakeFlag(0, c); // 95%
		assertEquals(1, n.getStickers(c));
		assertEquals(R.drawable.badge3, n.getBadgeResource(c));
		for (int i = 1; i < 4; i++)
			n.setMistakeFlag(i, c); // 80%
		// 16 of 20, or 80%, still earns one sticker, while 75% below earns none.
		assertEquals(1, n.getStickers(c));
		n.setMistakeFlag(4, c); // 75%
		assertEquals(0, n.getStickers(c));
		// Lessons never started give their own badges: badge2 for denominator and badge4 for
		// unequal parts.
		assertEquals(R.drawable.badge2, Lesson.denominator.getBadgeResource(c));
		assertEquals(R.drawable.badge4, Lesson.unequalparts.getBadgeResource(c));
	}
}
