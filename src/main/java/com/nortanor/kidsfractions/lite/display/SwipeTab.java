/*
 * A tab that one pointer drags around, centered under the finger. setOpen switches it to
 * openBitmap and builds an arrow beside it, and touchUp from that pointer sends it home and closes
 * it. The arrow is built from bounds at the moment setOpen runs, so it stays put if the tab moves
 * afterwards.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SwipeTab {
	Bitmap closedBitmap;
	Bitmap openBitmap;
	RectF homeBounds;
	RectF bounds;
	volatile boolean open;
	volatile int pointerId = -1;
	float density;
	Paint fillPaint;
	Path arrowPath;
	float arrowTop;
	int side;
	
	public SwipeTab(Bitmap closedBitmap, Bitmap openBitmap, RectF bounds, float clipBottom, int fillColor, float density, int side) {
		this.bounds = bounds;
		this.closedBitmap = closedBitmap;
		this.openBitmap = openBitmap;
		homeBounds = new RectF(bounds);
		this.density = density;
		this.side = side;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		arrowPath = new Path();
		// The upper end of the arrow sits 10*density above clipBottom.
		arrowTop = clipBottom - density * 10;
	}

	public void draw(Canvas canvas, Matrix matrix) {
		// Both bitmaps are centered using closedBitmap's size.
		matrix.setTranslate(bounds.left + (bounds.width() - closedBitmap.getWidth()) / 2, bounds.top + (bounds.height() - closedBitmap.getHeight()) / 2);
		if (open) {
			canvas.drawBitmap(openBitmap, matrix, null);
			canvas.drawPath(arrowPath, fillPaint);
		}
		else {
			canvas.drawBitmap(closedBitmap, matrix, null);
		}
	}

	public void setOpen(boolean open) {
		this.open = open;
		if (open) {
			arrowPath.reset();
			// side 1 puts the arrow to the right of the tab, and any other value puts it to the
			// left. With density 2 on side 1, x1 is right+28 and x2 is right+48. The bottom edge
			// slants from bottom-10 at x1 up to bottom-26 at x2, and both sides rise to arrowTop.
			if (side == 1) {
				float x1 = bounds.right - 6 * density + 20 * density;
				float x2 = bounds.right + 4 * density + 20 * density;
				float y1 = bounds.bottom - 5 * density;
				float y2 = y1 - 8 * density;
				arrowPath.moveTo(x1, y1);
				arrowPath.lineTo(x2, y2);
				arrowPath.lineTo(x2, arrowTop);
				arrowPath.lineTo(x1, arrowTop);
				arrowPath.lineTo(x1, y1);
			}
			else {
				float x1 = bounds.left + 6 * density - 20 * density;
				float x2 = bounds.left - 4 * density - 20 * density;
				float y1 = bounds.bottom - 5 * density;
				float y2 = y1 - 8 * density;
				arrowPath.moveTo(x1, y1);
				arrowPath.lineTo(x2, y2);
				arrowPath.lineTo(x2, arrowTop);
				arrowPath.lineTo(x1, arrowTop);
				arrowPath.lineTo(x1, y1);			
			}
		}
	}

	public boolean touchDown(int x, int y, int pointerId) {
		if (this.pointerId < 0) {
			if (bounds.contains(x, y)) {
				this.pointerId = pointerId;
				// The tab jumps so its center is under the touch point right away, not only after
				// the first move.
				bounds.offsetTo(x - bounds.width() / 2, y - bounds.height() / 2);
				return true;
			}
		}
		return false;
	}

	public boolean touchMove(int x, int y, int pointerId) {
		if (this.pointerId == pointerId) {
			bounds.offsetTo(x - bounds.width() / 2, y - bounds.height() / 2);
			return true;
		}
		return false;
	}

	public boolean touchUp(int x, int y, int pointerId) {
		if (this.pointerId == pointerId) {
			this.pointerId = -1;
			bounds.set(homeBounds);
			open = false;
			return true;
		}
		return false;
	}
}
