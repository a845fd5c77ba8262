/*
 * Builds and draws a row of alternating up and down triangles, where each of the first mergedCount
 * pieces joins two neighbours into one path. layoutTriangles fills the arrays from left to right,
 * and draw fills paths from the left.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class RowShape extends TrianglePartition {
	int mergedCount;
	
	public RowShape(Fraction f, int mergedCount) {
		super(f);
		this.mergedCount = mergedCount;
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// Starting at mergedCount counts each merged piece's extra triangle. With mergedCount 1 and
		// numerator 3, paths 0 and 1 are filled, which is 3 triangles.
		int highlightCount = this.mergedCount;
		for (int i = 0; i < this.paths.length; i++) {
			if (highlightCount < fraction.numerator) {
				int fillColor = PartitionHelper.pickColor(i, fraction, fillColors);
				fillPaint.setColor(fillColor);
				canvas.drawPath(paths[i], fillPaint);
				highlightCount++;
			}
			canvas.drawPath(paths[i], this.strokePaint);
		}		
	}

	@Override
	protected void buildPaths() {
		// Each merged pair uses one path, so there are mergedCount fewer paths than triangles.
		paths = new Path[fraction.denominator - this.mergedCount];
		vertices = new PointF[fraction.denominator - this.mergedCount][];
		this.layoutTriangles(this.fraction.denominator);
	}
	
	@Override
	protected void layoutTriangles(int numPieces)
	{
		// n alternating triangles of side d span (n+1)*d/2 in width, so width 300 and 5 pieces
		// give d of 100. t is the height of each triangle.
		float d = bounds.width()*2f/(numPieces+1);
		float t = (float)(d*Math.sqrt(3)) / 2f;
		float y = bounds.top + (bounds.height()-t)/2;
		float x = bounds.left;
		int fullCount = mergedCount;
		for (int i=0, index=0; i<numPieces; i++) {
			if (fullCount > 0) {
				// A merged piece covers two triangles
				paths[index] = new Path();
				vertices[index] = new PointF[4];
				
				// Outlines the parallelogram formed by an upward triangle and the downward
				// triangle to its right.
				startPath(index, x, y+t);
				addVertex(index, x+d/2, y, 1);
				addVertex(index, x+d/2+d, y, 2);
				addVertex(index, x+d/2+d/2, y+t, 3);
				lineTo(index, x, y+t);				
				fullCount--;
				// Skips the second triangle and moves x by d, so later triangles keep their odd
				// and even positions.
				i++;
				x = x+d/2 + d/2;
			} else {
				paths[index] = new Path();
				vertices[index] = new PointF[3];
							
				// Odd positions point down with their top edge at y, and even positions point up.
				if (i % 2 == 1) {
					startPath(index, x, y);
					addVertex(index, x+d, y, 1);
					addVertex(index, x+d/2, y+t, 2);
					lineTo(index, x, y);
				} else {
					startPath(index, x, y+t);
					addVertex(index, x+d/2, y, 1);	
					addVertex(index, x+d, y+t, 2);
					lineTo(index, x, y+t);
				}
				// Neighbouring triangles overlap by half a side.
				x += d/2;
			}
			index++;
		}
		
		
	}
}
