/*
 * Holds one bitmap that a single pointer can drag and that returns to its home rectangle on
 * release. onTouchDown claims the piece for one pointer id and stores where inside the rect it was
 * grabbed, onDrag moves the rect so that point stays under the finger, and onRelease puts the rect
 * back. draw paints a highlight over the home rect and the bitmap at the current rect.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A single draggable image that snaps back to its original position when released.
 */
public class DragPiece {
	public int slot;
	Bitmap image;
	RectF bounds;
	public DragPiece(Bitmap image, RectF bounds, int slot, float scale) {
		super();
		this.slot = slot;
		this.bounds = bounds;
		this.image = image;
		// A copy is needed because bounds is the caller's RectF, and onDrag moves it in place.
		originalBounds = new RectF(bounds);
		this.scale = scale;
		highlightPaint = new Paint();
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setColor(0x77FFFFFF);
	}
	volatile float grabX, grabY;
	RectF originalBounds;
	volatile int pointerId = -1;
	float scale;
	Paint highlightPaint;
	
	volatile boolean highlighted;
	
	public void reset() {
		highlighted = false;
		pointerId = -1;
		this.grabY = grabX = 0;
		bounds.set(originalBounds);
	}
	
	public void draw(Canvas canvas, Matrix matrix) {
		// The highlight sits on the home slot, not on the moving image; onRelease leaves it set,
		// and only reset clears it.
		if(highlighted) canvas.drawRoundRect(originalBounds, scale * 5, scale * 5, highlightPaint);
		matrix.setTranslate(bounds.left, bounds.top);
		canvas.drawBitmap(image, matrix, null);
	}
	
	public boolean onTouchDown(int x, int y, int id) {
		if(pointerId < 0 && bounds.contains(x, y)) {
			pointerId = id;
			highlighted = true;
			grabX = x - bounds.left;
			grabY = y - bounds.top;
			return true;
		}
		return false;
	}
	public void onDrag(int x, int y, int id) {
		if(pointerId == id) {
			bounds.offsetTo(x - grabX, y - grabY);
		} 
	}
	public boolean onRelease(int x, int y, int id) {
		if(pointerId == id) {
			pointerId = -1;
			grabY = grabX = 0;
			bounds.set(originalBounds);
			return true;
		}
		return false;
	}
	
}
