package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The kids (or elephants) that pieces are shared among: one DraggablePiece per kid, laid out in
 * one row, or two rows for more than three kids. Each holds the count of pieces it was given.
 */
public class KidRow {

	/** The most pieces a kid takes; StarRow2 lowers it to 4 itself. */
	static final int MAX = 6;

	final RectF bounds;
	final int count;
	final float scale;
	DraggablePiece[] pieces = new DraggablePiece[0];

	public KidRow(RectF bounds, int count, float scale) {
		this.bounds = bounds;
		this.count = count;
		this.scale = scale;
	}

	/**
	 * Builds one piece of the given type per kid, with faces[i][0] happy and faces[i][1] sad, each
	 * framed as wide as its face and centred in its cell, with its pieces along the cell bottom.
	 */
	public void setPieces(Bitmap[][] faces, Bitmap piece, Class<? extends DraggablePiece> type) {
		int rows = count > 3 ? 2 : 1, columns = (count + rows - 1) / rows;
		float cellWidth = bounds.width() / columns, cellHeight = bounds.height() / rows;
		DraggablePiece[] made = new DraggablePiece[count];
		for (int i = 0; i < count; i++) {
			float w = Math.min(faces[i][0].getWidth(), cellWidth);
			float left = bounds.left + (i % columns) * cellWidth + (cellWidth - w) / 2;
			float top = bounds.top + (i / columns) * cellHeight;
			RectF frame = new RectF(left, top, left + w, top + cellHeight);
			try {
				made[i] = type.getConstructor(Bitmap.class, Bitmap.class, Bitmap.class, RectF.class,
						int.class, float.class).newInstance(faces[i][0], faces[i][1], piece, frame, MAX, scale);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(type.getName(), e);
			}
		}
		pieces = made;
	}

	public void onPress(int x, int y, int pointerId) {
		for (DraggablePiece p : pieces) p.onPress(x, y, pointerId);
	}

	public void onDrag(int x, int y, int pointerId) {
		for (DraggablePiece p : pieces) p.onDrag(x, y, pointerId);
	}

	/**
	 * @return the kid whose frame holds the point, or null; count is not used
	 */
	public DraggablePiece findPiece(int x, int y, int count) {
		for (DraggablePiece p : pieces) {
			if (p.containsPoint(x, y, count)) return p;
		}
		return null;
	}

	/**
	 * Ends the drag of this pointer on every kid.
	 *
	 * @return the kid a piece was being dragged from, or null
	 */
	public DraggablePiece pickPiece(int x, int y, int pointerId) {
		DraggablePiece picked = null;
		for (DraggablePiece p : pieces) {
			if (p.onRelease(x, y, pointerId)) picked = p;
		}
		return picked;
	}

	/**
	 * @return the count every kid holds, or -1 when the counts differ
	 */
	public int currentValue() {
		int value = pieces.length > 0 ? pieces[0].getCount() : -1;
		for (DraggablePiece p : pieces) {
			if (p.getCount() != value) return -1;
		}
		return value;
	}

	/** Shows the sad faces, after a wrong answer. */
	public void showSadFaces() {
		for (DraggablePiece p : pieces) p.flipped = true;
	}

	/** Shows the happy faces again, 3 s after a wrong answer (and once 3 s after the start). */
	public void showHappyFaces() {
		for (DraggablePiece p : pieces) p.flipped = false;
	}

	/** Takes every piece back from the kids. */
	public void reset() {
		for (DraggablePiece p : pieces) p.reset();
	}

	public void draw(Canvas canvas, Matrix matrix) {
		for (DraggablePiece p : pieces) p.draw(canvas, matrix);
	}

	public void drawOverlay(Canvas canvas, Matrix matrix) {
		for (DraggablePiece p : pieces) p.drawOverlay(canvas, matrix);
	}
}
