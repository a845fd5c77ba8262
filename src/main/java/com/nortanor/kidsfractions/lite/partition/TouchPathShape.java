/*
 * Makes each part of the TrianglePartition shape colourable by touch. touchDown claims a pointer,
 * and touchUp finds the part under the lift point. setSelectedValue colours that part and starts a
 * one-second fill animation, and isCorrect counts coloured parts against the denominator. Hit
 * testing uses each part's polygon vertices instead of angles.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.model.Fraction;

import java.util.concurrent.atomic.AtomicInteger;

public class TouchPathShape extends TrianglePartition {
    /**
     * One state per path. draw and isCorrect index it by path, so it needs at least paths.length
     * entries.
     */
    SegmentState[] sectors;

    AtomicInteger selected = new AtomicInteger();
    volatile float touchX;
    volatile float touchY;

    public TouchPathShape(Fraction fraction) {
        super(fraction);
    }

    protected int pathAt(int x, int y) {
        // The first polygon that contains the point wins; -1 means the lift fell between or
        // outside the parts.
        for (int i = 0; i < paths.length; i++) {
            if (pointInPolygon(vertices[i], x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void reset() {
        super.reset();
        for (SegmentState sectorState : sectors) {
            sectorState.reset();
        }
    }

    @Override
    public void update(float delta) {
        for (int i = 0; i < sectors.length; i++) {
            if (sectors[i].animation > 0) {
                // Counts down from 1000 by 1000 per second of delta, so a fill takes about one
                // second.
                sectors[i].animation = (int) (sectors[i].animation - 1000 * delta);
            }
        }
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float strokeScale) {
        super.setBounds(left, top, right, bottom, strokeScale);
        // Sectors are recreated with one entry per denominator part after the parent handles the
        // bounds, replacing any made earlier and clearing all colour.
        createSectors(problem.denominator);
    }

    protected void createSectors(int count) {
        sectors = new SegmentState[count];
        for (int i = 0; i < sectors.length; i++) {
            sectors[i] = new SegmentState();
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentTransform) {
        // Returns early until setBounds has created the sectors.
        if (sectors == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            if (sectors[i].color != 0) {
                if (sectors[i].animation > 0) {
                    fillPaint.setColor(sectors[i].previousColor);
                    canvas.drawPath(paths[i], fillPaint);
                    fillPaint.setColor(sectors[i].color);
                    canvas.save();
                    canvas.clipPath(paths[i]);
                    // The clipped circle grows from the touch point to half the bounds height;
                    // with radius 80 and animation 500 left it has radius 40.
                    final float radius = bounds.height() / 2f;
                    canvas.drawCircle(sectors[i].touchX, sectors[i].touchY,
                            radius - sectors[i].animation * radius / 1000f, fillPaint);
                    canvas.restore();
                } else {
                    fillPaint.setColor(sectors[i].color);
                    canvas.drawPath(paths[i], fillPaint);
                }
            }
            canvas.drawPath(paths[i], strokePaint);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer) {
        selected.set(-1);
        // Only one pointer is tracked at a time; a second finger is refused until touchUp.
        if (pointerId < 0 && bounds.contains(x, y)) {
            pointerId = pointer;
            return true;
        }
        return false;
    }

    @Override
    public void touchMove(int x, int y, int pointer) {
        if (pointerId == pointer) {
        }
    }

    @Override
    public boolean setSelectedValue(int color) {
        int s = selected.get();
        if (s < 0) {
            return false;
        }
        // Returns true only when the colour changes. previousColor keeps the old fill, which shows
        // under the growing circle.
        if (color != sectors[s].color) {
            sectors[s].previousColor = sectors[s].color;
            sectors[s].color = color;
            sectors[s].animation = 1000;
            sectors[s].touchX = touchX;
            sectors[s].touchY = touchY;
            return true;
        }
        return false;
    }

    @Override
    public boolean isCorrect() {
        int filled = 0;
        for (int i = 0; i < paths.length; i++) {
            if (sectors[i].color != 0) {
                filled++;
            }
        }
        return problem.equalsRatio(filled, problem.denominator);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer) {
        // The pointer is released on every lift, and the selection is set only when the lift lands
        // inside bounds.
        pointerId = -1;
        if (bounds.contains(x, y)) {
            selected.set(pathAt(x, y));
            touchX = x;
            touchY = y;
            return true;
        }
        return false;
    }
}
