/*
 * Draws a button as a rounded rectangle with a vertical gradient that flips direction while
 * pressed, then an outline, then the superclass drawing on top of both. pressed is set when the
 * superclass accepts touchDown and is cleared when the same pointer lifts.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class GradientButton extends BarRenderer {
	
	volatile boolean pressed;
	Paint upPaint;
	Paint downPaint;
	Paint strokePaint;

	public GradientButton(Fraction problem) {
		super(problem);
		
		strokePaint = new Paint();
		strokePaint.setColor(0xfffff6d5);
		strokePaint.setStyle(Paint.Style.STROKE);
		upPaint = new Paint();
		downPaint = new Paint();
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		float radius = scale * 5;
		if (pressed) {
			canvas.drawRoundRect(bounds, radius, radius, downPaint);
		}
		else {
			canvas.drawRoundRect(bounds, radius, radius, upPaint);
		}
		canvas.drawRoundRect(bounds, radius, radius, strokePaint);
		super.draw(canvas, matrix);
	}

	@Override
	public void setBounds(RectF bounds, float scale) {
		super.setBounds(bounds, scale);
		// The gradients span the new bounds from top to bottom, so they are rebuilt here whenever
		// the bounds change.
		LinearGradient upGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, 0xdd97ddee, 0xa037abc8, Shader.TileMode.CLAMP);
		upPaint.setShader(upGradient);
		LinearGradient downGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, 0xa037abc8, 0xdd97ddee, Shader.TileMode.CLAMP);
		downPaint.setShader(downGradient);
		strokePaint.setStrokeWidth(1 * scale);
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointerId) {
		if (super.touchDown(x, y, pointerId)) {
			pressed = true;
			return true;
		}
		return false;
	}

	/**
	 * Moves are ignored entirely, so sliding off the button leaves it pressed until release.
	 */
	@Override
	public void touchMove(int x, int y, int pointerId) {
	}

	@Override
	public boolean touchUp(int x, int y, int pointerId) {
		// pressed clears on any release by the owning pointer, inside or outside; the superclass
		// decides whether the release counts.
		if (this.pointerId == pointerId) {
			pressed = false;
		}
		return super.touchUp(x, y, pointerId);
	}
}
