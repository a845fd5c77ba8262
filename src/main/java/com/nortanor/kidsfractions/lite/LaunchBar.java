/*
 * Draws a bar split into equal segments, one Shader per lesson from setProgressArray, with a white
 * triangle under the segment at pointer. Launcher moves the pointer as its list scrolls, and
 * touches on the bar move the pointer and call Launcher.scrollToLesson, so the two stay in step. A
 * drag counts only when it begins within two segments of the pointer. setProgressArray must run
 * before the first draw or touch, since both read progressArray and segmentWidth.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nortanor.util.DisplayUtils;

import java.util.List;

/**
 * A bar with one colored segment per lesson and a pointer under the current lesson.
 * Dragging the pointer scrolls the launcher to the lesson under it.
 */
public class LaunchBar extends ImageView 
{
	List/*Shader*/ progressArray;
	float segmentWidth;
	int pointer;
	boolean dragging;

	protected final float density = DisplayUtils.getDensity(getContext().getResources().getDisplayMetrics());
	protected final float screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
	Paint fillPaint = new Paint();
	Paint arrowPaint = new Paint();
	RectF barRect = new RectF();
	Path arrowPath = new Path();
    
	public LaunchBar(Context context, AttributeSet attrs) {    	       		    	
        super(context, attrs); 
    }
	
	/**
	 * On release the pointer snaps to the segment under the finger and the list scrolls there;
	 * dragging is cleared on every release, with or without a drag.
	 */
	private void handleRelease(MotionEvent event) {
		if (dragging) {
			float newpos = event.getX();
			// For example, 15 lessons on a 480 px screen give 32 px segments, and x 100 rounds
			// 3.125 to segment 3.
			pointer = Math.min(progressArray.size()-1, Math.round(newpos / segmentWidth));
			((Launcher)getContext()).scrollToLesson(pointer);
		}
		dragging = false;
	}
	
	private void handleDrag(MotionEvent event) {
		if (dragging) {
			// Scrolls only when the pointer changes segment, so not every move event posts a new
			// ScrollRunnable.
			int oldpointer = pointer;
			float newpos = event.getX();
			pointer = Math.min(progressArray.size()-1, Math.round(newpos / segmentWidth));
			if (oldpointer != pointer)
				((Launcher)getContext()).scrollToLesson(pointer);
		}
	}
	
	private void handlePress(MotionEvent event) {			
		// With 32 px segments and pointer 3, a press between 32 and 160 px starts a drag.
		float newpos = event.getX();
		// Dragging starts only when the press is near the pointer.
		if (newpos < segmentWidth * (pointer+2) && newpos > segmentWidth * (pointer-2))
			dragging = true;
	}

	
	@Override
    protected void onDraw(Canvas canvas) {    
		super.onDraw(canvas);
				
		// Each segment spans segmentWidth across the top 20 dp and is filled with its lesson's
		// gradient.
		for (int i=0;i<progressArray.size();i++) {
			barRect.left = (i * segmentWidth);
			barRect.top = 0;
			barRect.right = ((i+1) * segmentWidth);
			barRect.bottom = (20*density);
			fillPaint.setShader((Shader)progressArray.get(i));
			canvas.drawRect(barRect, fillPaint);
		}				
			
		float arrowlength = (10*density);
		float bottom = (20*density);
		// The triangle's tip touches the bar's bottom edge at the centre of the pointer segment,
		// and its 10 dp base sits 10 dp lower.
		float middle = (pointer * segmentWidth) + (segmentWidth / 2);
		arrowPath.reset();
		arrowPath.moveTo(middle, bottom);
		arrowPath.lineTo(middle+(arrowlength/2), bottom + arrowlength);
		arrowPath.lineTo(middle - (arrowlength/2), bottom + arrowlength);
		arrowPath.lineTo(middle, bottom);
		
		arrowPaint.setColor(Color.WHITE);
		canvas.drawPath(arrowPath, arrowPaint);
    }		
   
	/**
	 * Always full screen width and 40 dp tall, room for the 20 dp bar and the 10 dp arrow; the
	 * specs are ignored.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension
		((int)screenWidth, DisplayUtils.dpToPx(40, density));		
	}   
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
	    case MotionEvent.ACTION_POINTER_DOWN:
	       handlePress(event);
	       invalidate();
	       break;
	    case MotionEvent.ACTION_MOVE:
	    	handleDrag(event);
	    	invalidate();
	    	break;
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_POINTER_UP:
	    	handleRelease(event);
	    	invalidate();
	    	break;
	    }
	    return true;
	}
	
	/**
	 * postInvalidate lets onCreate and the scroll callbacks move the pointer and schedule a
	 * redraw.
	 */
	public void setPointer(int pointer) {
		this.pointer = pointer;
		postInvalidate();
	}
	
	public void setProgressArray(List/*Shader*/ progressArray) {
		this.progressArray = progressArray;				
		postInvalidate();
		// For example, 15 lessons on 480 px give 32 px per segment.
		segmentWidth = screenWidth / progressArray.size();
	}
}
