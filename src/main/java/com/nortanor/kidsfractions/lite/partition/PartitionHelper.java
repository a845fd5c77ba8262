/*
 * Shared helpers for the partition shapes: pickColor chooses a fill color for part i from
 * per-numerator colors, and partitionRects splits bounds into a small grid of inset rectangles
 * according to the part count.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Operation;

public class PartitionHelper {
	/**
	 * With several numerators, parts are colored in runs as long as each numerator. Example
	 * numerators {2,3}: parts 0 and 1 get fillColors[0], parts 2 to 4 get fillColors[1], and an
	 * index of 5 or more returns 0.
	 */
	public static int pickColor(int i, Fraction problem, int fillColors[]) {
		if(problem.numerators==null || problem.numerators.length==0 || problem.secondOperator==Operation.MUL) {
			return fillColors[0];
		}
		int total=0;
		for(int j=0;j<problem.numerators.length;j++) {
			total = total + problem.numerators[j];
			if(i<total) return fillColors[j];
		}
		return 0;
	}
	
	protected static RectF[] gridRects (int xSegments, int ySegments, RectF bounds, float gap){
		
		// Cells are stored column by column at i*ySegments+j, and each is inset by gap on all four
		// sides.
		RectF rects[] = new RectF[xSegments*ySegments];
		for(int i=0; i<xSegments; i++) {
			for (int j=0; j<ySegments; j++) {
				rects[i*ySegments+j] = new RectF(
						bounds.left + i*bounds.width()/xSegments + gap, 
						bounds.top + j*bounds.height()/ySegments + gap, 
						bounds.left + (i+1)*bounds.width()/xSegments - gap, 
						bounds.top + (j+1)*bounds.height()/ySegments - gap);
			}
		}
		
		return rects;
	}
	
	/**
	 * 1 or 2 parts yield parts+1 cells along the longer side, 3 yields a 2 by 2 grid, and other
	 * counts return null.
	 */
	public static RectF[] partitionRects(int parts, RectF bounds, float gap) {
		switch(parts) {
		case 0:
			return null;
		case 1:
		case 2:
			if(bounds.width()>=bounds.height()) {
				return gridRects(parts+1, 1, bounds, gap);
			} 
			else {
				return gridRects(1, parts+1, bounds, gap);
			}
		case 3: 
			return gridRects(2, 2, bounds, gap);
		}
		return null;
	}
}
