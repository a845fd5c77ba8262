/*
 * Makes each cell of the RectPartition grid colourable by touch. touchDown claims a pointer, and
 * touchUp picks the cell containing the lift point. setSelectedValue colours that cell and starts
 * a fill animation, which update counts down and draw renders clipped to the cell. isCorrect
 * counts coloured cells against the denominator.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.model.Fraction;

import java.util.concurrent.atomic.AtomicInteger;

public class TouchRectShape extends RectPartition {
    /**
     * One state per rectangle, indexed like rects; draw and isCorrect need at least rects.length
     * entries.
     */
    SegmentState[] cells;

    AtomicInteger selected = new AtomicInteger();
    volatile float touchX;
    volatile float touchY;

    public TouchRectShape(Fraction fraction) {
        super(fraction);
    }

    protected int cellAt(int x, int y) {
        // RectF.contains includes the left and top edges but not the right and bottom ones, so a
        // point on a shared edge goes to the cell to its right or below.
        for (int i = 0; i < rects.length; i++) {
            if (rects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void reset() {
        super.reset();
        for (SegmentState cell : cells) {
            cell.reset();
        }
    }

    @Override
    public void update(float delta) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].animation > 0) {
                // Counts down from 1000 by 1000 per second of delta, about one second per fill.
                cells[i].animation = (int) (cells[i].animation - 1000 * delta);
            }
        }
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float strokeScale) {
        super.setBounds(left, top, right, bottom, strokeScale);
    }

    protected void createCells(int count) {
        cells = new SegmentState[count];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new SegmentState();
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentTransform) {
        // Draws nothing until buildRects has created the cells.
        if (cells == null) {
            return;
        }
        for (int i = 0; i < rects.length; i++) {
            if (cells[i].color != 0) {
                if (cells[i].animation > 0) {
                    fillPaint.setColor(cells[i].previousColor);
                    canvas.drawRect(rects[i], fillPaint);
                    fillPaint.setColor(cells[i].color);
                    canvas.save();
                    // clipRect keeps the growing circle inside the cell. Its radius rises to half
                    // the bounds height, e.g. 60 with height 240 and animation 500 left.
                    canvas.clipRect(rects[i]);
                    final float radius = bounds.height() / 2f;
                    canvas.drawCircle(cells[i].touchX, cells[i].touchY,
                            radius - cells[i].animation * radius / 1000f, fillPaint);
                    canvas.restore();
                } else {
                    fillPaint.setColor(cells[i].color);
                    canvas.drawRect(rects[i], fillPaint);
                }
            }
            canvas.drawRect(rects[i], strokePaint);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer) {
        selected.set(-1);
        // Only one pointer is tracked at a time; the selection is cleared on every press.
        if (pointerId < 0 && bounds.contains(x, y)) {
            pointerId = pointer;
            return true;
        }
        return false;
    }

    @Override
    protected void buildRects() {
        super.buildRects();
        // Cells are created after the rectangles, one per denominator part; RectGridShape
        // overrides this with one fewer.
        createCells(problem.denominator);
    }

    @Override
    public void touchMove(int x, int y, int pointer) {
        if (pointerId == pointer) {
        }
    }

    @Override
    public boolean setSelectedValue(int color) {
        if (selected.get() < 0) {
            return false;
        }
        // Repeating the current colour returns false. Otherwise the old colour and the touch point
        // are stored so draw can animate the change.
        if (color != cells[selected.get()].color) {
            cells[selected.get()].previousColor = cells[selected.get()].color;
            cells[selected.get()].color = color;
            cells[selected.get()].animation = 1000;
            cells[selected.get()].touchX = touchX;
            cells[selected.get()].touchY = touchY;
            return true;
        }
        return false;
    }

    @Override
    public boolean isCorrect() {
        int filled = 0;
        for (int i = 0; i < rects.length; i++) {
            if (cells[i].color != 0) {
                filled++;
            }
        }
        return problem.equalsRatio(filled, problem.denominator);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer) {
        // Releases the pointer on any lift, and selects a cell only for lifts inside bounds.
        pointerId = -1;
        if (bounds.contains(x, y)) {
            selected.set(cellAt(x, y));
            touchX = x;
            touchY = y;
            return true;
        }
        return false;
    }
}
