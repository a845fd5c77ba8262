/*
 * A Fraction that also carries a sizes array, which holds the same array passed in, and a shares
 * array left unset.
 */
package com.nortanor.kidsfractions.lite.model;

public class FractionParts extends Fraction {
	public int[] sizes;
	public int[] shares;

	public FractionParts(int numerator, int denominator, int[] divisions) {
		super(numerator, denominator);
		sizes = divisions;
	}

	public FractionParts(int numerator, int denominator) {
		super(numerator, denominator);
	}
}
