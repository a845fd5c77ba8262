/*
 * Builds a circle from partsCount equal wedges grouped into problem.denominator parts, and merges
 * extraSegments more wedges into the first part so it stands for several parts at once. Each part
 * is a polygon running from the centre around its rim points and back. Its vertices feed the
 * polygon hit test inherited from TouchPolygonShape, and isCorrect scores the merged part by how
 * many parts it covers.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Path;
import android.graphics.PointF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class RadialPolygonShape extends TouchPolygonShape {
    int extraSegments;

    public RadialPolygonShape(Fraction fraction, int partsCount, int filledCount) {
        super(fraction, partsCount);
        extraSegments = filledCount;
    }

    @Override
    protected void buildPaths() {
        // Each merged wedge removes one path. For example, partsCount 6, denominator 6 and
        // extraSegments 1 give 5 paths, where the first spans two wedges.
        int pathCount = problem.denominator - extraSegments;
        paths = new Path[pathCount];
        vertices = new PointF[pathCount][];
        float angleStep = 360 / partsCount;
        float size = Math.min(bounds.width(), bounds.height());

        radius = size / 2f;
        centerX = bounds.left + (bounds.width() - size) / 2f + radius;
        centerY = bounds.top + (bounds.height() - size) / 2f + radius;
        int angle = baseAngle();
        int minSegmentsPerPath = partsCount / problem.denominator;
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new Path();
            // The first path also takes the extra segments
            if (i == 0) {
                // Slot count is the rim steps plus two. Index 0 is left for the centre from
                // startPath, and the last index holds the closing rim point.
                vertices[i] = new PointF[minSegmentsPerPath + 2 + extraSegments];
            } else {
                vertices[i] = new PointF[minSegmentsPerPath + 2];
            }
            startPath(i, centerX, centerY);
            for (int j = 0; j < minSegmentsPerPath; j++) {
                // Negating the angle makes the parts run counter-clockwise on screen, because y
                // grows downward.
                float px = (float) (radius * Math.cos(Math.toRadians(-angle)));
                float py = (float) (radius * Math.sin(Math.toRadians(-angle)));
                addVertex(i, px + centerX, py + centerY, j + 1);
                angle = (int) (angle + angleStep);
            }
            if (i == 0) {
                for (int j = 0; j < extraSegments; j++) {
                    float px = (float) (radius * Math.cos(Math.toRadians(-angle)));
                    float py = (float) (radius * Math.sin(Math.toRadians(-angle)));
                    addVertex(i, px + centerX, py + centerY, j + minSegmentsPerPath + 1);
                    angle = (int) (angle + angleStep);
                }
            }
            // The closing rim point is computed without advancing angle, so the next path starts
            // at the same point and neighbouring parts share an edge.
            float px = (float) (radius * Math.cos(Math.toRadians(-angle)));
            float py = (float) (radius * Math.sin(Math.toRadians(-angle)));
            if (i == 0) {
                addVertex(i, px + centerX, py + centerY, minSegmentsPerPath + 1 + extraSegments);
            } else {
                addVertex(i, px + centerX, py + centerY, minSegmentsPerPath + 1);
            }
            lineTo(i, centerX, centerY);
        }
        createSectors(problem.denominator - extraSegments);
    }

    @Override
    public boolean isCorrect() {
        int filled = 0;
        for (int i = 0; i < paths.length; i++) {
            if (sectors[i].color != 0) {
                filled++;
                // A coloured first path counts as 1 + extraSegments parts. For example, with 6
                // parts and one extra, colouring path 0 and one other path gives 3 of 6.
                if (i == 0) {
                    filled += extraSegments;
                }
            }
        }
        return problem.equalsRatio(filled, problem.denominator);
    }
}
