/*
 * Splits its bounds in half: the left half goes to the pie base and the right half to an optional
 * child renderer. After the pie draws, slice 1 is filled again with its picked colour. When
 * showLine is set, a dashed radius from the centre to the 120-degree point on the rim is drawn
 * over it.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.partition.PartitionHelper;
import com.nortanor.kidsfractions.lite.partition.PieShape;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class DashedArrow extends PieShape {
	BarRenderer child;
	float endX;
	float endY;
	boolean showLine;
	Paint dashPaint;
	
	public DashedArrow(Fraction problem, BarRenderer child, int index, boolean showLine) {
		super(problem, index);
		this.child = child;
		this.showLine = showLine;
		dashPaint = new Paint();
		dashPaint.setAntiAlias(true);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void setBounds(float left, float top, float right, float bottom, float density) {
		float middle = (right - left) / 2f + left;
		super.setBounds(left, top, middle, bottom, density);
		if (child != null)
			child.setBounds(middle, top, right, bottom, density);
		// The end point is computed only after super.setBounds has run on the left half. y is
		// subtracted because screen y grows downward, so radius 100 puts the end 50 left of the
		// centre and about 87 above it.
		endX = (float)(centerX + radius * Math.cos(Math.toRadians(120)));
		endY = (float)(centerY - radius * Math.sin(Math.toRadians(120)));
		dashPaint.setColor(0xFFFFFF00);
		dashPaint.setStrokeWidth(2f*density);
		// Dash lengths scale with density: 8dp drawn, then a 5dp gap.
		dashPaint.setPathEffect(new DashPathEffect(
				new float[] { 8*density, 5*density }, 0));
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		super.draw(canvas, matrix);
		// Slice 1 is refilled after super.draw, so it sits above whatever the base drew there.
		fillPaint.setColor(PartitionHelper.pickColor(1, problem, colors));
		canvas.drawPath(paths[1], fillPaint);
		if (showLine)
			canvas.drawLine(centerX, centerY, endX, endY, dashPaint);
		if (child != null)
			child.draw(canvas, matrix);
	}
}
