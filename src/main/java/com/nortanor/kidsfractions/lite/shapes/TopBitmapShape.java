/*
 * Draws the base renderer, then its pointer bitmap scaled to a quarter of the smaller side and
 * turned a quarter turn counter-clockwise, placed right of centre near the top of the bounds.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class TopBitmapShape extends BarRenderer {
    float boundsSize;
    float bitmapScale;
    float offsetX;
    float offsetY;
    public TopBitmapShape(Fraction problem) {
        super(problem);
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float density) {
        super.setBounds(left, top, right, bottom, density);
        boundsSize = Math.min(bounds.width(), bounds.height())/2f;
        bitmapScale = boundsSize / (pointerBitmap.getHeight() * 2);
        offsetX = bounds.centerX() + boundsSize/2f;
        // The vertical offset is measured from the top. For 60 by 60 bounds with top 0, boundsSize
        // is 30 and the scaled height is 15, giving offsetY 7.5 and offsetX = centerX + 15.
        offsetY = bounds.top + (boundsSize - pointerBitmap.getHeight() * bitmapScale)/2;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        super.draw(canvas, matrix);
        // setTranslate resets the shared matrix, scaling applies before the translation, and the
        // rotation turns the bitmap about its own scaled centre.
        matrix.setTranslate(offsetX, offsetY);
        matrix.preScale(bitmapScale, bitmapScale);
        matrix.postRotate(-90f, offsetX + pointerBitmap.getWidth()*bitmapScale/2f, 
        		offsetY + pointerBitmap.getHeight()*bitmapScale/2f);
        canvas.drawBitmap(pointerBitmap, matrix, bitmapPaint);
    }
}
