/*
 * Turns the strip of triangles from TrianglePartition into an exercise where the player redraws
 * the inner edges by dragging between corner handles. buildPaths, reached from setBounds, lays out
 * the triangles, merges their corners into handles, records every inner edge as an answer line in
 * the Figure, and builds the outer outline that draw strokes instead of the single triangles. The
 * touch methods share pointerId, startIndex, endIndex and the drag position with draw. A stroke is
 * accepted only when isSegmentClear says it separates the other handles.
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

public class TriangleDivisionEditor extends TrianglePartition {
	public TriangleDivisionEditor(Fraction problem) {
		super(problem);
		
		dashPaint.setAntiAlias(true);
		dashPaint.setStyle(Style.STROKE);
		dashPaint.setStrokeCap(Cap.ROUND);
		handleColor = ColorPalette.nextColor();
		lineColor = ColorPalette.nextColor();
		activeHandleColor=ColorPalette.nextColor();
		
		strokePaint.setColor(Color.WHITE);
	} 
	
	//Put touched handle here
	volatile int startIndex;
	volatile int endIndex;
	
	volatile float dragX;
	volatile float dragY;
	
	/**
	 * Distinct triangle corners, in the order they are first met in vertices.
	 */
	PointF[] handles;
	float handleRadius;
	
	/**
	 * Fill color for the numerator triangles, latched by setSelectedValue.
	 */
	int hoverColor;
	
	int handleColor;
	
	//Color of line being drawn from startIndex to dragX,dragY
	int lineColor;
	int activeHandleColor;
	
	Figure segments = new Figure();
	
	Paint dashPaint = new Paint();
	/**
	 * Outer border of the whole strip; it contains none of the inner edges.
	 */
	Path outline;
	
	/**
	 * Points match only on exactly equal coordinates, so a corner shared by two neighbouring
	 * triangles is kept once when both compute the same float values.
	 */
	private void addUniquePoint(List<PointF> points, float x, float y) {
		for(PointF point : points) {
			if(point.x==x && point.y==y) return;
		}
		points.add(new PointF(x, y));
	}
	
	/**
	 * Tolerance is scale pixels on each axis.
	 */
	private boolean isNear(PointF one, float x, float y) {
		return Math.abs(one.x-x)<scale && Math.abs(one.y-y)<scale;
	}
	
	/**
	 * Returns the first handle within handleRadius of the point, comparing squared distances, or
	 * -1 if none is hit.
	 */
	public int findHandleAt(float x, float y) {
		for(int i=0;i<handles.length;i++) {
			PointF handle = handles[i];
			if(((x-handle.x)*(x-handle.x) + (y-handle.y)*(y-handle.y))
					<=handleRadius*handleRadius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void reset() {
		// Answer lines stay; only the player's lines are dropped.
		segments.playerLines.clear();
	}
	
	
	@Override
	public void setBounds(float left, float top, float right, float bottom, float scale) {
		// super.setBounds calls buildPaths, which this class overrides, so the handles and outline
		// are rebuilt before the drag state is reset below.
		super.setBounds(left, top, right, bottom, scale);
		
		startIndex = -1;
		endIndex = -1;
		
		dashPaint.setColor(lineColor);
		dashPaint.setStrokeWidth(3*scale);
		
		dashPaint.setPathEffect( new DashPathEffect(new float [] {8*scale, 5*scale}, 0f));
		
	}
	
	//Layout handles at each distinct triangle vertex and record the inner edges. 
	protected void layoutHandles(int n) {
		List<PointF> points = new ArrayList<PointF>();
		for(PointF[] pointArray : vertices) {
			for(int i=0;i<pointArray.length; i++) {
	        	addUniquePoint(points, pointArray[i].x, pointArray[i].y);
	        }
		}
        handles = points.toArray(new PointF[points.size()]);
        
        for(PointF[] pointArray : vertices) {
			int segment = pointArray.length-1; 
			// segment starts at the last vertex, so the edges visited are (2,0), (0,1) and (1,2).
			// Only edges with handles on both sides are recorded as answer lines; frame edges are
			// skipped.
			for(int i=0;i<pointArray.length; i++) {
				//Skip segments that match the frame
	        	if(!isSegmentClear(pointArray[segment].x, pointArray[segment].y,
	        			pointArray[i].x, pointArray[i].y)) {
	        		segments.addAnswerLine(pointArray[segment].x, pointArray[segment].y,
		        			pointArray[i].x, pointArray[i].y);
	        	}
	        	segment = i;
	        }
		}
	}

	public void draw(Canvas canvas, Matrix transform){
		//Fill the numerator triangles with the selected color first
		fillPaint.setColor(hoverColor);
		for(int i=0; i<problem.numerator; i++) {
			canvas.drawPath(paths[i], fillPaint);	
		}
		canvas.drawPath(outline, strokePaint);
				
		//Draw already drawn segment lines
		for(int i=0;i<segments.playerLines.size();i++) {
			canvas.drawLine(segments.playerLines.get(i).x1, segments.playerLines.get(i).y1,
					segments.playerLines.get(i).x2, segments.playerLines.get(i).y2,
					strokePaint);
		}
		
		//Draw handles both for hidden lines and new line being drawn
		for(int i=0;i<handles.length;i++) {
			// The ends of the current drag are drawn at radius 15*scale, all other handles at
			// 10*scale.
			if(i==startIndex || i==endIndex) {
				// Current active handles
				fillPaint.setColor(activeHandleColor);
				canvas.drawCircle(handles[i].x, handles[i].y, 15*scale, fillPaint);
			} else { 
				fillPaint.setColor(handleColor);
				canvas.drawCircle(handles[i].x, handles[i].y, 10*scale, fillPaint);
			}
			
		} 
		
		if(pointerId>=0) {
			// Solid when touchMove found a valid second handle, dashed otherwise.
			if(endIndex>=0) {
				canvas.drawLine(handles[startIndex].x, handles[startIndex].y, dragX, dragY, strokePaint);
			} else {
				canvas.drawLine(handles[startIndex].x, handles[startIndex].y, dragX, dragY, dashPaint);
			}
		}				
	}

	/**
	 * A segment is clear when it is horizontal or when every handle away from its ends lies on one
	 * side of its line; a segment with handles on both sides is an inner edge. Example n=3: the
	 * edge shared by triangles 0 and 1 has the first bottom-left corner on one side and the
	 * remaining handles on the other, so it is not clear. The left slanted border has all other
	 * handles on one side.
	 */
	protected boolean isSegmentClear(float xs, float ys, float xe,
			float ye) {
		// Horizontal segments count as clear straight away; in this layout every triangle base
		// lies on the top or bottom border.
		if(Math.abs(ys-ye)<scale) return true;
		
		boolean left = false;
		boolean first = true;
		
		for(PointF handle : handles) {
			if(!isNear(handle, xs, ys) && !isNear(handle, xe, ye)) {
				// The first handle that qualifies sets the side that every later handle must
				// match.
				if(first) {
					left = isOnLeft(xs, ys, xe, ye, handle.x, handle.y);
					first = false;
				} else if (left != isOnLeft(xs, ys, xe, ye, handle.x, handle.y)){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Tests the sign of the cross product of the segment direction and the point's offset from the
	 * start. Example: for the segment (0,0) to (0,10), the point (-5,5) gives -50 and returns
	 * true, while (5,5) gives 50 and returns false.
	 */
	protected boolean isOnLeft(float xs, float ys, float xe, float ye, float x, float y) {
		return (x-xs)*(ye-ys)-(xe-xs)*(y-ys)<0;
	}

	@Override
	public boolean touchDown(int x, int y, int pointerId) {
		int startIndex = findHandleAt(x, y);
		if(this.pointerId<0 && startIndex>=0) {
			this.pointerId = pointerId;
			this.startIndex=startIndex;
			dragX = x;
			dragY = y;
			return true;
		}
		return false;
	}
	
	@Override
	protected  void buildPaths() {
		// The triangles and their vertices must exist before handles can be collected from them.
		super.buildPaths();
		outline = new Path();
		layoutHandles(problem.denominator);
		buildOutline();
		// Example: at scale 2 the hit radius is 60 px.
		handleRadius = 30*scale;
	}
	
	/**
	 * Walks the strip's outer border: corners 0 and 1 of the first triangle, corners 1 and 2 of
	 * the last, then back to the start. Example n=3: bottom-left, top-left apex, top-right apex,
	 * bottom-right, which gives a trapezoid. With an even n the last triangle points down and the
	 * shape is a parallelogram.
	 */
	protected void buildOutline() {
		outline.moveTo(vertices[0][0].x, vertices[0][0].y);
		outline.lineTo(vertices[0][1].x, vertices[0][1].y);
		
		int last=vertices.length-1;
		
		outline.lineTo(vertices[last][1].x, vertices[last][1].y);
		outline.lineTo(vertices[last][2].x, vertices[last][2].y);
		outline.lineTo(vertices[0][0].x, vertices[0][0].y);
	}
	
	@Override
	public void touchMove(int x, int y, int pointerId) {
		if(this.pointerId==pointerId) {
			dragX = x;
			dragY = y;
			endIndex = -1;
			int hi = findHandleAt(x, y);
			// Only a handle that forms an inner edge with the start handle becomes the target, so
			// the preview turns solid only for strokes that touchUp will accept.
			if(hi>=0 && hi!=startIndex && 
					!isSegmentClear(handles[startIndex].x, handles[startIndex].y, 
							handles[hi].x, handles[hi].y)) {
				endIndex = hi;
			}
		}
	}

	@Override
	public boolean setSelectedValue(int value){
		// The first nonzero value is kept; later ones are ignored.
		if(hoverColor==0) hoverColor = value;
		return false;
	}

	@Override
	public boolean isCorrect() {
		return segments.isComplete();
	}

	@Override
	public boolean touchUp(int x, int y, int pointerId) {
		boolean result = false;
		if(this.pointerId==pointerId) {
			
			int endIndex = findHandleAt(x, y);
			
			// Same test as touchMove: a line is recorded only between two distinct handles that
			// form an inner edge.
			if(endIndex>=0 && endIndex!=startIndex && 
					!isSegmentClear(handles[startIndex].x, handles[startIndex].y, 
							handles[endIndex].x, handles[endIndex].y)) {
				segments.addPlayerLine(handles[startIndex].x, handles[startIndex].y,
						handles[endIndex].x, handles[endIndex].y);
				result = true;
			}
					
			
			// Drag state is cleared even when the stroke is rejected.
			this.pointerId = -1;
			this.startIndex= -1;
			this.endIndex = -1;
			this.dragY = 0;
			this.dragX = 0;		
		}
		return result;
	}
}
