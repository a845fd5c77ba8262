/*
 * Builds and draws a circle of sectors in which the first sector also takes mergedCount extra
 * parts, so there are denominator minus mergedCount paths. Each sector is traced from the centre
 * along its arc points and back to the centre. draw fills sectors from the first until the
 * numerator is reached.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class RadialShape extends CirclePartition {
	int mergedCount;
	
	public RadialShape(Fraction f, int n, int mergedCount) {
		super(f, n);
		this.mergedCount = mergedCount;
	}
	
	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// Starting at mergedCount counts the first sector's extra parts, so mergedCount 1 and
		// numerator 2 fill path 0 only.
		int highlightCount = this.mergedCount;
		for (int i = 0; i < this.paths.length; i++) {
			if (highlightCount < fraction.numerator) {
				int fillColor = PartitionHelper.pickColor(i, fraction, fillColors);
				fillPaint.setColor(fillColor);
				canvas.drawPath(paths[i], fillPaint);
				highlightCount++;
			}
			canvas.drawPath(paths[i], strokePaint);

		}		
	}
	
	@Override
	protected void buildPaths() {
		paths = new Path[fraction.denominator - mergedCount];
		vertices = new PointF[fraction.denominator - this.mergedCount][];
		// Integer division. Denominator 4 with partsCount 8 gives 45 degrees per step and parts 2
		// arc steps per sector.
		float deg = 360 / this.partsCount;
		int parts = this.partsCount / this.fraction.denominator;

		float size = Math.min(bounds.width(), bounds.height());
		radius = size/2;
		float bx = bounds.left + (bounds.width() - size)/2;
		float by = bounds.top + (bounds.height() - size)/2;				
		centerX = bx + radius;
		centerY = by + radius;
		int angle = baseAngle();

		for (int j=0; j<paths.length; j++) {
			paths[j] = new Path();
			if (j == 0) {
				// Each array is sized one more than the highest vertex index its sector uses.
				vertices[j] = new PointF[parts+2+this.mergedCount];
			} else {
				vertices[j] = new PointF[parts+2];
			}
			startPath( j, centerX, centerY);
			
			for (int i=0; i < parts; i++) {				
				float px = (float)(radius*Math.cos(Math.toRadians(-angle)));
				float py = (float)(radius*Math.sin(Math.toRadians(-angle)));
				
				addVertex( j, px+centerX, py+centerY, i+1);
				angle += deg;
			}
			// The first sector also takes the merged parts
			if (j == 0) {
				for (int i=0; i<mergedCount; i++) {
					float px = (float)(radius*Math.cos(Math.toRadians(-angle)));
					float py = (float)(radius*Math.sin(Math.toRadians(-angle)));
					addVertex(j, px+centerX, py+centerY, parts+i+1);
					angle += deg;
				}
			}
			// The closing point does not advance the angle, so the next sector starts on this
			// sector's last edge.
			float px = (float)(radius*Math.cos(Math.toRadians(-angle)));
			float py = (float)(radius*Math.sin(Math.toRadians(-angle)));
			if (j == 0) {
				addVertex(j, px+centerX, py+centerY, parts+1+mergedCount);
			}else {
				addVertex(j, px+centerX, py+centerY, parts+1);
			}
			lineTo( j, centerX, centerY);
		}
	}	

}
