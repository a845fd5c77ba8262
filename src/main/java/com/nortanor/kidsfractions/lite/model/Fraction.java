/*
 * Models a fraction as numerator over denominator, optionally built from a mixed number, with an
 * operator that signs it when a list is summed. compareTo, equals, equalsRatio and hashCode
 * compare by ratio, so 1/2 and 2/4 count as equal, while sameAs checks the exact terms. The
 * parallel numerators and denominators arrays hold part values for matchesPart. Static helpers
 * shuffle an array and pick its largest member.
 */
package com.nortanor.kidsfractions.lite.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fraction {
	/**
	 * Stays -1 unless the mixed-number constructor set it, and scale and isImproper rely on this
	 * marker.
	 */
	public int whole = -1;
	public int remainder;
	public int partsPerWhole;
	public int numerator;
	public int denominator;
	public Operation operator;
	public Operation secondOperator;
	
	public int[] numerators;
	public int[] denominators;
	
	public int[] pieceCounts;

	public Fraction(int numerator, int denominator, Operation operator) {
		this.numerator = numerator;
		this.denominator = denominator;
		this.operator = operator;
	}

	/**
	 * Derives the improper form: whole 2, remainder 1 and 3 parts give 7/3.
	 */
	public Fraction(int whole, int remainder, int partsPerWhole) {
		this.whole = whole;
		this.remainder = remainder;
		this.partsPerWhole = partsPerWhole;
		denominator = this.partsPerWhole;
		numerator = whole * denominator + this.remainder;
	}
	
	/**
	 * Goes in with PLUS, and whole stays -1.
	 */
	public Fraction(int numerator, int denominator) {
		this(numerator, denominator, Operation.PLUS);
	}
	
	public Fraction(int whole) {
		this(whole, 0, 1);
	}

	public static Fraction[] shuffle(Fraction[] fractions) {
		List<Fraction> list = new ArrayList<Fraction>();
		for (Fraction f : fractions) {
			list.add(f);
		}
		Collections.shuffle(list);
		// The list fits the given array, so toArray writes the shuffled order into that array and
		// returns the same array.
		return list.toArray(fractions);
	}
	
	/**
	 * Returns null for an empty array. On a tie the earlier element stays, since only a strictly
	 * greater value replaces it.
	 */
	public static Fraction largest(Fraction[] fractions) {
		Fraction largest = null;
		for (Fraction f: fractions) {
			largest = largest == null || f.compareTo(largest) > 0 ? f : largest;
		}
		return largest;
	}
	
	public int compareTo(Fraction fraction) {
		return Double.compare(numerator / (double) denominator,
				fraction.numerator / (double) fraction.denominator);
	}
	
	public int compareToSum(List<Fraction> fractions) {
		Fraction sum = sumOf(fractions);
		return compareTo(sum);
	}

	public void scale(int times) {
		if (whole >= 0) {
			whole *= times;
			remainder *= times;
			partsPerWhole *= times;
		}
		numerator *= times;
		denominator *= times;
	}

	public boolean isMixed() {
		return whole > 0;
	}

	public boolean equalsRatio(int numerator, int denominator) {
		return this.numerator * denominator == this.denominator * numerator;
	}
	
	public boolean matchesPart(int i, int numerator, int denominator) {
		return numerators[i] * denominator == denominators[i] * numerator;
	}
	
	/**
	 * whole <= 0 covers both -1 and 0, so 5/3 from the two-argument constructor is improper but
	 * 7/3 built as 2 1/3 is not.
	 */
	public boolean isImproper() {
		return whole <= 0 && numerator >= denominator;
	}

	public boolean sameAs(Fraction fraction) {
		return fraction.numerator == numerator &&
				fraction.denominator == denominator;
	}
	
	public boolean equalsSum(List<Fraction> fractions) {
		Fraction sum = sumOf(fractions);
		return equals(sum);
	}
	
	/**
	 * Ignores this. It uses the product of all denominators as the common denominator and adds
	 * each numerator, scaled and multiplied by its operator value, without reducing: 1/2 PLUS and
	 * 1/3 MINUS give d = 6 and n = 3 - 2, so 1/6.
	 */
	public Fraction sumOf(List<Fraction> fractions) {
		int d = 1;
		for (int i = 0; i < fractions.size(); i++) {
			d *= fractions.get(i).denominator;
		}
		int n = 0;
		for (int i = 0; i < fractions.size(); i++) {
			int sign = fractions.get(i).operator.getValue();
			n += sign * fractions.get(i).numerator * d / fractions.get(i).denominator; 
		}
		
		return new Fraction(n, d);
	}

	public boolean hasNumerators() {
		return numerators != null && numerators.length != 0;
	}

	/**
	 * Rounds up through integer division: 7/3 gives (7 + 2) / 3 = 3.
	 */
	public int ceilingValue() {
		return (numerator + denominator - 1) / denominator;
	}
	
	public float decimalValue() {
		return (float)numerator / (float)denominator;
	}

	@Override
	public int hashCode() {
		// Equal ratios divide to the same double; adding 0.0 turns -0.0 into 0.0.
		return Double.hashCode(numerator / (double) denominator + 0.0);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Fraction other = (Fraction) obj;
		if (numerator * other.denominator != other.numerator * denominator)
			return false;
		return true;
	}

	/**
	 * The part arrays are cloned, so changing them on the copy leaves this one unchanged.
	 */
	public Fraction copy() {
		Fraction result = new Fraction(whole, remainder, partsPerWhole);
		result.numerator = numerator;
		result.denominator = denominator;
		result.operator = operator;
		if (numerators != null)
			result.numerators = numerators.clone();
		if (denominators != null)
			result.denominators = denominators.clone();
		result.secondOperator = secondOperator;
		return result;
	}
}
