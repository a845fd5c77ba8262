/*
 * Draws a fraction as a horizontal strip of problem.denominator alternating triangles and fills
 * the first numerator of them. setBounds scales the stroke, rebuilds the paths and corner points
 * through buildPaths and layoutTriangles, then takes one fill color per numerator entry. draw
 * chooses each triangle's color with PartitionHelper.pickColor.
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

import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.Fraction;

public class TrianglePartition extends FractionWidget {
	Path paths[]; 
	
	Paint strokePaint = new Paint();
	Paint fillPaint;
	
	/**
	 * Three corners per triangle, in the order they were added to its path.
	 */
	PointF[][] vertices;
	int[] fillColors;
	
	public TrianglePartition(Fraction problem) {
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
	
	public void draw(Canvas canvas, Matrix transform){
		for(int i=0;i<paths.length;i++) {
			if(i<problem.numerator) {
				int color = PartitionHelper.pickColor(i, problem, fillColors);
				fillPaint.setColor(color);
				canvas.drawPath(paths[i], fillPaint);
			}
			canvas.drawPath(paths[i], strokePaint);
		}
	}
	
	protected  void buildPaths() {
		paths = new Path[problem.denominator];
		vertices = new PointF[problem.denominator][];
		layoutTriangles(problem.denominator);
	}
	
	protected void lineTo(int i, float x, float y) {
		paths[i].lineTo(x, y);
	}
	/**
	 * Neighbouring triangles overlap by half a side, so n triangles span (n+1)*w/2, which equals
	 * the bounds width. Example: n=3 and width 300 give w=150, an equilateral height of about
	 * 129.9, and left edges at 0, 75 and 150.
	 */
	protected void layoutTriangles(int n) {
        
        float w = bounds.width()*2 / (n+1);
		float h = (float) (w*Math.sqrt(3))/2;
		
		// Centers the strip vertically within bounds.
		float y = (bounds.height()-h)/2 + bounds.top;
		float x = bounds.left;
		for(int i=0;i<n;i++) {
			paths[i] = new Path();
			vertices[i] = new PointF[3];
			// Odd triangles point down with their base on top, even ones point up, so each shares
			// a slanted edge with the next.
			if (i%2==1) {
				startPath(i, x,y);
				addVertex(i, x+w,y,1);
				addVertex(i, x + w/2, y+h,2);
				// The path is closed back to its first corner without storing a fourth vertex.
				lineTo(i, x,y);
			}
			else {
				startPath(i, x, y+h);
				addVertex(i, x+w/2,y,1);
				addVertex(i, x + w, y+h,2);
				lineTo(i, x,y+h);
			}
			x = x + w/2;
		}
        
    }
}
