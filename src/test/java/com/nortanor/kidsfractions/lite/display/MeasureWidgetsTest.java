/*
 * Tests the wheel, scale and weight widgets directly, with an 8×8 bitmap and a scale of 1. A wheel
 * is spun by hand-set fields and updated until it stops. The scale takes weights in its pans and
 * tips by the difference of their true weights, not their labels, while a weight is dragged by its
 * box with one pointer.
 */
package com.nortanor.kidsfractions.lite.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.AppDriver;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.FractionParts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the wheel and balance screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.SCREEN)
public class MeasureWidgetsTest {

	private final Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

	private WeightPiece weight(Fraction weight, Fraction label) {
		// Every weight is laid out in the same rect, and its true weight and its label can differ.
		return new WeightPiece(b, b, new RectF(14, 72, 56, 132), weight, label, 1);
	}

	@Test
	public void aSlowingWheelComesToRestWithItsWinningOrLosingSideUp() {
		// quarters: segment 0 (green) is centred at rotation + 90, so 180 puts it at the top (270)
		// and 0 puts it at the bottom
		for (boolean wins : new boolean[] { true, false }) {
			SpinWheel w = new SpinWheel(b, b, b, b, new RectF(5, 85, 155, 235), new FractionParts(1, 4), 0, wins, 1);
			int rest = wins ? 180 : 0;
			// Starts 320 degrees short of the rest angle, at 190 degrees per second.
			w.rotation = (rest + 320) % 360;
			w.spinSpeed = 190;
			w.spinning = true;
			// update returns false once the wheel has stopped, which ends the loop.
			while (w.update(1 / 30f))
				;
			// The difference is folded to the nearer way round the circle, so 355 against 0 counts
			// as 5 off.
			int off = Math.abs(w.rotation - rest) % 360;
			assertTrue(w.rotation + " from " + rest, Math.min(off, 360 - off) < 10);
		}
	}

	@Test
	public void theScaleTakesOneWeightASideAndTipsByTrueWeight() {
		Scale s = new Scale(b, b, b, b, b, new RectF(70, 70, 370, 340), 0.05f, null, null, 1, 1, 1);
		// x = 100 is in the left half of the 70 to 370 rect, 300 in the right half, and 420
		// outside it, giving 0.
		assertEquals(-1, s.hitSide(100, 200));
		assertEquals(1, s.hitSide(300, 200));
		assertEquals(0, s.hitSide(420, 200));
		WeightPiece light = weight(new Fraction(1, 6), new Fraction(1, 6));
		WeightPiece heavy = weight(new Fraction(1, 3), new Fraction(1, 6));
		WeightPiece other = weight(new Fraction(1, 6), new Fraction(1, 6));
		assertTrue(s.addLeftPan(light));
		// A pan that already holds a weight refuses a second.
		assertFalse(s.addLeftPan(other));
		assertFalse(s.isSettled());
		assertTrue(s.addRightPan(heavy));
		// The scale is settled only once both pans hold a weight.
		assertTrue(s.isSettled());
		for (int i = 0; i < 60; i++)
			s.animate(1 / 30f);
		// (1/3 - 1/6) * 3 / 0.05 + 2 degrees, right side down
		assertEquals(12, s.angle, 0.5);
		s.reset();
		s.addLeftPan(light);
		s.addRightPan(other);
		for (int i = 0; i < 60; i++)
			s.animate(1 / 30f);
		// Equal true weights leave the beam level.
		assertEquals(0, s.angle, 0.5);
	}

	@Test
	public void aWeightKnowsItsWrongLabelUntilItIsFixed() {
		WeightPiece p = weight(new Fraction(1, 3), new Fraction(1, 6));
		assertTrue(p.isChanged());
		// Sets the label to the true weight, 1/3, which ends the mismatch.
		p.copyModelState();
		assertFalse(p.isChanged());
		assertEquals(3, p.problem.denominator);
		// 2/4 labelled 1/2 is the same value, so nothing is marked as changed.
		assertFalse(weight(new Fraction(2, 4), new Fraction(1, 2)).isChanged());
	}

	@Test
	public void oneFingerDragsAWeightByItsBoxAndItsLabelFollows() {
		WeightPiece p = weight(new Fraction(1, 6), new Fraction(1, 6));
		// The box spans y 90 to 131, as the reset bounds show, so y = 80 misses it and y = 110
		// grabs it.
		assertFalse(p.touchDown(35, 80, 0));
		assertTrue(p.touchDown(35, 110, 0));
		// A second pointer cannot take a weight that is already held.
		assertFalse(p.touchDown(35, 110, 1));
		p.touchMove(200, 200, 0);
		// Grabbed at x = 35 and moved to 200, the box moves by 165, and its left edge goes from 15
		// to 180.
		assertEquals(180, p.bounds.left, 0);
		// Only pointer 0, which grabbed the weight, can let it go.
		assertFalse(p.touchUp(200, 200, 1));
		assertTrue(p.touchUp(200, 200, 0));
		assertFalse(p.isHeld());
		p.reset();
		assertEquals(new RectF(15, 90, 55, 131), p.bounds);
	}
}
