/*
 * Draws a fraction as a circle cut into equal pie sectors, or as one whole circle when the
 * denominator is 1. The first numerator sectors are filled and every sector gets an outline.
 * setBounds sets the stroke width and rebuilds the paths, so it must run before draw, which reads
 * paths. buildSectorPaths also stores centerX, centerY and radius, which subclasses read to map a
 * touch back to a sector.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class PartitionShape extends FractionWidget {
    /**
     * Fill colours handed to PartitionHelper.pickColor. The first constructor draws one colour per
     * entry of the fraction's numerators array, or a single colour when that array is null.
     */
    protected int[] colors;
    protected Paint strokePaint = new Paint();
    protected Paint fillPaint;

    protected float centerX;
    protected float centerY;
    protected float radius;
    /**
     * One closed path per part, in the order they are drawn and filled; null until setBounds has
     * run.
     */
    protected Path[] paths;

    public PartitionShape(Fraction fraction) {
        super(fraction);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFF6D5);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        colors = new int[fraction.numerators != null ? fraction.numerators.length : 1];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ColorPalette.nextColor();
        }
    }

    public PartitionShape(Fraction fraction, int color) {
        this(fraction, new int[]{color});
    }

    /**
     * Unlike the first constructor, keeps the caller's array as given and also sets a bevel stroke
     * join.
     */
    public PartitionShape(Fraction fraction, int[] colors) {
        super(fraction);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFF6D5);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.BEVEL);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        this.colors = colors;
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void setBounds(float left, float top, float right, float bottom, float strokeScale) {
        super.setBounds(left, top, right, bottom, strokeScale);
        // Stroke width is one unit times strokeScale, so outlines follow the display scale. The
        // paths are rebuilt right after, so they always match the latest bounds.
        strokePaint.setStrokeWidth(1.0f * strokeScale);
        rebuildPaths();
    }

    public void buildCirclePath(int index, RectF outerRect) {
        // Uses the largest centred square in outerRect, so the circle touches the shorter sides;
        // e.g. a rect from 0,0 to 200,100 gives size 100, centre (100, 50) and radius 50.
        float size = Math.min(outerRect.width(), outerRect.height());
        paths[index] = new Path();
        paths[index].addCircle(outerRect.left + (outerRect.width() - size) / 2f + size / 2f,
                outerRect.top + (outerRect.height() - size) / 2f + size / 2f,
                size / 2f, Path.Direction.CCW);
    }

    /**
     * Writes sectorCount sectors into paths starting at pathOffset, so the array must already hold
     * at least pathOffset + sectorCount slots.
     */
    public void buildSectorPaths(int sectorCount, RectF outerRect, int pathOffset) {
        int angle = 0;
        // With 4 sectors this gives 90-degree steps, so sectors start at 0, 90, 180 and 270
        // degrees.
        float angleStep = 360 / sectorCount;
        float size = Math.min(outerRect.width(), outerRect.height());

        // Centre and radius are kept in fields so touch handling can turn a point back into a
        // sector index.
        radius = size / 2f;
        centerX = outerRect.left + (outerRect.width() - size) / 2f + radius;
        centerY = outerRect.top + (outerRect.height() - size) / 2f + radius;
        RectF circleRect = new RectF(outerRect.left + (outerRect.width() - size) / 2f,
                outerRect.top + (outerRect.height() - size) / 2f,
                outerRect.right - (outerRect.width() - size) / 2f,
                outerRect.bottom - (outerRect.height() - size) / 2f);
        // Sectors are laid out counter-clockwise starting at the positive x-axis
        for (int i = 0; i < sectorCount; i++) {
            paths[pathOffset + i] = new Path();
            paths[pathOffset + i].moveTo(centerX, centerY);
            // arcTo without forceMoveTo joins the centre to the start of the arc. Negative start
            // and sweep angles make the sectors advance counter-clockwise on screen, where y grows
            // downward.
            paths[pathOffset + i].arcTo(circleRect, -angle, -angleStep);
            paths[pathOffset + i].lineTo(centerX, centerY);
            angle = (int) (angle + angleStep);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentTransform) {
        for (int i = 0; i < paths.length; i++) {
            // Only indices below problem.numerator get a fill, so the shaded sectors are always
            // the first ones. Each sector's outline is drawn after its own fill.
            if (i < problem.numerator) {
                fillPaint.setColor(PartitionHelper.pickColor(i, problem, colors));
                canvas.drawPath(paths[i], fillPaint);
            }
            canvas.drawPath(paths[i], strokePaint);
        }
    }

    protected void rebuildPaths() {
        // The array is sized to the denominator before either builder fills it, and a denominator
        // of 1 takes the full-circle branch instead of the sector split.
        paths = new Path[problem.denominator];
        if (problem.denominator == 1) {
            buildCirclePath(0, bounds);
        } else {
            buildSectorPaths(problem.denominator, bounds, 0);
        }
    }
}
