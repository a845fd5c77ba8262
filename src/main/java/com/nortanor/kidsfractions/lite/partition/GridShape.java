/*
 * Lays out and draws a grid of rectangles for a fraction, where one chosen cell spans two slots,
 * so there is one cell fewer than the denominator. draw fills cells in order until the numerator
 * is reached, counting the tall cell as two.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class GridShape extends RectPartition {
	int tallCellIndex;
    
    public GridShape(Fraction f, int tallCellIndex) {
    	super(f);    	
    	this.tallCellIndex = tallCellIndex;
    }
    
    @Override
    protected void layoutGrid(int numRects, int rows, int cols, RectF bounds)
    {
    	// The outer index steps across the width and the inner index steps down the height.
    	for (int i=0, index=0; i < rows; i++) {
    		for (int j=0; j < cols; j++, index++) {
    			// The cell at tallCellIndex spans two rows
    			if (index == this.tallCellIndex) {
    				rects[index] = new RectF(
    		    			bounds.left + bounds.width()*i/rows, 
    		    			bounds.top + bounds.height()*j/cols,
    		    			bounds.left + bounds.width()*(i+1)/rows,
    		    			bounds.top + bounds.height()*(j+2)/cols    			
    						);
    				j+=1;
    			} else {
	    			rects[index] = new RectF(
	    					bounds.left + bounds.width()*i/rows, 
	    					bounds.top + bounds.height()*j/cols,
	    					bounds.left + bounds.width()*(i+1)/rows,
	    					bounds.top + bounds.height()*(j+1)/cols    			
	    					);
    			}
    		}
    	}    	
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
    	int highlightCount = 0;
		for (int i = 0; i < this.rects.length; i++) {
			// With numerator 3 and tallCellIndex 0, cells 0 and 1 are filled, which is three
			// units.
			if (highlightCount < fraction.numerator) {
				int fillColor = PartitionHelper.pickColor(i, fraction, this.fillColors);
				fillPaint.setColor(fillColor);
				canvas.drawRect(rects[i], fillPaint);
				if (i == tallCellIndex) {
					highlightCount+=2;
				} else {
					highlightCount++;
				}
			}
			canvas.drawRect(rects[i], strokePaint);

		}		
	}
	
	@Override
	protected void buildRects() {
		// One slot fewer than the denominator, because the tall cell covers two units.
		this.rects = new RectF[fraction.denominator - 1];
		this.layoutRects( 0, bounds, fraction.denominator);		
	}

}
