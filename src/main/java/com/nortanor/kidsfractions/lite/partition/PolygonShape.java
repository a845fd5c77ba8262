/*
 * Runs a line-drawing exercise on a polygon inscribed in the circle, with a Figure holding both
 * the expected centre-to-corner lines and the player's lines. touchDown claims a pointer on a hit
 * point, touchMove tracks the drag and the point under it, and touchUp records a line and clears
 * the gesture. draw shows the outline, the player's lines, the points and the live drag line.
 * isCorrect highlights the first sector once the Figure is complete.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;

import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Figure;

import java.util.ArrayList;
import java.util.List;

public class PolygonShape extends CirclePartition {
	Figure segments;
	Paint guidePaint;
	/**
	 * Index 0 is the centre, and the corners follow in build order.
	 */
	PointF[] points;
	float hitRadius;
	/**
	 * These are volatile, so a thread calling draw sees the latest values set by the touch
	 * methods. A value of -1 means no point.
	 */
	volatile int activeIndex;
	volatile int hoverIndex;
	volatile int highlightIndex;
	volatile float dragX;
	volatile float dragY;
	Path outline;	
	int pointColor;
	int lineColor;	
	int selectedColor;
	int highlightColor;
	
	public PolygonShape(Fraction f, int n) {		
		super(f, n);
		highlightIndex = -1;
		this.segments = new Figure();
		this.guidePaint = new Paint();		
		this.guidePaint.setAntiAlias(true);
		this.guidePaint.setStyle(Style.STROKE);
		this.guidePaint.setStrokeCap(Cap.ROUND);
		
		this.strokePaint.setColor(Color.WHITE);
	}

	public int pointIndexAt(float x, float y)
	{
		for (int i=0; i < points.length; i++)
		{
			PointF p = points[i];
			// The first point within hitRadius wins, so the centre is tested before any corner.
			if ((x - p.x)*(x - p.x) + (y - p.y)*(y - p.y) <= hitRadius * hitRadius) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void reset()
	{
		// Only the player's lines are cleared; the polygon and its points stay.
		segments.playerLines.clear();		
	}
	
	@Override
	public void setBounds(float left, float top, float right, float bottom, float scale) {
		super.setBounds(left, top, right, bottom, scale);
		// Takes three palette colours each time bounds are set, and the dash lengths scale with
		// the display.
		pointColor = ColorPalette.nextColor();
		lineColor = ColorPalette.nextColor();
		selectedColor = ColorPalette.nextColor();
		activeIndex = -1;
		hoverIndex = -1;
		guidePaint.setColor(lineColor);
		guidePaint.setStrokeWidth(3f * scale);
		guidePaint.setPathEffect(new DashPathEffect(new float[]{8f*scale, 5f*scale}, 0));
		
	}

	protected void buildPolygon(int numSides)
	{
		float first_x = 0;
		float first_y = 0;
		float deg = 360 / numSides;
		List<PointF> tmpPoints = new ArrayList<PointF>();
		tmpPoints.add(new PointF(centerX,centerY));
		int angle = baseAngle();		
		outline = new Path();		
		for (int i=0; i<numSides; i++) {
			// Negating the angle makes corners advance counterclockwise on screen, where y grows
			// downward.
			float px = (float)(radius*Math.cos(Math.toRadians(-angle)));
			float py = (float)(radius*Math.sin(Math.toRadians(-angle)));
			tmpPoints.add(new PointF(centerX+px, centerY+py));
			if (i == 0) {
				outline.moveTo(centerX+px, centerY+py);
				first_x = centerX+px;
				first_y = centerY+py;
			}
			else {
				outline.lineTo(centerX+px, centerY+py);
			}

			// Records the expected answer line from the centre to this corner.
			segments.addAnswerLine(
					centerX, 
					centerY,					
					centerX+px, 
					centerY+py);
			
			angle += deg;
		}
		outline.lineTo(first_x, first_y);
		points = tmpPoints.toArray(new PointF[tmpPoints.size()]);
	}	

	@Override
	public void draw(Canvas canvas, Matrix matrix) {		
		
		if (highlightIndex > -1) {
			fillPaint.setColor(highlightColor);
			canvas.drawPath(paths[highlightIndex], fillPaint);
		}
		canvas.drawPath(outline, strokePaint);
		for (int i=0; i< segments.playerLines.size(); i++) {
			canvas.drawLine(segments.playerLines.get(i).x1, segments.playerLines.get(i).y1, 
						segments.playerLines.get(i).x2, segments.playerLines.get(i).y2, 
						strokePaint);
		}
		
		for (int i=0; i< points.length; i++) {
			if (i == activeIndex || i == hoverIndex) {
				fillPaint.setColor(this.selectedColor);
				canvas.drawCircle(points[i].x, points[i].y, 15f*scale, fillPaint);
			} else {
				fillPaint.setColor(this.pointColor);
				canvas.drawCircle(points[i].x, points[i].y, 10f*scale, fillPaint);				
			}
		}		
		
		// touchDown sets pointerId and activeIndex together and touchUp clears both, so
		// activeIndex is valid here. The line is solid over a point and dashed otherwise.
		if (this.pointerId >= 0) {
			if (this.hoverIndex >= 0) {
				canvas
				.drawLine(
						points[activeIndex].x, points[activeIndex].y, dragX, dragY, 
						strokePaint
						);
			} else {
				canvas
				.drawLine(
						points[activeIndex].x, points[activeIndex].y, dragX, dragY, 
						guidePaint
						);
			}
		}
	}

	// True when the midpoint of the line lies on the centre
	public boolean isSnapped(float x1, float y1, float x2, float y2)
	{
		 // The tolerance is scale pixels on each axis, so opposite corners of a square, for
		 // example, snap.
		 return Math.abs((x2+x1)/2 - centerX) < scale &&
		        Math.abs((y2+y1)/2 - centerY) < scale;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointerId) {
		boolean handled = false;
		int pointIdx = pointIndexAt(x,y);
		// Only one drag at a time: other pointers are ignored while one is claimed.
		if (this.pointerId < 0 && pointIdx >= 0) {
			this.pointerId = pointerId;
			activeIndex = pointIdx;
			dragX = x;
			dragY = y;
			handled = true;
		}
		
		return handled;
	}
	
	@Override
	protected void buildPaths() {	
		super.buildPaths();
		// buildPolygon reads centerX, centerY and radius, so they must already be set when it
		// runs.
		int numSides = fraction.denominator;
		buildPolygon(numSides);
		// Twice the 15*scale radius of a selected point's dot.
		hitRadius = 30f * scale;
	}

	@Override
	public void touchMove(int x, int y, int pointerId) {
		if (this.pointerId == pointerId) {
			dragX = x;
			dragY = y;
			// Hover is cleared on each move and is set only over a point other than the start
			// point.
			hoverIndex = -1;
			int index = pointIndexAt(x,y);
			if (index >= 0 && index != activeIndex) {
				hoverIndex = index;
			}
		}		
	}
	
	@Override
	public boolean setSelectedValue(int value) {
		// Sets the fill colour for the highlighted sector, and always returns false.
		this.highlightColor = value;
		return false;
	}
	
	@Override
	public boolean isCorrect() {
		boolean result = false;
		if (segments.isComplete()) {
			result = true;
			highlightIndex = 0;
		}
		return result;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointerId) {
		boolean result = false;
		if (this.pointerId == pointerId) {
			int index = pointIndexAt(x,y);
			// Releasing on the start point or on empty space adds no line but still ends the
			// gesture.
			if (index >= 0 && index != activeIndex) {
				// A line through the centre is stored as two radii, and only this case returns
				// true.
				if (isSnapped(
						points[activeIndex].x, 
						points[activeIndex].y, 
						points[index].x, 
						points[index].y)){
					segments.addPlayerLine(points[activeIndex].x, points[activeIndex].y, centerX, centerY);					
					segments.addPlayerLine(points[index].x, points[index].y, centerX, centerY);
					result = true;
				} else {
					segments.addPlayerLine(points[activeIndex].x, points[activeIndex].y, points[index].x, points[index].y);
				}
			}			
			this.pointerId = -1;			
			this.activeIndex = -1;
			this.hoverIndex = -1;
			this.dragY = 0;
			this.dragX = 0;
		}
		return result;
	}

		
}
