/*
 * Gradient button with optional text on either side, drawn outside its edges after the button
 * itself.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class LabeledButton extends GradientButton {

	String leftLabel;
	String rightLabel;
	Paint labelPaint;
	
	public LabeledButton(Fraction problem, String leftLabel, String rightLabel) {
		super(problem);
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		labelPaint = new Paint();
		labelPaint.setTypeface(Typeface.SANS_SERIF);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(0xfffff6d5);
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		super.draw(canvas, matrix);
		// Left text is right-aligned to end at the left edge, and right text is left-aligned to
		// start at the right edge. Both have their baseline at two thirds of the height, and a
		// null label is skipped.
		if (leftLabel != null) {
			labelPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(leftLabel, bounds.left, bounds.top + bounds.height() * 2 / 3, labelPaint);
		}
		if (rightLabel != null) {
			labelPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(rightLabel, bounds.right, bounds.top + bounds.height() * 2 / 3, labelPaint);
		}
	}
	
	@Override
	public void setBounds(RectF bounds, float scale) {
		super.setBounds(bounds, scale);
		// The text size follows scale only here, so labels use the paint's default size until
		// bounds are set.
		labelPaint.setTextSize(14 * scale);
	}
}
