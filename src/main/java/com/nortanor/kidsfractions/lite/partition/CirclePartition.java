/*
 * Draws a fraction as a circle cut into problem.denominator sectors and fills the first numerator
 * of them. setBounds scales the stroke and rebuilds the sector paths through buildPaths and
 * layoutSectors. It then draws one fill color per entry of problem.numerators, or a single color
 * when that is null, and draw chooses among these colors with PartitionHelper.pickColor. Each
 * sector's corner points are kept in vertices alongside its Path.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class CirclePartition extends FractionWidget {
	Path paths[];
	int fillColors[];
	int partsCount;
	float radius;
	float centerX;
	float centerY;
	
	Paint strokePaint;
	Paint fillPaint;
	
	/**
	 * vertices[i] holds the center, then the rim points of sector i in drawing order; the closing
	 * return to the center is not stored.
	 */
	PointF[][] vertices;
	
	// Define the starting angle (measured from center horizontally to the right). 
	// 0 means draw first point at 3 o'clock. 
	// Adding a constant rotation to this can rotate the picture.
	protected int baseAngle() {
		// Example: with 3 parts the first rim point is at 12 o'clock, and with 4 parts it is at 45
		// degrees, so the cut lines form an X.
		switch(partsCount) {
			case 3: return 90;
			case 4: return 45;
			case 5: return 90;
		}
		return 0;
	}
	
	public CirclePartition(Fraction problem, int partitions) {
		super(problem);
		partsCount = partitions;
		
		strokePaint = new Paint();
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
		buildPaths();
		int n = 1;
		if(problem.numerators != null) n = problem.numerators.length;
		fillColors = new int[n];
		for(int i=0; i<fillColors.length; i++) { 
			fillColors[i] = ColorPalette.nextColor();
		}
	}
	
	protected void startPath(int i, float x, float y) {
		paths[i].moveTo(x, y);
		vertices[i][0] = new PointF();
		vertices[i][0].x = x;
		vertices[i][0].y = y;
	}
	
	protected void addVertex(int i, float x, float y, int vertexNum) {
		paths[i].lineTo(x, y);
		vertices[i][vertexNum] = new PointF();
		vertices[i][vertexNum].x = x;
		vertices[i][vertexNum].y = y;
	}
	
	/**
	 * Fits the circle in the largest centered square of bounds, then builds pathCount sectors
	 * covering partsCount steps of 360/partsCount degrees. Each sector walks subSteps steps and
	 * ends one step further on, so neighbouring sectors share an edge. Example: partsCount 8 and
	 * pathCount 4 give 45-degree steps, subSteps 2, and four quarter sectors with 4 stored
	 * vertices each.
	 */
	protected void layoutSectors(int pathStartIndex, RectF bounds, int pathCount, int partsCount) {
        int steps = 360/partsCount;
		float size = Math.min(bounds.width(), bounds.height());
		radius = size/2;
        float x = bounds.left + (bounds.width()-size)/2;
        float y = bounds.top + (bounds.height()-size)/2;
        centerX = x+radius;
        centerY = y+radius;
        
        int angle = baseAngle();
        int subSteps = partsCount/pathCount; 
        
        for(int n=0;n<pathCount; n++) {
        	paths[n+pathStartIndex] = new Path();
        	vertices[n+pathStartIndex] = new PointF[subSteps+2];
	        float xp;
	        float yp;
	        
	        startPath(n+pathStartIndex, centerX, centerY);
	        
	        for(int i=0;i<subSteps;i++) {
	        	// Negating the angle makes it turn counterclockwise on screen, where y grows
	        	// downward.
	        	xp = (float) (radius * Math.cos(Math.toRadians(-angle)));
	        	yp = (float) (radius * Math.sin(Math.toRadians(-angle)));
	        	
	        	addVertex(n+pathStartIndex, xp + centerX, yp + centerY, i+1);
	        	angle=angle+steps;  
	        }
	        
	        // angle is not advanced here, so the next sector starts on this same rim point.
	        xp = (float) (radius * Math.cos(Math.toRadians(-angle)));
	        yp = (float) (radius * Math.sin(Math.toRadians(-angle)));
	        
	        addVertex(n+pathStartIndex, xp + centerX, yp + centerY, subSteps+1);
	        
	        // Closes the path back to the center through lineTo, which records no vertex.
	        lineTo(n+pathStartIndex, centerX, centerY);
        }
	}

	public void draw(Canvas canvas, Matrix transform){
		for(int i=0;i<paths.length;i++) {
			// Only the first numerator sectors are filled, but every sector gets an outline.
			if(i<problem.numerator) {
				fillPaint.setColor(PartitionHelper.pickColor(i, problem, fillColors));
				canvas.drawPath(paths[i], fillPaint);
			}
			canvas.drawPath(paths[i], strokePaint);
		}
	}
	
	protected void buildPaths() {
		paths = new Path[problem.denominator];
		vertices = new PointF[problem.denominator][];
		layoutSectors(0, bounds, problem.denominator, partsCount);
	}
	
	protected void lineTo(int i, float x, float y) {
		paths[i].lineTo(x, y);
	}
}
