/*
 * Lets the player split a circle into equal sectors by dragging lines between handles: one handle
 * at the center and one per rim point for the problem's denominator. rebuildPaths places the
 * handles and records each center-to-rim spoke as an answer line in the Figure. touchDown,
 * touchMove and touchUp share pointerId, startIndex, endIndex and the drag position with draw,
 * which shows the line in progress. isCorrect asks the Figure whether the player's lines cover the
 * answer.
 */
package com.nortanor.kidsfractions.lite.partition;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PointF;

import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Figure;

import java.util.ArrayList;
import java.util.List;

public class CircleDivisionEditor extends PartitionShape {
	public CircleDivisionEditor(Fraction problem) {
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
	
	/**
	 * Current finger position; draw ends the line in progress here, not at a handle.
	 */
	volatile float dragX;
	volatile float dragY;
	
	/**
	 * Index 0 is the center, then the rim points in layout order; findHandleAt returns indexes
	 * into this array.
	 */
	PointF[] handles;
	float handleRadius;
	
	/**
	 * Latched from the first nonzero value given to setSelectedValue, and used to fill
	 * paths[selectedSegment].
	 */
	int selectedColor;
	/**
	 * -1 means no sector is highlighted; isCorrect sets it to 0 once the answer is complete.
	 */
	volatile int selectedSegment = -1;
	
	int hoverColor;
	
	int handleColor;
	
	//Color of line being drawn from startIndex to dragX,dragY
	int lineColor;
	int activeHandleColor;
	
	/**
	 * Holds both the expected spokes (answer lines) and the lines the player has drawn
	 * (playerLines).
	 */
	Figure segments = new Figure();
	
	Paint dashPaint = new Paint();
	
	/**
	 * Returns the first handle whose circle of radius handleRadius contains the point, comparing
	 * squared distances so no square root is needed. When hit areas overlap the lower index wins,
	 * so the center handle takes priority; -1 means nothing was hit.
	 */
	public int findHandleAt(float x, float y) {
		for(int i=0;i<handles.length;i++) {
			PointF handle = handles[i];
			if(((x-handle.x)*(x-handle.x) + (y-handle.y)*(y-handle.y))<=handleRadius*handleRadius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void reset() {
		// Only the player's lines are cleared; the answer lines from layout stay.
		segments.playerLines.clear();
	}
	
	
	@Override
	public void setBounds(float left, float top, float right, float bottom, float scale) {
		super.setBounds(left, top, right, bottom, scale);
		
		// A new layout makes any handle index kept from the previous one meaningless.
		startIndex = -1;
		endIndex = -1;
		
		dashPaint.setColor(lineColor);
		dashPaint.setStrokeWidth(3*scale);
		
		// Dashes of 8*scale with gaps of 5*scale, e.g. 16 px on and 10 px off at scale 2.
		dashPaint.setPathEffect( new DashPathEffect(new float [] {8*scale, 5*scale}, 0f));
		
	}
	
	/**
	 * Handle 0 is the center. Handles 1..n lie on the rim, starting at 3 o'clock. 360/n is integer
	 * division, so n=7 steps by 51 degrees. Each spoke is recorded with addAnswerLine.
	 */
	protected void layoutHandles(int n) {
		float steps = 360/n;
		List<PointF> points = new ArrayList<PointF>();
		points.add(new PointF(centerX, centerY));
        int angle = 0;
        for(int i=0;i<n;i++) {
	        // The angle is negated because screen y grows downward: yp = -radius*sin(angle), so
	        // larger angles turn counterclockwise on screen and 90 degrees lands directly above
	        // the center.
	        float xp = (float) (radius * Math.cos(Math.toRadians(-angle)));
	        float yp = (float) (radius * Math.sin(Math.toRadians(-angle)));
	        points.add(new PointF(centerX + xp, centerY + yp));
	        
	        segments.addAnswerLine(centerX, centerY, centerX + xp, centerY + yp);
	        // angle is an int, so the float step is truncated on each addition.
	        angle=(int) (angle+steps);     
        }
        handles = points.toArray(new PointF[points.size()]);
	}

	public void draw(Canvas canvas, Matrix transform){
		// A nonzero hoverColor fills the whole disc beneath everything else.
		if(hoverColor != 0) {
			fillPaint.setColor(hoverColor);
			canvas.drawCircle(centerX, centerY, radius, fillPaint);
		}
		if(selectedSegment >-1) {
			fillPaint.setColor(selectedColor);
			canvas.drawPath(paths[selectedSegment], fillPaint);
		}
		
		canvas.drawCircle(centerX, centerY, radius, strokePaint);
		
		//Draw already drawn segment lines
		for(int i=0;i<segments.playerLines.size();i++) {
			canvas.drawLine(segments.playerLines.get(i).x1, segments.playerLines.get(i).y1,
					segments.playerLines.get(i).x2, segments.playerLines.get(i).y2,
					strokePaint);
		}
		
		//Draw handles both for hidden lines and new line being drawn
		for(int i=0;i<handles.length;i++) {
			// The handles at either end of the current drag are drawn larger, at radius 15*scale
			// instead of 10*scale.
			if(i==startIndex || i==endIndex) {
				// Current active handles
				fillPaint.setColor(activeHandleColor);
				canvas.drawCircle(handles[i].x, handles[i].y, 15*scale, fillPaint);
			} else { 
				fillPaint.setColor(handleColor);
				canvas.drawCircle(handles[i].x, handles[i].y, 10*scale, fillPaint);
			}
			
		} 
		
		// pointerId >= 0 only while a drag accepted by touchDown is running, so startIndex is
		// valid here.
		if(pointerId>=0) {
			// The line is solid while the finger is over a second handle and dashed otherwise.
			if(endIndex>=0) {
				canvas.drawLine(handles[startIndex].x, handles[startIndex].y, dragX, dragY, strokePaint);
			} else {
				canvas.drawLine(handles[startIndex].x, handles[startIndex].y, dragX, dragY, dashPaint);
			}
		}				
	}

	/**
	 * True when the segment's midpoint lies within scale pixels of the center on both axes, i.e.
	 * the two handles are the ends of a diameter.
	 */
	public boolean isMidpointAtCenter(float x1, float y1, float x2, float y2) {
		return Math.abs((x2+x1)/2-centerX)<scale && Math.abs((y2+y1)/2-centerY)<scale;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointerId) {
		int startIndex = findHandleAt(x, y);
		// Only one pointer drives a drag at a time; a second finger is ignored until touchUp frees
		// pointerId.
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
	protected void rebuildPaths() {
		super.rebuildPaths();
		layoutHandles(problem.denominator);
		// Example: at scale 1.5 a touch within 45 px of a handle hits it.
		handleRadius = 30*scale;
	}
	
	@Override
	public void touchMove(int x, int y, int pointerId) {
		if(this.pointerId==pointerId) {
			dragX = x;
			dragY = y;
			// Cleared first, so moving off a handle turns the preview back to dashed.
			endIndex = -1;
			int hi = findHandleAt(x, y);
			if(hi>=0 && hi!=startIndex) {
				endIndex = hi;
			}
		}
	}

	@Override
	public boolean setSelectedValue(int value){
		if(selectedColor==0) selectedColor = value;
		return false;
	}

	@Override
	public boolean isCorrect() {
		if(segments.isComplete()) {
			selectedSegment = 0;
			return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointerId) {
		if(this.pointerId==pointerId) {
			boolean result = true;
			int endIndex = findHandleAt(x, y);
			
			if(endIndex>=0 && endIndex!=startIndex) {
				// A diameter is stored as two spokes, one from each end to the center, so it
				// matches answer lines that all run through the center. With denominator 4,
				// dragging from the 3 o'clock handle to the 9 o'clock handle adds two radius
				// lines.
				if(isMidpointAtCenter(
						handles[startIndex].x, handles[startIndex].y,
						handles[endIndex].x, handles[endIndex].y)) {
					segments.addPlayerLine(handles[startIndex].x, handles[startIndex].y,
							centerX, centerY);
					segments.addPlayerLine(handles[endIndex].x, handles[endIndex].y,
							centerX, centerY);
				} else {
					// Any other pair, including center to rim, is stored as the straight line
					// between the two handles.
					segments.addPlayerLine(handles[startIndex].x, handles[startIndex].y,
							handles[endIndex].x, handles[endIndex].y);
				}
			} else {
				result = false;
			}
			
			// Drag state is cleared whether or not a line was added; the return value tells the
			// caller which happened.
			this.pointerId = -1;
			this.startIndex= -1;
			this.endIndex = -1;
			this.dragY = 0;
			this.dragX = 0;
			return result;
		}
		return false;
	}
}
