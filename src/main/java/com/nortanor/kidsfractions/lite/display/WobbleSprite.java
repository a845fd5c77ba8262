/*
 * Draws an image with the inherited fraction rendering on top, lets one pointer drag it, and
 * swings it about its top centre after startWobble. setBounds keeps the full rect as the outline
 * and gives the parent a rect inset by 15 scaled units. Each draw rebuilds the outline around the
 * current bounds so that it follows drags, and update must run every frame to advance and damp the
 * swing.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class WobbleSprite extends BarRenderer {

	public WobbleSprite(Fraction fraction, Bitmap image) {
		super(fraction);
		this.image = image;
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(0xFFFFF6D5);
		outlinePaint.setAlpha(150);
		outlinePaint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	public void reset() {
		super.reset();
		float margin = 15*scale;
		outline.set(bounds.left - margin, bounds.top - margin, bounds.right + margin, bounds.bottom + margin);
	}
	
	@Override
	public void update(float dt) {
		if(wobbling) {
			// Each step moves the angle by dt in degrees and cuts the amplitude by a fifth of
			// that. From 30, the swing stops after 150 degrees of travel, which at dt 0.05 is
			// about 53 steps.
			wobbleAngle += Math.toDegrees(dt) * wobbleDirection;
			wobbleAmplitude -= Math.toDegrees(dt) / 5;
			if(wobbleAngle > wobbleAmplitude ) {
				wobbleDirection = -1;
			} else if(wobbleAngle < -1 * wobbleAmplitude) {
				wobbleDirection = 1;
			}
			if(wobbleAmplitude <= 0) {
				wobbling = false;
				wobbleAngle = 0;
				wobbleAmplitude = 0;
			}
		}
	}

	@Override
	public void setBounds(float left, float top, float right, float bottom, float scale) {
		float margin = 15*scale;
		outline = new RectF(left, top, right, bottom);
		super.setBounds(left + margin, top + margin, right - margin, bottom - margin, scale);
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		canvas.save();
		canvas.rotate(wobbleAngle, outline.centerX(), outline.top);
		float margin = 15*scale;
		outline.set(bounds.left - margin, bounds.top - margin, bounds.right + margin, bounds.bottom + margin);
		// The translucent outline appears only while a pointer holds the sprite.
		if(pointerId >= 0) canvas.drawRoundRect(outline, 5 * scale, 5 * scale, outlinePaint);
		matrix.setTranslate(outline.left, outline.top);
		canvas.drawBitmap(image, matrix, null);
		super.draw(canvas, matrix);
		canvas.restore();
	}

	@Override
	public boolean touchDown(int x, int y, int id) {
		if(pointerId < 0 && bounds.contains(x, y)) {
			pointerId = id;
			grabOffsetX = x - bounds.left;
			grabOffsetY = y - bounds.top;
			return true;
		}
		return false;
	}
	
	volatile boolean wobbling;
	volatile float wobbleAngle;
	volatile float wobbleAmplitude;
	volatile int wobbleDirection = 1;
	
	public void startWobble() {
		wobbling = true;
		wobbleAngle = 0;
		wobbleAmplitude = 30;
	}
	
	volatile float grabOffsetX;
	volatile float grabOffsetY;
	RectF outline;
	@Override
	public void touchMove(int x, int y, int id) {
		if(pointerId == id) {
			bounds.offsetTo(x - grabOffsetX, y - grabOffsetY);
		} 
	}

	/**
	 * The sprite stays where it is dropped; the rect is moved under the release point before the
	 * contains test.
	 */
	@Override
	public boolean touchUp(int x, int y, int id) {
		if(pointerId == id) {
			bounds.offsetTo(x - grabOffsetX, y - grabOffsetY);
			pointerId = -1;
			grabOffsetX = grabOffsetY = 0;
			return bounds.contains(x, y);
		}
		return false;
	}

	Paint outlinePaint;
	Bitmap image;
}
