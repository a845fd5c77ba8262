/*
 * Maps a single digit 0–9 to its drawable resource id. Any other value, including negatives or
 * multi-digit numbers, throws a RuntimeException.
 */
package com.nortanor.kidsfractions.lite.model;

import com.nortanor.kidsfractions.lite.R;

public class DigitDrawables {
	public static int drawableForDigit(int digit) {
		switch (digit) {
		case 0: return R.drawable.zero;
		case 1: return R.drawable.one;
		case 2: return R.drawable.two;
		case 3: return R.drawable.three;
		case 4: return R.drawable.four;
		case 5: return R.drawable.five;
		case 6: return R.drawable.six;
		case 7: return R.drawable.seven;
		case 8: return R.drawable.eight;
		case 9: return R.drawable.nine;
		default:
		}
		throw new RuntimeException();
	}
}
