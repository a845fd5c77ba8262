package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.model.Fraction;

/**
 * A dial dragged to pick a share of the circle. Angles run clockwise from north in whole degrees
 * and snap to multiples of 360/denominator.
 */
public class PieDial {
	/**
	 * Bounds of the dial and of its highlighted sector
	 */
	RectF bounds;
	RectF sectorBounds;
	
	/**
	 * Bitmaps that draw the pie interface
	 */
	Bitmap dialImage;
	Bitmap handleImage;
	Bitmap centerImage;
	
	/**
	 * Current scale
	 */
	float scale;
	
	/**
	 * The fraction tied to the dial
	 */
	public Fraction fraction;
	
	/**
	 * Index of the tick mark that is not drawn
	 */
	int selectedIndex;
		
	/**
	 * States that make graphic representation possible
	 */
	Paint tickPaint;
	Paint sectorPaint;
	Path sectorPath;
	Paint labelPaint;
	
	/**
	 * Id of the pointer that's currently dragging this dial
	 */
	volatile int activePointer = -1;
	
	/**
	 * Current angle of the dial dragged by the active pointer (north=0, CW)
	 */
	volatile int angle = 0;
	
	/**
	 * Previously selected angle
	 */
	volatile int previousAngle = 0;
	
	
	/**
	 * Constructor
	 * 
	 * @param bounds
	 * @param fraction
	 * @param selectedIndex
	 * @param scale
	 */
	public PieDial(Bitmap dialImage, Bitmap handleImage, Bitmap centerImage, RectF bounds, Fraction fraction, int selectedIndex, float scale) {
		this.bounds = bounds;
		float margin = (10*scale);		
		sectorBounds = new RectF(bounds.left+margin, bounds.top+margin, bounds.right-margin, bounds.bottom-margin);
		this.dialImage = dialImage;
		this.handleImage = handleImage;
		this.centerImage = centerImage;
		this.scale = scale;
		this.fraction = fraction;
		this.selectedIndex = selectedIndex;
		
		// Path for the highlighted sector
		sectorPath = new Path();
		
		// Paint for the tick marks
		tickPaint = new Paint();
		tickPaint.setStyle(Paint.Style.STROKE);
		tickPaint.setAntiAlias(true);
		tickPaint.setColor(0xFF000000);
		tickPaint.setStrokeWidth(2*scale);
		tickPaint.setStrokeCap(Paint.Cap.ROUND);
		
		// Color for the sector
		sectorPaint = new Paint();
		sectorPaint.setStyle(Paint.Style.FILL);
		sectorPaint.setAntiAlias(true);
		sectorPaint.setColor(0x99FFDD55);
		
		// Label text
		labelPaint = new Paint();
		labelPaint.setColor(0xFFFFEEAA);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.SANS_SERIF);
		labelPaint.setTextSize(10*scale);
	}
	
	/**
	 * Retrieve the angle of the touch point at (x,y)
	 */
	private int angleAt(int x, int y) {
		// Screen y grows downward, so the y difference is flipped. Subtracting the math angle from
		// 90 turns counter-clockwise-from-east into clockwise-from-north. Example: right of centre
		// gives 90, above gives 0, left gives -90, which becomes 270.
		int result = (90-(int)Math.round(Math.toDegrees(Math.atan2(bounds.centerY()-y, x-bounds.centerX()))));
		
		while (result<0) {
			result += 360;
		}

		return result%360;
	}
	
	/**
	 * Retrieve the distance of the touch point at (x,y) from our center
	 */
	private int radiusAt(int x, int y) {
		double dx = x-bounds.centerX();
		double dy = bounds.centerY()-y;
		return (int)Math.round(Math.sqrt(dx*dx + dy*dy));
	}
	
	
	/**
	 * If the current angle is close to an allowed part, then change
	 * the current angle to match this sector.
	 */
	private void snapToPart() {
		// Integer division: a denominator of 7 gives a step of 51. A zero denominator throws
		// ArithmeticException.
		int step = 360/fraction.denominator;
		int part = angle/step;
		int modulus = angle%step;
		// The bottom third of a step snaps down, the top third snaps up, and the middle third is
		// left alone. With step 90: 20 goes to 0, 70 goes to 90, 45 stays. 350 goes to 360.
		if (modulus>step*2/3) {
			part++;
			this.angle = part * step;
		} else if (modulus<step/3) {
			this.angle = part * step;
		}
	}
	
	/**
	 * Compute the minimum distance between two angles on the circle
	 */
	private int angleDifference(int angle1, int angle2) {
		// Shortest way round. Example: 350 and 10 give 20.
		int difference = Math.abs(angle1-angle2)%360;
		if (difference>180) {
			return 360-difference;
		} else {
			return difference;
		}
	}	
	
	/**
	 * Check the current fraction against the one
	 * specified. 
	 * 
	 * @return one of:
	 * 
	 *           -1 (less than the other fraction)
	 *            0 (equal to the specified fraction)
	 *            1 (greater than the specified fraction)
	 */
	public int checkFraction(Fraction other) {
		// Uses the other fraction's denominator. An angle between parts is compared as the next
		// part up, so it never reports equal. Example: denominator 4 and angle 100 compare 2/4.
		int step = 360/other.denominator;
		int part = angle/step;
		if (angle%step == 0) {
			if (other.equalsRatio(part,other.denominator)) {
				return 0;
			} else if (new Fraction(part, other.denominator).compareTo(other) >= 0) {
				// Not equal, but not smaller either
				return 1;
			} else {
				return -1;
			}
		} else {
			// Between two parts: compare using the next part up
			part++;
			if (new Fraction(part, other.denominator).compareTo(other) > 0) {
				return 1;
			} else {
				return -1;
			}
		}
	}
	
	/**
	 * Snap to the closest fraction part and play the appropriate sound
	 */
	public void finishDrag() {
		activePointer = -1;
		snapToPart();
		// The tick sounds only if the snapped angle differs from the angle before the drag began.
		if (angle!=previousAngle) {
			SoundManager.getInstance().playTick();
		}
	}
	

	/**
	 * Render the dial and its overlays
	 */
	public void draw(Canvas canvas, Matrix matrix) {
		// Compute the dial dimensions
		float centerX = bounds.centerX();
		float centerY = bounds.centerY();
		
		// Draw the background dial and tick marks
		matrix.setTranslate(bounds.left + (bounds.width()-dialImage.getWidth())/2, bounds.top + (bounds.height()-dialImage.getHeight())/2);
		canvas.drawBitmap(dialImage, matrix, null);
		for (int i = 0; i<this.fraction.denominator; i++) {
			// The tick at selectedIndex is left out.
			if (i==this.selectedIndex) {
				continue;
			}
			
			double angle = Math.toRadians(i*360/this.fraction.denominator);
			// Ticks run from radius 90*scale to 100*scale. Using sin for x and -cos for y matches
			// the clockwise-from-north convention of angleAt.
			float startY = (float)(centerY-100*scale*Math.cos(angle));
			float endY = (float)(centerY-90*scale*Math.cos(angle));
			float startX = (float)(centerX+100*scale*Math.sin(angle));
			float endX = (float)(centerX+90*scale*Math.sin(angle));
			
			canvas.drawLine(startX, startY, endX, endY, tickPaint);
		}
		
		// Draw the highlighted sector
		sectorPath.reset();
		sectorPath.moveTo(centerX, centerY);
		// Android arcs start at east and sweep clockwise. A start of -90 is north, so the sweep
		// equals the dial angle.
		sectorPath.arcTo(sectorBounds, -90, angle);
		sectorPath.lineTo(centerX, centerY);
		canvas.drawPath(sectorPath, sectorPaint);

		// Draw the handle
		matrix.setTranslate(bounds.left + (bounds.width()-handleImage.getWidth())/2, bounds.top);
		// The handle is placed at the top centre and then rotated about the dial centre.
		matrix.postRotate(angle, bounds.centerX(), bounds.centerY());
		canvas.drawBitmap(handleImage, matrix, null);
		
		// Draw the pop center
		matrix.setTranslate(bounds.left + (bounds.width()-centerImage.getWidth())/2, bounds.top + (bounds.height()-centerImage.getHeight())/2);
		canvas.drawBitmap(centerImage, matrix, null);
	}

	/**
	 * Test whether the specified radius from the center is within the active arc of this dial
	 */
	public boolean isWithinRadius(int angle, int radius) {
		// The angle is ignored. Only a radius inside the 100*scale tick ring counts.
		return radius<Math.round(100*scale);
	}
	
	/**
	 * Try to start dragging the dial by touching it with the specified pointer at (x,y)
	 */
	public boolean tryStartDrag(int x, int y, int id) {
		// Is our tap within bounds?
		if (activePointer<0 && bounds.contains(x,y)) {
			// Only grab the handle if the touch is within 20 degrees of it
			int newAngle = angleAt(x,y);
			int radius = radiusAt(x,y);
			// The touch must land within 20 degrees of the handle. previousAngle lets finishDrag
			// tell whether the dial moved.
			if (angleDifference(newAngle, angle)<20 && isWithinRadius(newAngle, radius)) {
				activePointer = id;
				previousAngle = angle;
				angle = newAngle;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reset this dial to a normal position
	 */
	public void reset() {
		activePointer = -1;
		angle = 0;
	}
	
	/**
	 * Change the position of the dial in response to a movement event
	 */
	public void dragTo(int x, int y, int id) {
		if (activePointer==id) {
			int newAngle = angleAt(x,y);
			int radius = radiusAt(x,y);
			if (isWithinRadius(newAngle, radius)) {
				angle = newAngle;
			} else {
				// Leaving the ring ends the drag and snaps. Further moves from this pointer are
				// then ignored.
				finishDrag();
			}
		}
	}

	/**
	 * End the drag if it belongs to the specified pointer
	 * 
	 * @param id
	 * @return whether the pointer was dragging this dial
	 */
	public boolean stopDrag(int x, int y, int id) {
		if (activePointer==id) {
			finishDrag();
			return true;
		}
		
		return false;
	}
}
