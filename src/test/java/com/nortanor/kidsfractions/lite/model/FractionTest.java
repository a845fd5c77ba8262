/*
 * Checks the value rules of Fraction, where equality goes by ratio but sameAs goes by the exact
 * terms, so sums, scaling, rounding and picking the largest are each tested against one or both.
 */
package com.nortanor.kidsfractions.lite.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class FractionTest {
	@Test
	public void equalsComparesRatiosButSameAsComparesTerms() {
		// 1/2 and 2/4 are equal as values but are not the same terms.
		assertEquals(new Fraction(1, 2), new Fraction(2, 4));
		assertFalse(new Fraction(1, 2).sameAs(new Fraction(2, 4)));
		assertTrue(new Fraction(2, 4).equalsRatio(1, 2));
	}

	@Test
	public void mixedFormKeepsItsImproperEquivalent() {
		Fraction f = new Fraction(1, 2, 3);
		// 1 2/3 is (1*3+2)/3 = 5/3.
		assertEquals(new Fraction(5, 3), f);
		assertTrue(f.isMixed());
		assertFalse(f.isImproper());
		assertTrue(new Fraction(5, 3).isImproper());
	}

	@Test
	public void sumOfSignsEachTermByItsOperator() {
		// 0 + 3/6 - 2/6 gives 1/6, in lowest terms.
		Fraction sum = new Fraction(0).sumOf(Arrays.asList(
				new Fraction(1, 2), new Fraction(1, 3, Operation.MINUS)));
		assertTrue(sum.sameAs(new Fraction(1, 6)));
		assertTrue(new Fraction(5, 6).equalsSum(Arrays.asList(new Fraction(1, 2), new Fraction(1, 3))));
	}

	@Test
	public void scaleSplitsEachPartWithoutChangingTheValue() {
		Fraction f = new Fraction(1, 2);
		f.scale(3);
		// The value stays 1/2 while its terms become 3/6.
		assertTrue(f.sameAs(new Fraction(3, 6)));
	}

	@Test
	public void ceilingRoundsUp() {
		assertEquals(2, new Fraction(5, 3).ceilingValue());
		// 4/2 is exactly 2, so it is not rounded past it.
		assertEquals(2, new Fraction(4, 2).ceilingValue());
	}

	@Test
	public void largestKeepsTheFirstOfEqualValues() {
		Fraction a = new Fraction(3, 4), b = new Fraction(6, 8);
		// a and b both equal 3/4, and the identity check shows the earlier one is kept.
		assertTrue(Fraction.largest(new Fraction[] {new Fraction(1, 2), a, b}) == a);
	}
}
