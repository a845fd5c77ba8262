/*
 * A card showing a slice of a fraction that can be dragged by one pointer, flipped from its front
 * to its back, and folded back again. lift() and fold() only set flags and reset the angle. Each
 * update(time) call then advances the angle and ends the animation, so nothing moves unless update
 * is called every frame. draw() reads the same volatile flags to pick the rectangle, the rotation
 * and the face, and draws the fraction labels only while the card is at rest. A drag moves
 * homeRect, and release or reset() restores it from originalRect.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.MarkedFraction;

public class FlipCard2 {

	public MarkedFraction sliceInfo;
	/**
	 * 1 hinges the card on its right edge when lifted and puts the labels near its left side; any
	 * other value mirrors both.
	 */
	int side;
	/**
	 * Pixel width the front bitmap is scaled to in draw(); the back bitmap uses the same matrix.
	 */
	float faceSize;
	
	public FlipCard2(Bitmap backBitmap, Bitmap frontBitmap, RectF homeRect, RectF liftedRect, RectF foldedRect, MarkedFraction slice, Fraction original, int edgeColor, int side, float scale) {
		this.homeRect = homeRect;
		this.liftedRect = liftedRect;
		this.foldedRect = foldedRect;
		this.backBitmap = backBitmap;
		this.frontBitmap = frontBitmap;
		// Copied rather than shared, because dragging moves homeRect in place and release and
		// reset() copy this back.
		this.originalRect = new RectF(homeRect);
		this.scale = scale;
		
		this.sliceInfo = slice;
		this.side = side;
		
		// A slice that is already marked starts with its back showing, so lift() does nothing for
		// it until it is folded.
		showingBack = sliceInfo.marked;
		
		edgePaint = new Paint();
		edgePaint.setStyle(Style.STROKE);
		edgePaint.setAntiAlias(true);
		edgePaint.setColor(edgeColor);
		edgePaint.setStrokeWidth(5*scale);
		edgePaint.setStrokeCap(Cap.BUTT);
		
		borderPaint = new Paint();
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(1*scale);
		
		bitmapPaint = new Paint();	
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		
		labelPaint = new Paint();
		labelPaint.setColor(0xffffeeaa);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.SANS_SERIF);
		labelPaint.setTextSize(10.0f*scale);
		
		// Cube
		float area = 216000.0f*sliceInfo.numerator*original.denominator/(sliceInfo.denominator*original.numerator);
		// The area is the slice's share of the original fraction times 216000, and the edge is its
		// cube root doubled. Example: slice 1/4 of original 1/2 gives 216000*1*2/(4*1) = 108000,
		// cbrt about 47.6, so the edge is about 95.2*scale; a slice equal to the original gives
		// 60, so 120*scale.
		float edge = (float)(Math.cbrt(area)*2*scale);
		
		faceSize = edge;
	
	}

	/**
	 * Draws the whole number at (x0, y0), then centres the numerator 5*scale above y0, a bar
	 * 3*scale above it and the denominator 6*scale below it in the width left over. Example: whole
	 * 2, remainder 1, partsPerWhole 3 draws "2" followed by 1 over 3.
	 */
	private void drawLabels(Canvas canvas, float x0, float y0, float width) {
		int num = sliceInfo.numerator;
		int denom = sliceInfo.denominator;
		
		// draw and calculate the whole element
		if (sliceInfo.whole > 0) {
			String whole = String.valueOf(sliceInfo.whole);
			canvas.drawText(whole, x0, y0, labelPaint);
			
			float wid = labelPaint.measureText(whole);
			width -= wid;
			// points for the fraction
			num = sliceInfo.remainder;
			denom = sliceInfo.partsPerWhole;
			x0 += wid;
		}
		
		if (num > 0) {
			String top = String.valueOf(num);
			float txt = x0+(width-labelPaint.measureText(top))/2;
			canvas.drawText(top, txt, y0-5*scale, labelPaint);
			
			canvas.drawLine(x0, y0-3*scale, x0+width, y0-3*scale, borderPaint);
			
			String bot = String.valueOf(denom);
			txt = x0+(width-labelPaint.measureText(bot))/2;
			
			canvas.drawText(bot, txt, y0+6*scale, labelPaint);
		}	
	}

	/**
	 * Must use the same branches as drawLabels: the whole's width plus the wider of numerator and
	 * denominator, so the caller can right-align the labels. When the fraction part is 0, only the
	 * whole is counted.
	 */
	private float measureLabels() {
		int num = sliceInfo.numerator;
		int denom = sliceInfo.denominator;
		
		float width = 0;
		
		// draw and calculate the whole element
		if (sliceInfo.whole > 0) {
			String whole = String.valueOf(sliceInfo.whole);
			float wid = labelPaint.measureText(whole);
			width = wid;
			// points for the fraction
			num = sliceInfo.remainder;
			denom = sliceInfo.partsPerWhole;
		}
		
		if (num > 0) {
			String top = String.valueOf(num);
		
			String bot = String.valueOf(denom);
			float txt = labelPaint.measureText(bot);
			
			width += Math.max(labelPaint.measureText(top), txt);
		}		
		
		return width;
	}
	
	RectF originalRect;
	
	float scale;
	
	volatile boolean dragging;
	volatile int activePointer = -1;
	volatile boolean lifted,folded;
	
	volatile float dragOffsetX,dragOffsetY;
	
	RectF liftedRect,foldedRect;
	
	public void reset() {
		lifted = false;
		folded = false;
		angle = -1;
		homeRect.set(originalRect);
		
		showingBack = sliceInfo.marked;
	}	
	
	volatile boolean showingBack = false;
	
	public boolean isShowingBack() {
		return showingBack;
	}
	
	/**
	 * angle is an int, so the compound assignment truncates. Example: time 0.016 adds 2*0.917 =
	 * 1.83, stored as +1 degree. A lift shows the back once the angle passes 60 and ends past 75;
	 * a fold ends past 90.
	 */
	public void update(float time) {
		if (this.lifted) {
			angle+= 2*Math.toDegrees(time);
			if (angle>60) {
				showingBack = true;
			}
			if (angle > 75) {
				lifted = false;
				angle = 0;
			}
		}
		
		if (this.folded) {
			angle+= 2*Math.toDegrees(time);
			if (angle>90) {
				folded = false;
				angle = 0;
			}
		}
	}
	
	/**
	 * Animation angle in whole degrees; -1 after reset(), 0 once an animation has run.
	 */
	volatile int angle = -1;
	
	public void draw(Canvas canvas, Matrix matrix) {
	
		// select position
		RectF rect = homeRect;
		if (lifted) 
			rect = liftedRect;
		else if (folded) 
			rect = foldedRect;
	
		// single master scale for entire card
		float scale = faceSize/frontBitmap.getWidth();
		
	    // The local scale hides the field, so the bitmap is centred in the chosen rectangle at
	    // faceSize width; this.scale is used below for pixel offsets.
	    matrix.setTranslate(
    			rect.left+(rect.width()-frontBitmap.getWidth()*scale)/2,
    			rect.top+(rect.height()-frontBitmap.getHeight()*scale)/2
    			);
	    matrix.preScale(scale, scale);
	    
	    // rotate the flipping card around the middle of the edge
	    if (lifted) {
	    	
	    	if (side==1) {
	    		// The pivot is the drawn card's outer edge, one fifth of its height above the
	    		// rectangle's centre; folding turns around the opposite edge, starting at 75
	    		// degrees.
	    		matrix.postRotate(angle, rect.right-(rect.width()-frontBitmap.getWidth()*scale)/2, rect.top+rect.height()/2-frontBitmap.getHeight()*scale/5);
	    	} else {
	    		matrix.postRotate(-angle, rect.left+(rect.width()-frontBitmap.getWidth()*scale)/2, rect.top+rect.height()/2-frontBitmap.getHeight()*scale/5);
	    	}
	    	
	    	
	    } else if (folded) {
	    	if (side==1) {
	    		matrix.postRotate(-angle+75, rect.left+(rect.width()-frontBitmap.getWidth()*scale)/2, rect.top+rect.height()/2-frontBitmap.getHeight()*scale/5);
	    	} else {
	    		matrix.postRotate(angle-75, rect.right-(rect.width()-frontBitmap.getWidth()*scale)/2, rect.top+rect.height()/2-frontBitmap.getHeight()*scale/5);
	    	}
	    	
	    }
	    
		if (showingBack) {
			canvas.drawBitmap(backBitmap, matrix, bitmapPaint);
		} else {
			canvas.drawBitmap(frontBitmap, matrix, bitmapPaint);
		}
	
		// While the card lifts but still shows its front, an 80*scale line marks the hinge edge.
		if (lifted && !isShowingBack()) {
			float lineY = rect.top+rect.height()/2-frontBitmap.getHeight()*scale/5;
			float lineX;
			if (side==1)
				lineX = rect.right-(rect.width()-frontBitmap.getWidth()*scale)/2;
			else
				lineX = rect.left+(rect.width()-frontBitmap.getWidth()*scale)/2;
			
			float height = 80*this.scale;
			
			canvas.drawLine(lineX, lineY, lineX, lineY+height, edgePaint);
		}
		
		if (!lifted && !folded) {

			float width = measureLabels();

			if (side==1) {
				drawLabels(canvas, homeRect.left+(rect.width()-frontBitmap.getWidth()*scale)/2+frontBitmap.getWidth()*scale/3,
					homeRect.centerY()+12*this.scale, width);
			} else {
				// The labels end a third of the card width in from its right edge, which is why
				// measureLabels is called first.
				drawLabels(canvas, homeRect.right-(rect.width()-frontBitmap.getWidth()*scale)/2-frontBitmap.getWidth()*scale/3-width,
						homeRect.centerY()+12*this.scale, width);
					
			}
		}
	}

	RectF homeRect;
	Bitmap backBitmap, frontBitmap;
	Paint edgePaint, borderPaint;
	Paint bitmapPaint;
	Paint labelPaint;
	
	public boolean onPress(int x, int y, int pointer) {
		// Only one pointer at a time; a press outside the home rectangle is ignored.
		if (activePointer>=0 || !homeRect.contains(x,y)) {
			return false;
		}
		activePointer = pointer;
		dragging = true;
		// The grab offset keeps the card from jumping under the finger in onDrag.
		dragOffsetX = x-homeRect.left;
		dragOffsetY = y-homeRect.top;
		return true;
	}

	public void lift() {
		// lift action
		if (!isShowingBack()) {
			lifted = true;
			angle = 0;
		}
	}

	public void onDrag(int x, int y, int pointer) {
		if (activePointer != pointer) {
			return;// not my previous event
		}
		homeRect.offsetTo(x-dragOffsetX, y-dragOffsetY);
		return;		
	}

	public void fold() {		
		if (this.isShowingBack()) {
			showingBack = false;
			folded = true;
			angle = 0;
		}
	}

	public boolean onRelease(int x, int y, int pointer) {
		if (activePointer == pointer) {
			activePointer = -1;
			dragOffsetY = 0;
			dragOffsetX = 0;
			
			// The card always snaps back to where it started.
			homeRect.set(originalRect);
			
			return true;
		} 
		return false;
	}
}
