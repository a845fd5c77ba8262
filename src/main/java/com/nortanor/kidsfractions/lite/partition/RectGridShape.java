/*
 * Lays out a grid of cells column by column, where one chosen cell covers two rows, so the grid
 * holds one cell fewer than the denominator. Cells are hit-tested, coloured and animated through
 * TouchRectShape, and isCorrect counts the tall cell as two parts.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;

/**
 * A grid whose cell at tallCellIndex spans two rows and stands for two parts.
 */
public class RectGridShape extends TouchRectShape {
    int tallCellIndex;

    public RectGridShape(Fraction fraction, int tallCellIndex) {
        super(fraction);
        this.tallCellIndex = tallCellIndex;
    }

    @Override
    protected void layoutGrid(int count, int widthInCells, int heightInCells, RectF bounds) {
        int c = 0;
        for (int x = 0; x < widthInCells; x++) {
            for (int y = 0; y < heightInCells; y++) {
                // The highlighted cell spans two rows
                if (c == tallCellIndex) {
                    rects[c] = new RectF(
                            bounds.left + bounds.width() * x / widthInCells,
                            bounds.top + bounds.height() * y / heightInCells,
                            bounds.left + bounds.width() * (x + 1) / widthInCells,
                            bounds.top + bounds.height() * (y + 2) / heightInCells);
                    // Skipping the covered row keeps later cells off the tall one. For example, a
                    // 2 by 2 grid with tallCellIndex 0 gives column 0 as one tall cell and column
                    // 1 as cells 1 and 2. A tall cell in a column's bottom row would reach below
                    // bounds.
                    y++;
                } else {
                    rects[c] = new RectF(
                            bounds.left + bounds.width() * x / widthInCells,
                            bounds.top + bounds.height() * y / heightInCells,
                            bounds.left + bounds.width() * (x + 1) / widthInCells,
                            bounds.top + bounds.height() * (y + 1) / heightInCells);
                }
                c++;
            }
        }
    }

    @Override
    protected void buildRects() {
        // Sized to the denominator minus one. Cells are created here directly instead of through
        // super, whose createCells would make one per denominator part.
        rects = new RectF[problem.denominator - 1];
        layoutRects(0, bounds, problem.denominator);
        createCells(problem.denominator - 1);
    }

    @Override
    public boolean isCorrect() {
        int filled = 0;
        for (int i = 0; i < rects.length; i++) {
            if (cells[i].color != 0) {
                filled++;
                if (i == tallCellIndex) {
                    filled++;
                }
            }
        }
        return problem.equalsRatio(filled, problem.denominator);
    }
}
