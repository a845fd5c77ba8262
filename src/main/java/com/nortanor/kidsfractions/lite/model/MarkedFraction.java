package com.nortanor.kidsfractions.lite.model;

public class MarkedFraction extends Fraction {
	public boolean marked = false;

	public MarkedFraction(int whole, int remainder) {
		// Goes through Fraction(int, int), so the arguments become numerator and denominator.
		super(whole, remainder);
	}
}
