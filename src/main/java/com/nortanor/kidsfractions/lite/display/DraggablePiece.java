package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A numbered piece placeholder, with a drag-able offset. 
 */
public abstract class DraggablePiece  {

	Bitmap normalBitmap, flippedBitmap, extraBitmap;
	// placeholder area, not necessarily the bounds of the bitmap
	RectF frame;

	volatile int count;

	public int takeOne() {
		// Returns the count before the decrement. Example: 3 returns 3 and leaves 2.
		return count--;
	}

	public void onPress(float x, float y, int pointer) {
		// area is never set in this class and must be non-null here. A drag only starts while
		// pieces remain.
		if (area.contains(x, y) && count > 0) {
			dragging = true;
			dragX = x;
			dragY = y;
			touchId = pointer;
		}
	}

	public void addCount(int count) {
		this.count += count;
	}

	protected abstract void drawContent(Canvas canvas, Matrix matrix);

	public int getCount() {
		return count;
	}

	public void onDrag(float x, float y, int pointer) {
		if (pointer == touchId && dragging) {
			dragX = x;
			dragY = y;
		}
	}

	public abstract void drawOverlay(Canvas canvas, Matrix matrix);

	// Max number of parts per frame
	public int max;

	// Can add another one to slices
	public boolean canAdd(int recent) {
		// The max is inclusive. Example: max 4, count 3, recent 1 is allowed.
		return count + recent <= max;
	}

	public DraggablePiece(Bitmap normalBitmap, Bitmap flippedBitmap, Bitmap extra, RectF frame, int maxSlices, float scale) {
		touchId = -1;
		this.normalBitmap = normalBitmap;
		this.flippedBitmap = flippedBitmap;
		this.extraBitmap = extra;
		this.frame = frame;
		this.scale = scale;
		this.max = maxSlices;

		dragPaint = new Paint();
		dragPaint.setAlpha(120);
	}

	public void reset() {
		count = 0;
		dragging = false;
		touchId = -1;
		dragX = 0;
		dragY = 0;
	}

	volatile boolean dragging;
	volatile int touchId;
	volatile float dragX, dragY;
	volatile boolean flipped = false;


	public void draw(Canvas canvas, Matrix matrix) {

		matrix.reset();

		// move the whole frame
		matrix.setTranslate(frame.left, frame.top);

		// draw the bitmap at the top-left corner
		if (!flipped) {
			canvas.drawBitmap(normalBitmap, matrix, null);
		} else {
			canvas.drawBitmap(flippedBitmap, matrix, null);
		}

		// The matrix is left translated to the frame corner for drawContent.
		drawContent(canvas, matrix);

	}

	float scale;

	public boolean onRelease(float x, float y, int pointerId) {
		if (pointerId == touchId) {
			dragging = false;
			touchId = -1;
			dragX = 0;
			dragY = 0;
			return true;
		}
		return false;
	}

	public boolean containsPoint(float x, float y, int pointerId) {
		// This tests the whole frame, not the drag-start area, and ignores the pointer.
		return frame.contains(x, y);
	}

	Paint dragPaint;
	// area in which a drag can start
	RectF area;

}
