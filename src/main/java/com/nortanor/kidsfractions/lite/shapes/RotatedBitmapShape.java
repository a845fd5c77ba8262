/*
 * Draws the base renderer, then its pointer bitmap turned a quarter turn counter-clockwise, placed
 * right of and below the centre of the bounds.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class RotatedBitmapShape extends BarRenderer {
    float boundsSize;
    float bitmapScale;
    float offsetX;
    float offsetY;
    public RotatedBitmapShape(Fraction problem) {
        super(problem);
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float density) {
        super.setBounds(left, top, right, bottom, density);
        // The bitmap is scaled to a quarter of the smaller side. For 60 by 60 bounds, boundsSize
        // is 30 and the scaled height is 15, giving offsetX = centerX + 15 and offsetY = centerY +
        // 7.5.
        boundsSize = Math.min(bounds.width(), bounds.height())/2f;
        bitmapScale = boundsSize / (pointerBitmap.getHeight() * 2);
        offsetX = bounds.centerX() + boundsSize/2f;
        offsetY = bounds.centerY() + (boundsSize - pointerBitmap.getHeight() * bitmapScale)/2;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        super.draw(canvas, matrix);
        // setTranslate replaces whatever the shared matrix held, and preScale makes the scaling
        // apply before the translation. The rotation pivots on the scaled bitmap's centre, so the
        // bitmap turns in place.
        matrix.setTranslate(offsetX, offsetY);
        matrix.preScale(bitmapScale, bitmapScale);
        matrix.postRotate(-90f, offsetX + pointerBitmap.getWidth()*bitmapScale/2f,
        		offsetY + pointerBitmap.getHeight()*bitmapScale/2f);
        canvas.drawBitmap(pointerBitmap, matrix, bitmapPaint);
    }
}
