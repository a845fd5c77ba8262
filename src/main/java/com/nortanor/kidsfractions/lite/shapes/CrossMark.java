/*
 * Draws an X of two diagonal round-capped strokes over whatever the base renderer draws, centred
 * in the bounds. The stroke width depends on density, so setBounds must run before draw.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class CrossMark extends BarRenderer {
	Paint paint;
	public CrossMark(Fraction problem) {
		super(problem);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xFFFF2A2A);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void setBounds(float left, float top, float right, float bottom, float density) {
		super.setBounds(left, top, right, bottom, density);
		// The width is set here rather than in the constructor because density is only known once
		// bounds arrive.
		paint.setStrokeWidth(4f*density);
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		super.draw(canvas, matrix);
		// Each arm reaches a third of the smaller side from the centre. For example, 90 by 60
		// bounds give size 20 and a 40 by 40 cross.
		float size = 1f * Math.min(bounds.width(), bounds.height()) / 3f;
		canvas.drawLine(bounds.centerX() - size, bounds.centerY() - size, 
				bounds.centerX() + size, bounds.centerY() + size, paint);
		canvas.drawLine(bounds.centerX() + size, bounds.centerY() - size, 
				bounds.centerX() - size, bounds.centerY() + size, paint);
	}
}
