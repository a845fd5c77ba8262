/*
 * A Fraction with a marked flag that starts false.
 */
package com.nortanor.kidsfractions.lite.model;

public class MarkedFraction extends Fraction {
	public boolean marked = false;

	public MarkedFraction(int numerator, int denominator) {
		super(numerator, denominator);
	}
}
