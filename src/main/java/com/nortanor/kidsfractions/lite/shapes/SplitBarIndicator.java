/*
 * Places one BarRenderer per denominator part around the centre of the partition base: two stacked
 * on the right and one on the left. An optional rotated pointer bitmap can be drawn in the lower
 * right. setBounds positions indices 0 to 2, so the denominator must be at least three.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.partition.PartitionShape;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class SplitBarIndicator extends PartitionShape {
    boolean showBitmap;
    BarRenderer[] segments;
    float bitmapX;
    float bitmapY;
    Paint paint;

    public SplitBarIndicator(Fraction problem, int index, boolean showBitmap) {
        super(problem, index);
        segments = new BarRenderer[problem.denominator];
        for (int i = 0; i < segments.length; ++i) {
            segments[i] = new BarRenderer(problem);
        }
        this.showBitmap = showBitmap;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float density) {
        super.setBounds(left, top, right, bottom, density);
        // Each part is a third of the smaller side, and the gap is a quarter of that. For 120 by
        // 120 bounds centred at 60,60, size is 40 and mid is 10. That puts part 0 at 60..100 by
        // 10..50, part 1 at 60..100 by 70..110, part 2 at 10..50 by 40..80, and the bitmap at
        // 90,90.
        float size = Math.min(bounds.width(), bounds.height()) / 3f;
        float mid = size / 4f;
        segments[0].setBounds(bounds.centerX(), bounds.centerY() - size - mid,
        		bounds.centerX() + size, bounds.centerY() - mid, density);
        segments[1].setBounds(bounds.centerX(), bounds.centerY() + mid,
        		bounds.centerX() + size, bounds.centerY() + size + mid, density);
        segments[2].setBounds(bounds.centerX() - size - mid, bounds.centerY() - size/2f,
        		bounds.centerX() - mid, bounds.centerY() + size/2f, density);
        bitmapX = bounds.centerX() + size/2f + mid;
        bitmapY = bounds.centerY() + size/2f + mid;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        super.draw(canvas, matrix);
        for (int i = 0; i < segments.length; ++i) {
            segments[i].draw(canvas, matrix);
        }
        if (showBitmap) {
            matrix.setTranslate(bitmapX, bitmapY);
            // The bitmap's drawn height is 25 times scale, whatever its pixel size. setTranslate
            // resets the shared matrix first, and the rotation pivots on the scaled bitmap's
            // centre.
            float bs = 25f * scale / pointerBitmap.getHeight();
            matrix.preScale(bs, bs);
            matrix.postRotate(-90f, bitmapX + pointerBitmap.getWidth()*bs/2f,
            		bitmapY + pointerBitmap.getHeight()*bs/2f);
            canvas.drawBitmap(pointerBitmap, matrix, paint);
        }
    }
}
