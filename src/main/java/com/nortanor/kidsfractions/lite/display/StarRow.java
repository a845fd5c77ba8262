package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class StarRow extends DraggablePiece {
    float gap;
    float bottomInset;
    float scale2;
    Paint paint;
    Bitmap button = extraBitmap;

	public StarRow(Bitmap star, Bitmap bitmap, Bitmap button, RectF bounds, int parts, float density) {
		super(star, bitmap, button, bounds, parts, density);
        gap = 10 * density;
        bottomInset = (4 * gap);
        scale2 = bottomInset/button.getHeight();
        area = new RectF(bounds.left, bounds.bottom - (2 * bottomInset), bounds.right, bounds.bottom);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
	}

    @Override
    protected void drawContent(Canvas canvas, Matrix matrix) {
        // While dragging, one star is drawn at the finger by drawOverlay, so the row shows one
        // fewer.
        int movable = dragging?count - 1:count;
        // x is the pitch per star slot, sized for max stars; y is the left margin that centres
        // count stars in frame.
        float x = ((frame.width() - (count * gap))/(max));
        float y = ((frame.width() - (count * gap) - ((count - 1) * x))/2);
        for (int i = 0; i < movable; i++) {
            matrix.setTranslate(frame.left + y + (i * x) + (i * gap), frame.bottom - bottomInset);
            matrix.preScale(scale2, scale2);
            canvas.drawBitmap(button, matrix, paint);
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Matrix matrix) {
        if (!dragging || (count <= 0)) return;
        matrix.setTranslate(dragX  - (button.getWidth() * scale2/2), dragY  - (button.getHeight() * scale2/2));
        matrix.preScale(scale2, scale2);
        canvas.drawBitmap(button, matrix, paint);
    }
}
