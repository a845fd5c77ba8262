package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.SoundManager;

/**
 * A card whose face flips about its bottom edge to uncover a result image. A translucent pointer
 * wedge runs from the card to targetBounds.
 */
public class FlipCard {
	/**
	 * Bounds for the card
	 */
	RectF bounds;
	
	/**
	 * Bounds for the face
	 */
	RectF faceBounds;
	
	/**
	 * Bounds of the target area the pointer shape reaches to
	 */
	RectF targetBounds;
	
	/**
	 * Bitmaps that draw the image
	 */
	Bitmap background, faceImage, neutralImage, positiveImage, negativeImage;
	
	/**
	 * Shape and paint for the pointer from the card to the target
	 */
	Path outline;
	Paint outlinePaint;
	
	/**
	 * Rotation direction (1=positive angles, 0=none, -1=negative angles)
	 */
	volatile int direction = 0;
	
	/**
	 * The result shown: positive, negative, or 0 for neutral
	 */
	volatile int target = 0;
	
	/**
	 * Rotation angle in degrees, 0=no rotation
	 */
	volatile float angle = 0;
	
	/**
	 * Whether the rotation has ended
	 */
	volatile boolean done = false;
	
	/**
	 * Time left to hold after the rotation is done before resetting
	 */
	volatile float holdTime = 0;
	
	/**
	 * Current scale
	 */
	float scale;
	
	/**
	 * The camera object that does perspective rotation
	 */
	private Camera camera;
	
	/**
	 * Constructor
	 */
	public FlipCard(Bitmap background, Bitmap faceImage, Bitmap neutralImage, Bitmap positiveImage, Bitmap negativeImage, RectF bounds, RectF targetBounds, float scale) {
		this.bounds = bounds;
		// The face is centred in bounds and pushed down 8*scale.
		this.faceBounds = new RectF(bounds.left+(bounds.width()-faceImage.getWidth())/2, bounds.top+(bounds.height()-faceImage.getHeight())/2 + 8*scale, bounds.left+(bounds.width()-faceImage.getWidth())/2+faceImage.getWidth(), bounds.top+(bounds.height()-faceImage.getHeight())/2 + 8*scale + faceImage.getHeight());
		this.targetBounds = targetBounds;
		this.background = background;
		this.faceImage = faceImage;
		this.neutralImage = neutralImage;
		this.positiveImage = positiveImage;
		this.negativeImage = negativeImage;
		this.scale = scale;
		
		this.camera = new Camera();
		this.camera.setLocation(0.0f, 0.0f, -4*scale);
		
		this.outline = new Path();
		// A closed wedge from the card's top centre to the target's top, then to its lower left,
		// and back down the card's centre line. It is drawn filled.
		this.outline.moveTo(bounds.left+bounds.width()/2, bounds.top + 10*scale);
		this.outline.lineTo(targetBounds.left+targetBounds.width()/2, targetBounds.top+2*scale);
		this.outline.lineTo(targetBounds.left+targetBounds.width()/2-40*scale, targetBounds.bottom-10*scale);
		this.outline.lineTo(bounds.left+bounds.width()/2, bounds.top + 34*scale);
		this.outline.lineTo(bounds.left+bounds.width()/2, bounds.top + 10*scale);
		
		this.outlinePaint = new Paint();
		this.outlinePaint.setStyle(Paint.Style.FILL);
		this.outlinePaint.setAntiAlias(true);
		this.outlinePaint.setColor(0x55ffffff);
		this.outlinePaint.setStrokeWidth(1*scale);
		this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	/**
	 * Rotate the canvas about the X axis by the current angle, around
	 * the point (centerX, centerY).
	 */
	private void applyRotation(Canvas canvas, Matrix matrix, float centerX, float centerY) {
		matrix.reset();
        this.camera.save();
        this.camera.rotateX(-angle);
        this.camera.rotateY(0);
        this.camera.rotateZ(0);
        this.camera.getMatrix(matrix);
        // Pre- and post-translating by the centre makes the camera rotation pivot on (centerX,
        // centerY) instead of the origin.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        canvas.concat(matrix);
        // Restoring the camera keeps each frame's rotation from adding onto the last.
        this.camera.restore();
	}
	
	/**
	 * Rotate the card backwards (reverse + to -)
	 */
	public void reverse() {
		direction = -1;
	}
	
	/**
	 * Display the flipcard in order to show the specified result
	 * @param target positive or negative result
	 */
	public void start(int target) {
		direction = 1;
		this.target = target;
		holdTime = 1.0f;
		done = false;
		angle = 0;
	}

	/**
	 * Draw the enclosing background and its contents
	 * 
	 * @param canvas
	 * @param matrix
	 */
	public void draw(Canvas canvas, Matrix matrix) {
		matrix.setTranslate(bounds.left + (bounds.width()-background.getWidth())/2, bounds.top + (bounds.height()-background.getHeight())/2);
		canvas.drawBitmap(background, matrix, null);
		
		matrix.setTranslate(bounds.left + (bounds.width()-neutralImage.getWidth())/2, bounds.top + (bounds.height()-neutralImage.getHeight())/2);
		// The result image sits under the face, which hides it until the card rotates away.
		if (this.target==0) {
			canvas.drawBitmap(neutralImage, matrix, null);
		} else if (target<0) {
			canvas.drawBitmap(negativeImage, matrix, null);
		} else {
			canvas.drawBitmap(positiveImage, matrix, null);
		}
		
		
		drawFace(canvas, matrix);
		canvas.drawPath(outline, outlinePaint);
	}
	
	/**
	 * Update the behavior of this card
	 * 
	 * @return whether we are finished
	 */
	public boolean update(float delta) {
		// Returns true exactly once per completed flip, after the hold time has run out. done is
		// cleared so later calls return false.
		if (holdTime<=0 && done) {
			done = false;
			return true;
		}
		
		// Animation done, waiting for it to reset
		if (holdTime>=0 && done) {
			holdTime -= delta;
		}
		
		// Keep rotating while a direction is set
		if (direction!=0) {
			// delta is turned into degrees. Each unit of delta is about 57.3 degrees, so reaching
			// 120 takes about 2.09 units of delta.
			angle = (float)(angle + Math.toDegrees(delta)*direction);
			// Crossing 120 stops the rotation, starts the hold and plays the feedback sound once.
			if (angle>120) {
				direction = 0;
				done = true;
				SoundManager.getInstance().playFoodFeedback(target);
			}
			// Reversing clamps at 0 without setting done, so a reversed card never makes update
			// return true.
			if (angle<0) {
				direction = 0;
				angle = 0;
			}
		}
		
		return false;
	}
	
	/**
	 * Draw the face, with a rotation applied for animation
	 * 
	 * @param canvas
	 * @param matrix
	 */
	public void drawFace(Canvas canvas, Matrix matrix) {
		canvas.save();
		// The pivot is the face's bottom centre, so the card hinges on its bottom edge.
		// save/restore keeps the rotation off later drawing.
		applyRotation(canvas, matrix, faceBounds.centerX(), faceBounds.bottom);
		matrix.setTranslate(faceBounds.left, faceBounds.top);
		canvas.drawBitmap(faceImage, matrix, null);
		canvas.restore();
	}
}
