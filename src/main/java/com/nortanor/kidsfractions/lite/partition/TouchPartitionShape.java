/*
 * Lets the user colour single sectors of the pie drawn by PartitionShape. touchDown claims a
 * pointer and clears the selection, and touchUp maps the lift point to a sector stored in
 * selected. setSelectedValue then colours that sector and starts a fill animation that update
 * counts down and draw renders. isCorrect compares the number of coloured sectors with the
 * denominator.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.nortanor.kidsfractions.lite.model.Fraction;

import java.util.concurrent.atomic.AtomicInteger;

public class TouchPartitionShape extends PartitionShape {
    /**
     * One state per sector. They are recreated along with the paths on every rebuild, so each
     * setBounds call drops any colouring.
     */
    SegmentState[] sectors;

    /**
     * Index of the sector chosen by the last touchUp. It is -1 after touchDown, and it is also -1
     * when the lift falls inside bounds but outside the circle.
     */
    AtomicInteger selected = new AtomicInteger();
    volatile float touchX;
    volatile float touchY;

    public TouchPartitionShape(Fraction fraction) {
        super(fraction);
    }

    protected int sectorAt(int x, int y) {
        // Comparing squared distance with squared radius avoids a square root.
        final float distance = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        if (distance <= radius * radius) {
            // y is flipped so angles grow counter-clockwise on screen, like the sectors from
            // buildSectorPaths. For example, with 4 sectors a point straight below the centre
            // gives -90, which becomes 270, so sector 3.
            float angle = (float) Math.toDegrees(Math.atan2(centerY - y, x - centerX));
            if (angle < 0) {
                angle = (angle + 360) % 360;
            }
            // Start angles step with the same int truncation as buildSectorPaths, so these ranges
            // line up with the drawn sectors.
            float angleStep = (360 / problem.denominator);
            int startAngle = 0;
            for (int i = 0; i < problem.denominator; i++) {
                if (angle >= startAngle && angle < startAngle + angleStep) {
                    return i;
                }
                startAngle = (int) (startAngle + angleStep);
            }
        }
        return -1;
    }

    @Override
    public void reset() {
        super.reset();
        // sectors must already exist, which happens only once setBounds has built the paths.
        for (SegmentState sectorState : sectors) {
            sectorState.reset();
        }
    }

    @Override
    public void update(float delta) {
        for (int i = 0; i < sectors.length; i++) {
            if (sectors[i].animation > 0) {
                // Animation starts at 1000 and drops by 1000 per second of delta, so a fill lasts
                // about one second; a 16 ms frame takes off 16.
                sectors[i].animation = (int) (sectors[i].animation - 1000 * delta);
            }
        }
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float strokeScale) {
        super.setBounds(left, top, right, bottom, strokeScale);
    }

    protected void createSectors(int count) {
        sectors = new SegmentState[count];
        for (int i = 0; i < sectors.length; i++) {
            sectors[i] = new SegmentState();
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentTransform) {
        // Nothing is drawn until setBounds has created the sectors.
        if (sectors == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            if (sectors[i].color != 0) {
                if (sectors[i].animation > 0) {
                    // New color grows outward from the touch point over the old one
                    fillPaint.setColor(sectors[i].previousColor);
                    canvas.drawPath(paths[i], fillPaint);
                    fillPaint.setColor(sectors[i].color);
                    canvas.save();
                    canvas.clipPath(paths[i]);
                    // The clipped circle grows from the touch point up to half the bounds height.
                    // For example, with radius 100 and animation 750 left, the circle has radius
                    // 25.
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
        // Only one pointer is tracked; another finger is ignored until touchUp clears pointerId.
        if (pointerId < 0 && bounds.contains(x, y)) {
            pointerId = pointer;
            return true;
        }
        return false;
    }

    @Override
    protected void rebuildPaths() {
        super.rebuildPaths();
        // Sectors are rebuilt after the paths so their counts match, which draw and isCorrect rely
        // on.
        createSectors(problem.denominator);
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
        // Choosing the colour a sector already has returns false and starts no animation.
        // Otherwise the touch point is copied so the fill grows from where the finger lifted.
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
        // pointerId is cleared for any pointer, even one that was never claimed.
        pointerId = -1;
        if (bounds.contains(x, y)) {
            selected.set(sectorAt(x, y));
            touchX = x;
            touchY = y;
            return true;
        }
        return false;
    }
}
