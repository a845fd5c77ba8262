/*
 * Robolectric tests of the launcher and its mistakes report. They cover the tiles, the progress
 * segments and badges the tiles draw, the launch bar that scrolls the tile row, the buttons that
 * start lessons or open store intents, the completed-lesson dialog, and how a report bar is
 * coloured. Each test saves its progress through Lesson before it starts a launcher, which reads
 * that progress on setup. Recorder and colours turn drawing into letter strings, so the order of
 * segments can be compared as text.
 */
package com.nortanor.kidsfractions.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nortanor.kidsfractions.lite.lessons.NumeratorExercise;
import com.nortanor.kidsfractions.lite.lessons.UnequalPartsLesson;
import com.nortanor.store.MarketIntents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class LauncherTest {

	/**
	 * The application context that every saved-progress call goes through.
	 */
	final Context c = AppDriver.context();

	/** What a tile's onDraw draws: text, bitmaps, and its segments as R red, G green, Y yellow. */
	static class Recorder extends Canvas {
		final List<String> texts = new ArrayList<>();
		final List<Bitmap> bitmaps = new ArrayList<>();
		final StringBuilder segments = new StringBuilder();
		final LessonButton b;

		Recorder(LessonButton b) {
			super(Bitmap.createBitmap(170, 120, Bitmap.Config.ARGB_8888));
			this.b = b;
			// Drawing happens in the constructor, so the lists are already filled once the
			// Recorder exists.
			b.onDraw(this);
		}

		@Override public void drawText(String t, float x, float y, Paint p) { texts.add(t); }
		@Override public void drawBitmap(Bitmap bitmap, Matrix m, Paint p) { bitmaps.add(bitmap); }
		@Override public void drawRect(float l, float t, float r, float bottom, Paint p) {
			Shader x = p.getShader();
			// Segments are told apart by shader identity, not by pixel colour, so any other shader
			// records '?'.
			segments.append(x == b.redShader ? 'R' : x == b.greenShader ? 'G' : x == b.yellowShader ? 'Y' : '?');
		}
	}

	/** A report bar's segments as letters: R red, G green, Y yellow, - grey. */
	static String colours(ProgressArray p) {
		StringBuilder s = new StringBuilder();
		// Gives one letter per entry of the shaders array, in order, compared by identity with the
		// bar's four gradients.
		for (Shader x : p.shaders)
			s.append(x == p.redGradient ? 'R' : x == p.greenGradient ? 'G' : x == p.yellowGradient ? 'Y'
					: x == p.greyGradient ? '-' : '?');
		return s.toString();
	}

	/** Denominator: 3 done, a mistake at 1. Numerator: all 20 done, a mistake at 4 (95%, a sticker). */
	void saveProgress() {
		Lesson.denominator.setCompleted(c, 3);
		Lesson.denominator.setMistakeFlag(1, c);
		Lesson.numerator.setCompleted(c, 20);
		Lesson.numerator.setMistakeFlag(4, c);
	}

	/**
	 * A tile is child 0 of its frame in the launcher's list; child 1, where present, is the
	 * explain button.
	 */
	static ViewGroup frame(Launcher l, int i) { return (ViewGroup) l.lessonList.getChildAt(i); }
	static LessonButton tile(Launcher l, int i) { return (LessonButton) frame(l, i).getChildAt(0); }
	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

	static void touch(View v, int action, float x) {
		// The event uses time 0 and a fixed y of 10; the tests vary only x.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The activity started the given one and finished itself; returns the intent. */
	static Intent assertLeavesFor(Activity a, Class<?> started) {
		// The started intent is popped from the queue, so a later call sees the next intent or
		// null.
		Intent i = next(a);
		assertEquals(started.getName(), i.getComponent().getClassName());
		assertTrue(a.isFinishing());
		return i;
	}

	void assertStartsLesson(Launcher l, Class<?> lesson, boolean explain, int index) {
		Intent i = assertLeavesFor(l, FractionsActivity.class);
		assertEquals(lesson.getName(), i.getStringExtra("lesson"));
		// The default is the opposite of the expected value, so a missing extra fails whichever
		// value is expected.
		assertEquals(explain, i.getBooleanExtra("explain", !explain));
		// Starting a lesson records the tile's index as the last lesson.
		assertEquals(index, Lesson.getLastLesson(c));
	}

	/**
	 * filterEquals compares action, data, type, class and categories, and ignores extras.
	 */
	static void assertShop(Intent i) { assertTrue(i.filterEquals(MarketIntents.getShopIntent())); }

	static void assertRow(View row, String label, String segments, String percent) {
		assertEquals(label, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(segments, colours((ProgressArray) row.findViewById(R.id.bar)));
		assertEquals(percent, ((TextView) row.findViewById(R.id.value)).getText().toString());
	}

	@Test
	public void tilesShowIconLabelProgressAndBadgeOrPlaceholder() throws InterruptedException {
		saveProgress();
		Launcher l = AppDriver.startLauncher();
		assertEquals(15, l.lessonList.getChildCount());
		for (int i = 0; i < 15; i++)
			for (int t = 0; !tile(l, i).iconsLoaded; t++) {
				// Each tile gets at most 500 polls of 10 ms, about five seconds. The main looper
				// is idled each time so that posted work can run.
				assertTrue("icons load", t < 500);
				Thread.sleep(10);
				idle();
			}
		LessonButton den = tile(l, 0);
		Recorder r = new Recorder(den);
		assertEquals(Arrays.asList("Denominator"), r.texts);
		assertEquals(Arrays.asList(den.iconBitmap), r.bitmaps);
		// Green, red, green stand for the 3 done with the mistake at index 1, then 17 yellow for
		// the rest, 3 + 17 = 20 segments.
		assertEquals("GRG" + "Y".repeat(17), r.segments.toString());

		LessonButton num = tile(l, 1);
		r = new Recorder(num);
		// With 19 of its 20 right, Numerator draws badge3 as a second icon.
		assertEquals(R.drawable.badge3, num.secondIconRes);
		assertEquals(Arrays.asList(num.iconBitmap, num.secondIconBitmap), r.bitmaps);
		// The mistake at index 4 is the fifth letter, and the other 19 segments are green.
		assertEquals("GGGGR" + "G".repeat(15), r.segments.toString());

		r = new Recorder(tile(l, 2));
		assertEquals(Arrays.asList("Unequal Parts"), r.texts);
		// With nothing saved, all 20 segments are yellow.
		assertEquals("Y".repeat(20), r.segments.toString());

		for (int i = 3; i < 15; i++) {
			r = new Recorder(tile(l, i));
			// Tiles 3 to 14 are locked: they draw the inactive bitmap and no segments.
			assertTrue(r.bitmaps.contains(l.inactiveBitmap));
			assertEquals("", r.segments.toString());
			assertEquals(1, frame(l, i).getChildCount()); // no explain button
		}
	}

	@Test
	public void launchBarShowsLessonsAndFollowsTheRow() {
		Lesson.denominator.setCompleted(c, 20); // a sticker: started
		Lesson.setLastLesson(c, 2);
		Launcher l = AppDriver.startLauncher();
		idle();
		List<?> bar = l.progressBar.progressArray;
		assertEquals(15, bar.size());
		// Lesson 0 is green for its sticker, lessons 1 and 2 are yellow because they are open, and
		// the locked rest are grey.
		for (int i = 0; i < 15; i++)
			assertSame(i == 0 ? l.greenGradient : i < 3 ? l.yellowGradient : l.greyGradient, bar.get(i));
		// Opens with the last lesson's tile centred and the pointer under it.
		assertEquals(2 * 170 + 85 - 240, l.scrollView.getScrollX());
		assertEquals(2, l.progressBar.pointer);

		// The press at x 80 falls in segment 2 (64 to 96), where the pointer is, so it starts a
		// drag. Releasing at 320 picks segment 10 and centres tile 10: 10 * 170 + 85 - 240 = 1545.
		touch(l.progressBar, MotionEvent.ACTION_DOWN, 80);
		touch(l.progressBar, MotionEvent.ACTION_MOVE, 320);
		touch(l.progressBar, MotionEvent.ACTION_UP, 320);
		idle();
		assertEquals(10 * 170 + 85 - 240, l.scrollView.getScrollX());
		assertEquals(10, l.progressBar.pointer);

		l.scrollView.scrollTo(700, 0); // screen centre 940 lies in tile 5
		assertEquals(5, l.progressBar.pointer);
	}

	@Test
	public void openTileOrItsExplainButtonStartsTheLessonAndRemembersIt() {
		Launcher l = AppDriver.startLauncher();
		tile(l, 1).performClick();
		assertStartsLesson(l, NumeratorExercise.class, false, 1);
		// A fresh launcher is needed, because the first one finished when it started the lesson.
		l = AppDriver.startLauncher();
		// Child 1 of frame 2 is the explain button, so the same lesson starts with explain set.
		frame(l, 2).getChildAt(1).performClick();
		assertStartsLesson(l, UnequalPartsLesson.class, true, 2);
	}

	@Test
	public void lockedTileOpensTheShop() {
		Launcher l = AppDriver.startLauncher();
		tile(l, 5).performClick();
		assertShop(next(l));
		assertFalse(l.isFinishing());
		// A new launcher still shows tile 5 without an explain button, so the tap unlocked
		// nothing.
		assertEquals(1, frame(AppDriver.startLauncher(), 5).getChildCount()); // still locked
	}

	@Test
	public void finishedLessonOffersShopOrRestart() {
		Lesson.numerator.setCompleted(c, 20);
		Lesson.numerator.setAttempts(c, 20);
		Lesson.numerator.setMistakeFlag(3, c);
		Launcher l = AppDriver.startLauncher();
		// With 20 completed and 20 attempts saved, the tap opens the completed dialog and starts
		// nothing.
		tile(l, 1).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Numerator lesson completed.", shadowOf(d).getTitle().toString());
		assertNull(next(l));
		// Yes sends the child to the shop and closes the dialog.
		d.findViewById(R.id.yes_button).performClick();
		assertShop(next(l));
		assertFalse(d.isShowing());

		// Tapping again shows a new dialog, whose no button offers the restart.
		tile(l, 1).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		Button restart = d.findViewById(R.id.no_button);
		assertEquals("Restart Numerator", restart.getText().toString());
		// Restart sets completed, attempts and mistakes to 0, then starts the lesson as a plain
		// tile tap would.
		restart.performClick();
		assertEquals(0, Lesson.numerator.getCompleted(c));
		assertEquals(0, Lesson.numerator.getAttempts(c));
		assertEquals(0, Lesson.numerator.getMistakes(c));
		assertStartsLesson(l, NumeratorExercise.class, false, 1);
		assertFalse(d.isShowing());
	}

	@Test
	public void reportListsOpenLessonsAndGoesHome() {
		saveProgress();
		Launcher l = AppDriver.startLauncher();
		l.findViewById(R.id.report).performClick();
		Intent i = assertLeavesFor(l, MistakesActivity.class);
		MistakesActivity m = Robolectric.buildActivity(MistakesActivity.class, i).setup().get();
		idle();
		ListView list = m.findViewById(R.id.mistakeslist);
		// Only the three open lessons get a row.
		assertEquals(3, list.getChildCount());
		// The percentages fit correct answers over 20 problems: 2 of 20 is 10% for Denominator and
		// 19 of 20 is 95% for Numerator.
		assertRow(list.getChildAt(0), "Denominator", "GRG" + "Y".repeat(17), "10%");
		assertRow(list.getChildAt(1), "Numerator", "GGGGR" + "G".repeat(15), "95%");
		assertRow(list.getChildAt(2), "Unequal Parts", "Y".repeat(20), "0%");

		m.findViewById(R.id.homebutton).performClick();
		assertLeavesFor(m, Launcher.class);
		// Built without an intent, the report still goes home when back is pressed.
		m = Robolectric.buildActivity(MistakesActivity.class).setup().get();
		m.onBackPressed();
		assertLeavesFor(m, Launcher.class);
	}

	@Test
	public void reviewShopAndExitButtons() {
		Launcher l = AppDriver.startLauncher();
		l.findViewById(R.id.review).performClick();
		assertTrue(next(l).filterEquals(MarketIntents.getReviewIntent()));
		l.findViewById(R.id.shop).performClick();
		assertShop(next(l));
		assertFalse(l.isFinishing());
		l.findViewById(R.id.exit).performClick();
		// Of the three buttons, only exit finishes the launcher.
		assertTrue(l.isFinishing());
	}

	@Test
	public void barPointerFromTouchAndUpdatePointerClamp() {
		Launcher l = AppDriver.startLauncher();
		LaunchBar bar = l.progressBar; // 32 px segments, pointer 0
		touch(bar, MotionEvent.ACTION_DOWN, 64); // two segments away: no drag
		touch(bar, MotionEvent.ACTION_MOVE, 300);
		touch(bar, MotionEvent.ACTION_UP, 300);
		assertEquals(0, bar.pointer);
		// A press counts by the segment it falls in. 63 / 32 rounded down is 1, next to pointer 0,
		// so it drags, whereas 64 fell in segment 2.
		touch(bar, MotionEvent.ACTION_DOWN, 63);
		// Moves take the nearest segment: 47 / 32 = 1.47 gives 1.
		touch(bar, MotionEvent.ACTION_MOVE, 47); // nearest segment
		assertEquals(1, bar.pointer);
		// 48 / 32 = 1.5 rounds up to 2.
		touch(bar, MotionEvent.ACTION_MOVE, 48);
		assertEquals(2, bar.pointer);
		// 479 / 32 rounds to 15, one past the last index, 14.
		touch(bar, MotionEvent.ACTION_UP, 479); // clamped to the last lesson
		assertEquals(14, bar.pointer);

		// updatePointer takes a scroll offset, and values far outside the row are clamped to the
		// first or last tile.
		l.updatePointer(-1000);
		assertEquals(0, bar.pointer);
		l.updatePointer(0); // screen centre 240 lies in tile 1
		assertEquals(1, bar.pointer);
		l.updatePointer(100000);
		assertEquals(14, bar.pointer);
	}

	@Test
	public void progressArrayColoursMistakesThenDoneThenBeyondTheTotal() {
		ProgressArray p = new ProgressArray(c, null);
		// Bits 1 and 2 of the mask make segments 1 and 2 red, and segment 0 is green. Of the
		// remaining three of six segments, one is yellow and two are grey.
		p.setProgress(6, 0b000110, 3, 3);
		assertEquals("GRRY--", colours(p));
	}
}
