/*
 * Shared base for draggable pieces: holds the pointer and grab state, the piece bitmap, bounds,
 * count and paints, while subclasses implement pressing, dragging, releasing and drawing.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Controller class/strategy for a draggable fraction piece
 *
 */
public abstract class PieceController {

	volatile int activePointer, grabbedIndex;

	// drag positions and offsets
	volatile float dragX,dragY,lineEndX,lineEndY;

	/**
	 * Left null here; a subclass must create it before using it.
	 */
	AtomicIntegerArray partStates;
	
	Bitmap bitmap;//filled
	
	public PieceController(Bitmap pieceBitmap, int pieceCount, RectF bounds, float scale) {
		// -1 in both means nothing is pressed. partStates is not created here.
		activePointer = -1;
		grabbedIndex = -1;
		this.bounds = bounds;
		this.bitmap = pieceBitmap;
		this.count = pieceCount;
		
		this.scale = scale;
		// An inset of 4 pixels at scale 1, growing with the display scale.
		padding = 4*scale;
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.RED);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(2f*scale);//2
		
		roundPaint = new Paint();
		roundPaint.setAntiAlias(true);
		roundPaint.setColor(Color.RED);
		roundPaint.setStyle(Style.STROKE);
		roundPaint.setStrokeWidth(1f*scale);//1
		roundPaint.setStrokeCap(Cap.ROUND);
	}

	float cellHeight,cellWidth,bitmapScale;

	public abstract void reset();
	
	public abstract void draw(Canvas canvas, Matrix matrix);

	/**
	 * True while a pointer is down but no piece index is grabbed; both start at -1.
	 */
	protected boolean isActive() {
		return activePointer >= 0 && grabbedIndex < 0;
	}

	public abstract boolean onPress(final int x, final int y, final int pointerId);

	public abstract void release();

	float scale;

	// styles to draw with
	Paint fillPaint,strokePaint,roundPaint;

	// area in which this piece can be dragged
	RectF bounds;

	float padding;

	public abstract boolean containsPoint(float x, float y);

	public abstract void onDrag(final int x, final int y, int pointerId);

	/**
	 * Returns an int, unlike the boolean results of onPress and containsPoint.
	 */
	public abstract int onRelease(int x, int y, int pointerId);

	int count;

}
