/*
 * Runs a polygon exercise whose answer spans count adjacent sectors. isCorrect checks that the
 * player's lines meet at that angle, and draw fills those sectors from the found offset, wrapping
 * past the last one.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class RepeatedPolygonShape extends PolygonShape {
	int count;
	public RepeatedPolygonShape(Fraction f, int n, int count) {
		super(f,n);
		this.count = count;
	}
	
	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		
		if (highlightIndex > -1) {
			fillPaint.setColor(highlightColor);
			for (int i=0; i<this.count; i++) {
				canvas.drawPath(paths[(highlightIndex+i) % paths.length], fillPaint);
			}
		}
		super.draw(canvas, matrix);
	}
	
	@Override
	public boolean isCorrect() {
		boolean result = false;
		// Integer maths, so count 2 with partsCount 6 gives 120 degrees.
		int angle = 360*this.count/this.partsCount;
		if (segments.playerLinesMeetAt(angle)){
			result = true;
			highlightIndex =  segments.findPairOffset(count);
		}
		return result;
	}
}
