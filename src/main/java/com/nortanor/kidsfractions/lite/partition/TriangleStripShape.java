/*
 * Lays a strip of triangles, pointing up and down in turn, across the bounds, one slot per
 * denominator part. The first filledCount pairs of slots are merged into rhombi that each count as
 * two parts. TouchPathShape hit-tests and colours the paths, and isCorrect counts a coloured
 * rhombus twice.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Path;
import android.graphics.PointF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class TriangleStripShape extends TouchPathShape {
    /**
     * Number of leading rhombi; each replaces two triangle slots.
     */
    int filledCount;

    public TriangleStripShape(Fraction fraction, int filledCount) {
        super(fraction);
        this.filledCount = filledCount;
    }

    @Override
    protected void buildPaths() {
        // For example, denominator 5 with filledCount 1 gives 4 paths: a rhombus over slots 0 and
        // 1, then triangles at slots 2, 3 and 4.
        int pathCount = problem.denominator - filledCount;
        paths = new Path[pathCount];
        vertices = new PointF[pathCount][];
        layoutTriangles(problem.denominator);
        createSectors(pathCount);
    }

    @Override
    protected void layoutTriangles(int count) {
        // Neighbouring triangles are offset by half a width, so count slots span (count + 1) half
        // widths, which is exactly the bounds width. For example, a strip 300 wide with 5 slots
        // gives width 100 and height about 86.6, centred vertically.
        float width = 2 * bounds.width() /(count + 1);
        float height = (float) (width * Math.sqrt(3)) / 2;
        float top = (bounds.height() - height)/2 + bounds.top;
        float left = bounds.left;
        int filledParts = filledCount;
        int p = 0;
        for (int i = 0; i < count; i++) {
            if (filledParts > 0) {
                // Merged part: a rhombus covering two adjacent triangle slots
                paths[p] = new Path();
                vertices[p] = new PointF[4];
                startPath(p, left, top + height);
                addVertex(p, left + width / 2, top, 1);
                addVertex(p, left + width / 2 + width, top, 2);
                addVertex(p, left + width / 2 + width / 2, top + height, 3);
                lineTo(p, left, top + height);
                left = left + width/2;
                filledParts--;
                // Taking two slots keeps i even at each merge, so every rhombus starts at an
                // upward slot. Its slanted right edge is the left edge of the next upward
                // triangle.
                i++;
            } else {
                paths[p] = new Path();
                vertices[p] = new PointF[3];
                // Odd slots point downward with their base on top; even slots point upward.
                if (i%2 == 1) {
                    startPath(p, left, top);
                    addVertex(p, left + width, top, 1);
                    addVertex(p, left + width / 2, top + height, 2);
                    lineTo(p, left, top);
                } else {
                    startPath(p, left, top + height);
                    addVertex(p, left + width / 2, top, 1);
                    addVertex(p, left + width, top + height, 2);
                    lineTo(p, left, top + height);
                }
            }
            left = left + width/2;
            p++;
        }
    }

    @Override
    public boolean isCorrect() {
        int filled = 0;
        for (int i = 0; i < paths.length; i++) {
            if (sectors[i].color != 0) {
                filled++;
                // Only the first filledCount paths are rhombi, so only those add a second part.
                if (i < filledCount) {
                    filled++;
                }
            }
        }
        return problem.equalsRatio(filled, problem.denominator);
    }
}
