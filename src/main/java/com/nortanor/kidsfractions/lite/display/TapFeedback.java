/*
 * Draws an icon with an animated frame above it, picking the frame from the wall-clock time
 * elapsed since a tap or a blink started. tryTap starts the tap sequence and plays a crunch sound
 * when the point lies in the tap area. startBlink starts a blink sequence and cancels any tap.
 * draw reads both start times and sets them back to -1 once a sequence passes 1550 ms, so later
 * draws show frames[0].
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.SoundManager;

public class TapFeedback {
	/**
	 * Bounds that define our tap area
	 */
	RectF bounds;
	
	/**
	 * Bounds that define our icon area
	 */
	RectF iconBounds;
	
	/**
	 * Bounds that define our frame area
	 */
	RectF frameBounds;
	
	/**
	 * Frames that make up the animation
	 */
	Bitmap[] frames;
	
	/**
	 * Display icon
	 */
	Bitmap icon;
	
	/**
	 * Time the tap animation started, or -1 if none
	 */
	volatile long tapTime = -1;
	
	/**
	 * Time the blink animation started, or -1 if none
	 */
	volatile long blinkTime = -1;
	
	/**
	 * Display scale factor
	 */
	float scale;
	
	public TapFeedback(RectF bounds, Bitmap[] frames, Bitmap icon, float scale) {
		this.bounds = bounds;
		this.iconBounds = new RectF(bounds.left + (bounds.width()-icon.getWidth())/2, bounds.bottom - icon.getHeight(), bounds.left + (bounds.width()+icon.getWidth())/2, bounds.bottom);
		// The frame sits just above the icon, overlapping it by 10*scale; frames[0] sets the size
		// for every frame.
		this.frameBounds = new RectF(bounds.left + (bounds.width()-frames[0].getWidth())/2, iconBounds.top - frames[0].getHeight() + 10*scale, bounds.left + (bounds.width()+frames[0].getWidth())/2, iconBounds.top + 10*scale);
		this.frames = frames;
		this.icon = icon;
		this.scale = scale;
		
		tapTime = -1;
		blinkTime = -1;
	}
	
	public void startBlink() {
		blinkTime = System.currentTimeMillis();
		tapTime = -1;
	}

	/**
	 * Render an appropriate animation frame
	 */
	public void draw(Canvas canvas, Matrix matrix) {
		int frame = 0;
		matrix.reset();
		
		// Draw the icon
		matrix.setTranslate(iconBounds.left, iconBounds.top);
		canvas.drawBitmap(icon, matrix, null);
		
		// Draw the feedback
		matrix.setTranslate(frameBounds.left, frameBounds.top);
		// Blink is checked before tap, though startBlink and tryTap each clear the other's start
		// time.
		if (blinkTime>0) {
			// Example: 1300 ms after startBlink falls in the 200 to 1450 range, so frames[6] is
			// drawn; frames needs at least seven entries.
			frame = (int)(System.currentTimeMillis() - blinkTime);
			if (frame<100) {
				canvas.drawBitmap(frames[0], matrix, null);
			} else if (frame<200) {
				canvas.drawBitmap(frames[3], matrix, null);
			} else if (frame<1450) {
				canvas.drawBitmap(frames[6], matrix, null);
			} else if (frame<1550) {
				canvas.drawBitmap(frames[3], matrix, null);
			} else {
				blinkTime = -1;
				tapTime = -1;
				canvas.drawBitmap(frames[0], matrix, null);
			}
		} else if (tapTime>0) {
			// Example: 700 ms after a tap falls in the 600 to 1250 range, so frames[4] is drawn.
			frame = (int)(System.currentTimeMillis() - tapTime);
			if (frame<150) {
				canvas.drawBitmap(frames[0], matrix, null);
			} else if (frame<300) {
				canvas.drawBitmap(frames[1], matrix, null);
			} else if (frame<450) {
				canvas.drawBitmap(frames[2], matrix, null);
			} else if (frame<600) {
				canvas.drawBitmap(frames[3], matrix, null);
			} else if (frame<1250) {
				canvas.drawBitmap(frames[4], matrix, null);
			} else if (frame<1400) {
				canvas.drawBitmap(frames[3], matrix, null);
			} else if (frame<1550) {
				canvas.drawBitmap(frames[5], matrix, null);
			} else {
				tapTime = -1;
				canvas.drawBitmap(frames[0], matrix, null);
			}
		} else {
			canvas.drawBitmap(frames[0], matrix, null);
		}
	}

	public boolean tryTap(float x, float y) {
		if (bounds.contains(x, y)) {
			SoundManager.getInstance().playCrunch();
			// Tapping again mid-animation restarts the sequence from frames[0].
			tapTime = System.currentTimeMillis();
			blinkTime = -1;
			return true;
		}
		return false;
	}
}
