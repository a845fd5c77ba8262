/*
 * Tests the kitchen widgets on their own, each built with a 10×10 bitmap and a scale of 1, after
 * the app's sounds are loaded. Each test presses, drags or touches a widget at fixed coordinates
 * and checks how it compares what the child made with the lesson's fraction: slices eaten from a
 * pie, a dial hand's angle, iced slots on a tray, a cup's level and a bowl's sum.
 */
package com.nortanor.kidsfractions.lite.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.model.Fraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the kitchen widgets judge what the child did, with the lessons' fractions.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenWidgetsTest {

	final Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

	@Before
	public void loadSounds() {
		SoundManager.load(AppDriver.context());
	}

	@Test
	public void thePieCountsTheSlicesEatenWithTheDoubleSliceAsTwo() {
		PieFractionView pie = new PieFractionView(new Fraction(5, 8), new RectF(20, 40, 240, 260), 3, 8, 1, 1);
		int[] eaten = { 3, 5, 6 };
		int[] compared = { -1, 0, 1 };
		for (int i = 0; i < 3; i++) {
			pie.reset();
			// Three, four and then five presses eat 3, 5 and 6 slices, so the fourth press takes
			// two.
			for (int taps = 0; taps < 3 + i; taps++) {
				pie.onPress(130, 150, 0);
				pie.removeLast();
			}
			assertEquals(8 - eaten[i], pie.partStates.get(0));
			// compareToTarget gives -1, 0 or 1 as the slices eaten are fewer than, equal to or
			// more than the target's 5.
			assertEquals(compared[i], pie.compareToTarget());
		}
	}

	@Test
	public void aThirdOfFourSlicesIsComparedExactlyAndAnEmptyPieGivesNoSlice() {
		PieFractionView pie = new PieFractionView(new Fraction(1, 3), new RectF(20, 40, 240, 260), -1, 4, 1, 1);
		// 1/4 is less than 1/3, while 2/4, 3/4 and 4/4 are more, so the comparison is exact and
		// not rounded to a slice.
		int[] compared = { -1, 1, 1, 1 };
		for (int i = 0; i < 4; i++) {
			pie.onPress(130, 150, 0);
			pie.removeLast();
			assertEquals(compared[i], pie.compareToTarget());
		}
		pie.onPress(130, 150, 0);
		// With every slice eaten, a press selects nothing.
		assertEquals(-1, pie.selectedIndex);
	}

	@Test
	public void theTimerHandSnapsToAPartAndIsComparedWithTheTime() {
		PieDial dial = new PieDial(bitmap, bitmap, bitmap, new RectF(0, 0, 200, 200), new Fraction(4, 6), 1, 1);
		// only a touch near the hand grabs it; released at 235 degrees it snaps to 240
		assertFalse(dial.tryStartDrag(160, 100, 0));
		assertTrue(dial.tryStartDrag(100, 40, 0));
		dial.dragTo(51, 134, 0);
		assertTrue(dial.stopDrag(51, 134, 0));
		assertEquals(240, dial.angle);
		// 240 of 360 degrees is 4 sixths, equal to 4/6.
		assertEquals(0, dial.checkFraction(new Fraction(4, 6)));
		int[] angles = { 180, 300, 200, 250 };
		// between two parts the hand counts as the part after it
		int[] compared = { -1, 1, -1, 1 };
		for (int i = 0; i < angles.length; i++) {
			dial.angle = angles[i];
			assertEquals(compared[i], dial.checkFraction(new Fraction(4, 6)));
		}
	}

	@Test
	public void theTrayIsRightWithSevenTenthsIcedWithStrawberry() {
		SlotTray tray = new SlotTray(new Fraction(7, 10), 1, bitmap, bitmap, bitmap);
		tray.setBounds(70, 60, 480, 240, 1);
		assertFalse(tray.touchUp(150, 105, 0));
		for (int n = 0; n < 7; n++) {
			assertFalse(tray.isCorrect());
			// Slot n's centre is 111 + 82·(n mod 5) across, and 105 or 195 down, one row for each
			// five slots; each slot is touched and then set to value 1.
			assertTrue(tray.touchUp(111 + n % 5 * 82, n < 5 ? 105 : 195, 0));
			assertTrue(tray.setSelectedValue(1));
		}
		assertTrue(tray.isCorrect());
		// chocolate icing does not count; an eighth strawberry is too much
		tray.touchUp(275, 195, 0);
		tray.setSelectedValue(2);
		assertTrue(tray.isCorrect());
		tray.touchUp(357, 195, 0);
		tray.setSelectedValue(1);
		assertFalse(tray.isCorrect());
		tray.reset();
		// reset empties every slot back to 0.
		assertEquals(0, tray.values.get(0));
	}

	@Test
	public void theCupMeasuresWholeMarksOfTheRightLiquid() {
		CupMeter cup = new CupMeter(5, 1, -1, new RectF(140, 50, 340, 250), bitmap, bitmap, bitmap, bitmap, 1);
		Fraction twoFifths = new Fraction(2, 5);
		// a mark is 29 units: oil poured to 50 units is let go near the second mark and snaps to it
		cup.setRightActive(true);
		cup.advance(5);
		cup.setRightActive(false);
		assertEquals(2, cup.rightCount());
		// The second argument must match the liquid poured, and 2 marks match 2/5.
		assertTrue(cup.checkAnswer(twoFifths, 2));
		assertFalse(cup.checkAnswer(twoFifths, 1));
		cup.reset();
		cup.setRightActive(true);
		// The shorter pour is not snapped to a mark, so rightCount reports -1 and no answer can be
		// right.
		cup.advance(4);
		cup.setRightActive(false);
		assertEquals(-1, cup.rightCount());
		assertFalse(cup.checkAnswer(twoFifths, 2));
	}

	@Test
	public void theBowlAddsWhatIsPouredInAndTakesAwayWhatIsScoopedOut() {
		FractionDisplay bowl = new FractionDisplay(bitmap, bitmap, new RectF(160, 80, 320, 240), 1);
		bowl.togglePlus(new Fraction(1, 2));
		assertTrue(bowl.canFit(new Fraction(1, 4)));
		// 1/2 + 2/3 = 7/6 is more than the bowl holds, while 1/2 + 1/4 fits.
		assertFalse(bowl.canFit(new Fraction(2, 3)));
		bowl.toggleMinus(new Fraction(1, 4));
		assertTrue(bowl.matchesEntry(new Fraction(1, 4)));
		// pouring the scooped quarter back cancels the scoop
		bowl.togglePlus(new Fraction(1, 4));
		// Matching compares values, so 1/2 matches 2/4. Had the quarter been added on top instead,
		// it would read 3/4.
		assertTrue(bowl.matchesEntry(new Fraction(2, 4)));
		assertFalse(bowl.matchesEntry(new Fraction(3, 4)));
	}
}
