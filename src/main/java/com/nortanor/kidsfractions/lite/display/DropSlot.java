package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A place where a single WeightPiece may be placed or removed.  When empty,
 * a placeholder image is drawn.
 */
public class DropSlot {	
	/**
	 * The background bitmap for the slot
	 */
	Bitmap base;
	
	/**
	 * Image drawn when the slot is empty
	 */
	Bitmap placeholder;
	
	/**
	 * The boundaries of the slot
	 */
	RectF bounds;
	
	/**
	 * The weight piece currently placed in the slot, or null if none
	 */
	volatile WeightPiece occupant;
	
	/**
	 * Display scale factor
	 */
	float scale;
	
	/**
	 * Width of the band, centred in bounds, whose right edge the base image is aligned to. The
	 * left offset of the base is centring offset + slotWidth - base width.
	 */
	float slotWidth;

	public DropSlot(Bitmap base, Bitmap placeholder, RectF bounds, float slotWidth, float scale) {
		this.base = base;
		this.placeholder = placeholder;
		this.bounds = bounds;
		this.scale = scale;
		this.slotWidth = slotWidth;
	}
	
	public void clear() {
		occupant = null;
	}
	
	/**
	 * Draw the whole thing - the slot itself, and the item if any
	 * 
	 * @param canvas
	 * @param matrix
	 */
	public void draw(Canvas canvas, Matrix matrix) {
		// Draw the base
		matrix.setTranslate(bounds.left + (bounds.width()-slotWidth)/2 + slotWidth-base.getWidth(), bounds.top + (bounds.height()-base.getHeight())/2);
		canvas.drawBitmap(base, matrix, null);
		
		// Draw the item
		if (occupant!=null) {
			occupant.draw(canvas, matrix);
		} else {
			// This is the same position that tryDrop and refresh move a piece to, so a placed
			// piece covers the spot where the placeholder was. Keep the three expressions
			// identical.
			matrix.setTranslate(bounds.left + (bounds.width()-slotWidth)/2 + slotWidth-base.getWidth() - 18*scale, bounds.height()/2 + 55*scale);
			canvas.drawBitmap(placeholder, matrix, null);
		}
	}
	
	/**
	 * When the slot is empty, passing null returns true.
	 */
	public boolean isOccupiedBy(WeightPiece piece) {
		return (occupant==piece);
	}

	public boolean canAccept(float x, float y, WeightPiece piece) {
		// If the point isn't even inside us, we obviously can't accept anything
		if (!bounds.contains(x, y)) {
			return false;
		}
		
		// Question is whether we can accept the specified piece.  If we
		// already hold a *different* piece, then no - but if we are part
		// of this one already, then yes.
		return (occupant==null || occupant==piece);
	}
	
	/**
	 * This only clears the slot when the given piece is the occupant. Releasing any other piece
	 * leaves the slot unchanged.
	 */
	public void release(WeightPiece piece) {
		if (occupant==piece) {
			occupant = null;
		}
	}
	
	/**
	 * Attempt to drop a WeightPiece on this slot.  If we are not occupied by
	 * some other piece, then grab it and place it in our slot.
	 * 
	 * @return whether we were able to accept this piece and place it
	 */
	public boolean tryDrop(float x, float y, WeightPiece piece) {
		// Dropping the piece that is already held succeeds again and just re-seats it at the slot
		// position.
		if (bounds.contains(x, y) && (occupant==null || occupant==piece)) {
			occupant = piece;
			occupant.moveTo(bounds.left + (bounds.width()-slotWidth)/2 + slotWidth-base.getWidth() - 18*scale, bounds.height()/2 + 55*scale);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Move the specified piece back to this slot's position if it occupies it.
	 * 
	 * @param piece
	 * @return whether the piece occupies this slot
	 */
	public boolean refresh(WeightPiece piece) {
		if (occupant==piece) {
			occupant.moveTo(bounds.left + (bounds.width()-slotWidth)/2 + slotWidth-base.getWidth() - 18*scale, bounds.height()/2 + 55*scale);
			return true;
		}
		return false;
	}
}
