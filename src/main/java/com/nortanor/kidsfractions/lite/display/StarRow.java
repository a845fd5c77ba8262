/*
 * Draws count pieces in a centred row along the bottom of the frame; during a drag, the last piece
 * leaves the row and follows the finger.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class StarRow extends DraggablePiece {
    float gap;
    float bottomInset;
    float pieceScale;
    Paint paint;
    /**
     * Set after the base constructor runs, so it holds the base's extraBitmap; the constructor's
     * piece argument shadows it.
     */
    Bitmap piece = extraBitmap;

	public StarRow(Bitmap star, Bitmap bitmap, Bitmap piece, RectF bounds, int parts, float density) {
		super(star, bitmap, piece, bounds, parts, density);
        gap = 10 * density;
        // The row is 40dp high and pieceScale makes a piece that tall; area is the 80dp strip at
        // the bottom of bounds.
        bottomInset = (4 * gap);
        pieceScale = bottomInset/piece.getHeight();
        area = new RectF(bounds.left, bounds.bottom - (2 * bottomInset), bounds.right, bounds.bottom);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
	}

    @Override
    protected void drawContent(Canvas canvas, Matrix matrix) {
        // While dragging, one piece is drawn by drawOverlay instead.
        int movable = dragging?count - 1:count;
        // pitch is per star slot, sized for max stars; margin is the left margin that centres
        // count stars in frame.
        float pitch = ((frame.width() - (count * gap))/(max));
        float margin = ((frame.width() - (count * gap) - ((count - 1) * pitch))/2);
        // With a frame width of 300, count 3, max 5 and gap 10, pitch is 54 and margin 81, so
        // pieces start at 81, 145 and 209 from the frame's left.
        for (int i = 0; i < movable; i++) {
            matrix.setTranslate(frame.left + margin + (i * pitch) + (i * gap), frame.bottom - bottomInset);
            matrix.preScale(pieceScale, pieceScale);
            canvas.drawBitmap(piece, matrix, paint);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Matrix matrix) {
        if (!dragging || (count <= 0)) return;
        // Centres the scaled piece on the drag point.
        matrix.setTranslate(dragX  - (piece.getWidth() * pieceScale/2), dragY  - (piece.getHeight() * pieceScale/2));
        matrix.preScale(pieceScale, pieceScale);
        canvas.drawBitmap(piece, matrix, paint);
    }
}
