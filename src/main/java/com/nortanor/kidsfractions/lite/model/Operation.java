/*
 * Operators with integer codes; Fraction.sumOf multiplies each term by its code.
 */
package com.nortanor.kidsfractions.lite.model;

public enum Operation {
	PLUS(1), MINUS(-1), MUL(2), DIV(-2), EQUALS(3);

	private Operation(int v) { value = v; }

	private int value;
	
	public int getValue() {
		return value;
	}
}
