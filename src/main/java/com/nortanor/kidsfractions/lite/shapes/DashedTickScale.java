/*
 * Adds short dashed marks at the highlighted tick positions, which the base TickScale skips when
 * drawing its solid ticks. Together the two passes mark every position from 0 to the tick count.
 * The mark paint depends on density, so it is configured in setBounds.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class DashedTickScale extends CurvedTickScale {
	boolean showMarks;
	Paint markPaint;
	public DashedTickScale(Fraction problem, BarRenderer label, int stepsPerUnit, 
			int minIndex, int maxIndex, int[] highlights, boolean showMarks) {
		super(problem, label, stepsPerUnit, minIndex, maxIndex, highlights);
		this.showMarks = showMarks;
		markPaint = new Paint();
		markPaint.setAntiAlias(true);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	public void setBounds(float left, float top, float right, float bottom, float density) {
		super.setBounds(left, top, right, bottom, density);
		markPaint.setColor(0xFFFFFF00);
		markPaint.setStrokeWidth(2f*density);
		markPaint.setPathEffect(new DashPathEffect(new float[] { 2f*density, 3f*density }, 0));
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		super.draw(canvas, matrix);
		if (showMarks) {
			int ticks = stepsPerUnit * (maxIndex - minIndex);
			float distance = 400f * density / ticks;
			// The inclusive upper bound matches TickScale, so 8 intervals give 9 positions. Only
			// highlighted positions get a mark, and it is twice as long as a normal tick.
			for (int i = 0; i <= ticks; ++i) {
				if (!isHighlighted(i))
					continue;
				float x = i * distance + startX;
				canvas.drawLine(x, bounds.centerY(), x, bounds.centerY() + 20f * density, markPaint);
			}
		}
	}
}
