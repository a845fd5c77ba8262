/*
 * Places an inner renderer in the left half of its bounds and the partition base in the right
 * half, and draws the base only when drawBase is set.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.partition.PartitionShape;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class HalfSplitShape extends PartitionShape {
    BarRenderer inner;
    boolean drawBase;

    public HalfSplitShape(Fraction problem, BarRenderer inner, int index, boolean drawBase) {
        super(problem, index);
        this.inner = inner;
        this.drawBase = drawBase;
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float density) {
        float mid = (right - left) / 2f + left;
        // inner has no null check here or in draw, so it must not be null.
        inner.setBounds(left, top, mid, bottom, density);
        super.setBounds(mid, top, right, bottom, density);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
    	// With drawBase false, the right half stays empty even though its bounds were still set.
    	if (drawBase)
    		super.draw(canvas, matrix);
        inner.draw(canvas, matrix);
    }
}
