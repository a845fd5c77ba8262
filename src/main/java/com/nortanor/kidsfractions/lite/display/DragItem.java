/*
 * Lets one pointer drag a bitmap away from its home slot. touchDown claims the pointer inside
 * bounds and records the grab offset, touchMove follows the pointer, and touchUp snaps the item
 * home and frees the pointer.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class DragItem {
	Bitmap image;
	Paint highlightPaint;
	RectF homeBounds;
	RectF bounds;
	volatile float grabX, grabY;
	volatile boolean dragging;
	volatile int pointerId = -1;
	float density;
	
	public DragItem(Bitmap image, RectF bounds, int fillColor, float density) {
		// bounds keeps the caller's RectF and is moved in place, while homeBounds is a separate
		// copy to restore from.
		this.bounds = bounds;
		this.image = image;
		homeBounds = new RectF(bounds);
		this.density = density;
		highlightPaint = new Paint();
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(fillColor);
	}

	public void reset() {
		dragging = false;
		pointerId = -1;
		grabY = grabX = 0;
		bounds.set(homeBounds);
	}

	public void draw(Canvas canvas, Matrix matrix) {
		float corner = density * 5;
		if (dragging) {
			// While dragging, the home slot is filled with the highlight color underneath the
			// moving image.
			canvas.drawRoundRect(homeBounds, corner, corner, highlightPaint);
		}
		matrix.setTranslate(bounds.left + (bounds.width() - image.getWidth()) / 2, bounds.top + (bounds.height() - image.getHeight()) / 2);
		canvas.drawBitmap(image, matrix, null);
	}

	public boolean touchDown(int x, int y, int pointerId) {
		if (this.pointerId < 0) {
			if (bounds.contains(x, y)) {
				this.pointerId = pointerId;
				dragging = true;
				// Storing where inside the item the touch landed keeps that point under the finger
				// in touchMove, instead of snapping the corner to it.
				grabX = x - bounds.left;
				grabY = y - bounds.top;
				return true;
			}
		}
		return false;
	}

	public void touchMove(int x, int y, int pointerId) {
		if (this.pointerId == pointerId) {
			bounds.offsetTo(x - grabX, y - grabY);
		}
	}

	public boolean touchUp(int x, int y, int pointerId) {
		if (this.pointerId == pointerId) {
			this.pointerId = -1;
			grabX = grabY = 0;
			bounds.set(homeBounds);
			return true;
		}
		return false;
	}
}
