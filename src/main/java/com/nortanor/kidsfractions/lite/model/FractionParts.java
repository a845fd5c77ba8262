package com.nortanor.kidsfractions.lite.model;

public class FractionParts extends Fraction {
	public int[] sizes;
	public int[] shares;

	public FractionParts(int whole, int remainder, int[] divisions) {
		super(whole, remainder);
		// Keeps the given array itself, so later changes to it show here.
		sizes = divisions;
	}

	public FractionParts(int whole, int remainder) {
		super(whole, remainder);
	}
}
