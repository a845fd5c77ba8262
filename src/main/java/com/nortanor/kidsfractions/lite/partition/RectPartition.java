/*
 * Draws a fraction as a rectangle split into problem.denominator cells and fills the first
 * numerator of them. setBounds scales the stroke, rebuilds the cells through buildRects and
 * layoutRects, then takes one fill color per numerator entry from ColorPalette. draw assigns these
 * colors to cells through PartitionHelper.pickColor.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class RectPartition extends FractionWidget {
	/**
	 * One cell per unit of the denominator, in the order layoutGrid writes them.
	 */
	RectF[] rects;
	
	Paint strokePaint = new Paint();
	Paint fillPaint;
	
	int[] fillColors;
	
	public RectPartition(Fraction problem) {
		super(problem);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(0xfffff6d5);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeCap(Cap.ROUND);
		strokePaint.setStrokeJoin(Join.BEVEL);
		fillPaint = new Paint();
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
	}
	
	public void update(float dt){
		
	}
	
	public void setBounds(float left, float top, float right, float bottom, float scale) {
		super.setBounds(left, top, right, bottom, scale);
		strokePaint.setStrokeWidth(1*scale);
		buildRects();
		int n = 1;
		if(problem.numerators != null) n = problem.numerators.length;
		fillColors = new int[n];
		for(int i=0; i<fillColors.length; i++) { 
			fillColors[i] = ColorPalette.nextColor();
		}
	}
	
	/**
	 * Writes xCount*yCount cells starting at index i, column by column, at index x*yCount+y+i.
	 * Example denominator 6 (3 by 2): cells 0 and 1 are the top and bottom of the left column, so
	 * a numerator of 3 fills the left column and the top of the middle one.
	 */
	protected void layoutGrid(int i, int xCount, int yCount, RectF bounds) {
		for(int x=0; x<xCount; x++) {
			for(int y=0; y<yCount; y++) {
				rects[x*yCount+y+i] = new RectF(bounds.left + x*bounds.width()/xCount, 
						bounds.top + y*bounds.height()/yCount, 
						bounds.left + (x+1)*bounds.width()/xCount, 
						bounds.top + (y+1)*bounds.height()/yCount);
			}
		}
	}
	
	/**
	 * We'll try to build the rectangles in optimum arrangement, i.e. minimize
	 * number of segments side by side.
	 * 4 in square, 2 or 3 in equal row or column
	 */
	protected void layoutRects(int i, RectF bounds, int denominator) {
		// A single part is a copy of the whole bounds.
		if(denominator == 1) rects[i] = new RectF(bounds);
        if(denominator == 2 || denominator == 3) {
        	// 2 or 3 parts line up along the longer side: a row when the bounds are wider than
        	// tall, otherwise a column.
        	if(bounds.width()>=bounds.height()) {
        		layoutGrid(i, denominator, 1, bounds);
        	} else {
        		layoutGrid(i, 1, denominator, bounds);
        	}
        }
        if(denominator == 4) {
        	layoutGrid(i, 2, 2, bounds);
        }
        if(denominator == 5) {
        	layoutGrid(i, 5, 1, bounds);
        }
        if(denominator == 6) {
        	layoutGrid(i, 3, 2, bounds);
        }
        if(denominator == 8) {
        	layoutGrid(i, 4, 2, bounds);
        }
        if(denominator == 16) {
        	layoutGrid(i, 4, 4, bounds);
        }
    }

	public void draw(Canvas canvas, Matrix matrix){
		for(int i=0;i<rects.length;i++) {
			// Each cell's outline is drawn after its fill, so the border stays visible.
			if(i < problem.numerator) {
				fillPaint.setColor(PartitionHelper.pickColor(i, problem, fillColors));
				canvas.drawRect(rects[i], fillPaint);
			}
			canvas.drawRect(rects[i], strokePaint);
		}
	}
	
	protected void buildRects() {
		rects = new RectF[problem.denominator];
    	layoutRects(0, bounds, problem.denominator);
	}
}
