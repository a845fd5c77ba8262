/*
 * Draws the number-line scale with one small loop over every interval. Each loop runs from one
 * tick down to a dip at the interval's midpoint and back up to the next tick. Every interval also
 * gets a label renderer centred beneath its loop, and when lastIsFraction is set the last label is
 * a RotatedBitmapShape instead of a plain BarRenderer. No ticks are highlighted, so the base draws
 * every tick.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class LoopTickScale extends TickScale {
	boolean showLabels;
	boolean lastIsFraction;

	BarRenderer[] arcLabels;
	Path path;
	Paint arcPaint;
	
	public LoopTickScale(Fraction problem, int stepsPerUnit, int minIndex, 
			int maxIndex, boolean showLabels, boolean lastIsFraction) {
		super(problem, stepsPerUnit, minIndex, maxIndex, null);
		this.lastIsFraction = lastIsFraction;
		this.showLabels = showLabels;
		path = new Path();
		// One label per interval, so 4 steps per unit over 0..2 gives 8 labels. This count must
		// match the one setBounds and draw recompute from the same unchanged fields.
		int arcCount = stepsPerUnit * (maxIndex - minIndex);
		arcLabels = new BarRenderer[arcCount];
		for (int i = 0; i < arcCount; ++i) {
			if (lastIsFraction && i == arcCount - 1)
				arcLabels[i] = new RotatedBitmapShape(problem);
			else
				arcLabels[i] = new BarRenderer(problem);
		}
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		arcPaint.setFilterBitmap(true);
	}
	
	@Override
	public void setBounds(float left, float top, float right, float bottom, float density) {
		super.setBounds(left, top, right, bottom, density);
		int steps = stepsPerUnit * (maxIndex - minIndex);
		float distance = 400f * density / steps;
		for (int i = 0; i < steps; ++i) {
			// This is the centre of interval i. With distance 50, label 0 sits at startX + 25 and
			// label 7 at startX + 375.
			float x = startX + i * distance + distance / 2f;
			arcLabels[i].setBounds(x - 30f*density, bounds.centerY()+40f*density, 
				x+30f*density, bounds.centerY()+100f*density, density);
		}
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		super.draw(canvas, matrix);
		int ticks = stepsPerUnit * (maxIndex - minIndex);
		float distance = 400f * density / ticks;
		paint.setColor(0xFFFF7F2A);
		for (int i = 0; i < ticks; ++i) {
			// Each loop starts 10dp below the axis at tick x, reaches 30dp below at x +
			// distance/2, and returns to 10dp below at the next tick.
			float x = startX + i * distance;
			path.reset();
			path.moveTo(x, bounds.centerY() + 10f*density);
			path.quadTo(x, bounds.centerY() + 20f*density, x+distance/4f, 
				bounds.centerY() + 20f*density);
			path.quadTo(x+distance/2f, 
				bounds.centerY() + 20f*density, x+distance/2f, bounds.centerY() + 30f*density);
			path.quadTo(x+distance/2f, bounds.centerY() + 20f*density, x+3f*distance/4f, 
				bounds.centerY() + 20f*density);
			path.quadTo(x+distance, 
				bounds.centerY() + 20f*density, x+distance, bounds.centerY() + 10f*density);
			canvas.drawPath(path, paint);
		}
		// Resets the base colour so the next frame's TickScale pass is not drawn in the loop
		// colour.
		paint.setColor(0xFFFFEEAA);
		// showLabels hides only the renderers; the loops are always drawn.
		if (showLabels) {
			for (BarRenderer arc : arcLabels)
				arc.draw(canvas, matrix);
		}
	}
}
