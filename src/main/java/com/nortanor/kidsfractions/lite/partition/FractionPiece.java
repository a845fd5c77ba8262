/*
 * Checks a divided-circle answer: the player's lines must meet at this piece's angle, and then the
 * matching segment is selected.
 */
package com.nortanor.kidsfractions.lite.partition;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class FractionPiece extends CircleDivisionEditor {
	int pieceIndex;
	public FractionPiece(Fraction f, int index) {
		super(f);
		pieceIndex = index;
	}
	
	@Override
	public boolean isCorrect() {
		boolean result = false;
		// Integer maths, so piece 1 of 4 gives 90 degrees.
		int angle = 360*pieceIndex/fraction.denominator;
		if (segments.playerLinesMeetAt(angle)) {
			result = true;
			this.selectedSegment = segments.findPairOffset(pieceIndex);
		}
		
		return result;
	}
 
}
