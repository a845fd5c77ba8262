/*
 * Draws a pie whose first sector covers two parts, which gives denominator minus one paths.
 * rebuildPaths sizes the array, layoutSectors traces the sectors and draw fills them from the
 * first.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class PieShape extends PartitionShape {	
	
	
	public PieShape(Fraction f) {
		super(f);
	}

	public PieShape(Fraction f, int n) {
		super(f,n);
	}

	// The first sector spans two parts
	public void layoutSectors(int numParts)
	{
		// Integer division, so 5 parts give 72 degrees and 7 parts give 51.
		float deg = 360 / numParts;
		float size = Math.min(bounds.width(), bounds.height());
		radius = size/2;
		float bx = bounds.left + (bounds.width() - size)/2;
		float by = bounds.top + (bounds.height() - size)/2;				
		centerX = bx + radius;
		centerY = by + radius;		
		
		RectF mbrRect = new RectF(bounds.left + (bounds.width() - size)/2,
				bounds.top + (bounds.height() - size)/2,
				bounds.right - (bounds.width() - size)/2,
				bounds.bottom - (bounds.height() - size)/2);

		int angle = 0;
		for (int i = 0; i < this.paths.length; i++) {
			paths[i] = new Path();
			paths[i].moveTo(centerX, centerY);
			if (i == 0) {
				// Negative angles and sweeps go counterclockwise on screen. With 5 parts, sector 0
				// spans 144 degrees and each of the rest spans 72.
				paths[i].arcTo(mbrRect, -angle, -2*deg);
				angle += 2*deg;
			} else {
				paths[i].arcTo(mbrRect, -angle, -deg);
				angle += deg;
			}
			paths[i].lineTo(centerX, centerY);
		}
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		for (int i = 0; i < this.paths.length; i++) {
			// Offset by one because path 0 counts as two parts, so numerator 3 fills paths 0 and
			// 1.
			if (i + 1 < fraction.numerator) {
				int fillColor = PartitionHelper.pickColor(i + 1, fraction, colors);
				fillPaint.setColor(fillColor);
				canvas.drawPath(paths[i], fillPaint);
			}
			canvas.drawPath(paths[i], strokePaint);

		}		
	}

	@Override
	protected void rebuildPaths() {
		paths = new Path[fraction.denominator - 1];
		layoutSectors(fraction.denominator);
	}
}
