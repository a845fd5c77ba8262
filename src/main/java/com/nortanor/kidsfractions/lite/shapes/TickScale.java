/*
 * Draws a horizontal number line across the bounds with arrowheads at both ends, a label for each
 * whole number from minIndex to maxIndex, and stepsPerUnit ticks per unit. Labels and ticks sit on
 * a span centred in the bounds. density is stored in setBounds because draw receives none, so
 * setBounds must come first. Highlighted positions get no tick, which leaves them for subclasses
 * to mark their own way.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class TickScale extends FractionWidget {
	// the scale spans 400 units, multiplied by density
	Paint paint;
	float density;
	BarRenderer[] labels;
	float startX;
	int minIndex, maxIndex, stepsPerUnit;
	int[] highlights;

	public TickScale(Fraction problem, int stepsPerUnit, int minIndex, int maxIndex, int[] highlights) {
		super(problem);
		this.stepsPerUnit = stepsPerUnit;
		this.minIndex = minIndex;
		this.highlights = highlights;
		// One label per whole number with both ends included, so 0..2 gives three.
		labels = new BarRenderer[maxIndex - minIndex + 1];
		for (int i = minIndex; i <= maxIndex; ++i)
			labels[i - minIndex] = new BarRenderer(new Fraction(i));
		this.maxIndex = maxIndex;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFEEAA);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void update(float elapsedSeconds) {
	}

	@Override
	public void setBounds(float left, float top, float right, float bottom, float density) {
		super.setBounds(left, top, right, bottom, density);
		this.density = density;
		paint.setStrokeWidth(3f * density);
		// Centres the span: bounds 500 wide at density 1 give startX = left + 50, and three labels
		// land every 200.
		startX = bounds.left + (bounds.width() - 400f * density) / 2f;
		float distance = 400f * density / (labels.length - 1);
		for (int i = 0; i < labels.length; ++i) {
			float x = startX + i * distance;
			labels[i].setBounds(x - 20f * density, bounds.centerY() + 10f * density, x + 20f * density,
					bounds.centerY() + 50f * density, density);
		}
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), paint);
		// Two short strokes at each end form arrowheads that point outward.
		canvas.drawLine(bounds.left, bounds.centerY(), bounds.left + 5f * density, bounds.centerY() - 5f * density, paint);
		canvas.drawLine(bounds.left, bounds.centerY(), bounds.left + 5f * density, bounds.centerY() + 5f * density, paint);
		canvas.drawLine(bounds.right, bounds.centerY(), bounds.right - 5f * density, bounds.centerY() - 5f * density, paint);
		canvas.drawLine(bounds.right, bounds.centerY(), bounds.right - 5f * density, bounds.centerY() + 5f * density, paint);

		for (BarRenderer label : labels)
			label.draw(canvas, matrix);

		// Range 0..2 with 4 steps gives 8 intervals and 9 tick positions, both ends included.
		int ticks = (maxIndex - minIndex) * stepsPerUnit;
		float distance = 400f * density / ticks;
		for (int i = 0; i <= ticks; ++i) {
			if (isHighlighted(i))
				continue;
			float x = i * distance + startX;
			canvas.drawLine(x, bounds.centerY(), x, bounds.centerY() + 10f * density, paint);
		}
	}

	/**
	 * Linear scan; a null array means nothing is highlighted.
	 */
	public boolean isHighlighted(int i) {
		if (highlights != null) {
			for (int j = 0; j < highlights.length; ++j)
				if (highlights[j] == i)
					return true;
			return false;
		}
		return false;
	}
}
