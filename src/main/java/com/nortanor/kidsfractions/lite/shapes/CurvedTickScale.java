/*
 * Extends the number-line scale with one curved jump that starts at the beginning of the scale and
 * covers numerator intervals, plus a label placed under the jump's midpoint. setBounds places the
 * label with the same interval arithmetic that draw uses for the curve. Without a label, neither
 * the curve nor the label is drawn.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class CurvedTickScale extends TickScale {
	protected BarRenderer label;
	protected Path path = new Path();
	protected int pathColor = 0xFF00FF00; // green
	public CurvedTickScale(Fraction problem, BarRenderer label, int stepsPerUnit, 
			int minIndex, int maxIndex, int[] highlights) {
		super(problem, stepsPerUnit, minIndex, maxIndex, highlights);
		this.label = label;
	}
	
	@Override
	public void setBounds(float left, float top, float right, float bottom, float density) {
		super.setBounds(left, top, right, bottom, density);
		if (label != null) {
			// This is the same interval the TickScale ticks use. At density 1, 4 steps per unit
			// over 0..2 give 8 intervals of 50, and numerator 3 centres the label at startX + 75.
			float interval = 400f * density / (stepsPerUnit * (maxIndex - minIndex));
			float x = startX + interval * problem.numerator / 2f;
			label.setBounds(x - 30f * density, bounds.centerY() + 40f * density, 
					x + 30f * density, bounds.centerY() + 100f * density, density);
		}
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		super.draw(canvas, matrix);
		if (label == null) return;
		int steps = stepsPerUnit * (maxIndex - minIndex);
		// distance is half the jump, so the curve runs from startX to startX + 2*distance, which
		// is exactly numerator intervals. It dips to centerY + 30dp at its midpoint.
		float distance = 400f * density / steps * problem.numerator / 2f;
		path.reset();
		path.moveTo(startX, bounds.centerY() + 10f*density);
		path.quadTo(startX, bounds.centerY() + 20f*density, startX+distance/2f, 
				bounds.centerY() + 20f*density);
		path.quadTo(startX+distance, 
			bounds.centerY() + 20f*density, startX+distance, bounds.centerY() + 30f*density);
		path.quadTo(startX+distance, 
			bounds.centerY() + 20f*density, startX+3f*distance/2f, bounds.centerY() + 20f*density);
		path.quadTo(startX+2f*distance, 
			bounds.centerY() + 20f*density, startX+2f*distance, bounds.centerY() + 10f*density);
		paint.setColor(pathColor);
		canvas.drawPath(path, paint);
		// Restores the colour TickScale set in its constructor, so the next frame's axis and ticks
		// are not drawn in the path colour.
		paint.setColor(0xFFFFEEAA);
		label.draw(canvas, matrix);
	}
}
