package com.nortanor.kidsfractions.lite.display;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.partition.PartitionHelper;

import java.util.concurrent.atomic.AtomicIntegerArray;

public class PieFractionView {
	// current touch point
	volatile float touchX, touchY;
	// slice bitmap and whole pie bitmap
	Bitmap pieBitmap, unitBitmap;
	// half slice bitmap
	Bitmap halfBitmap;
	// index of the slice drawn as a half, negative when there are no halves
	int halfPieceIndex;
	// radius of the background
	private int radius;
	// border width (spacing) of the pie
	private int border;
	// bounds of the drawable pie area
	RectF bounds;
	// number of parts in the pie
	int parts;
	// target fraction
	Fraction settings;
	/**
	 * Returns -1, 0 or 1 for fewer, exactly or more slices taken than the target. partStates
	 * counts slices left, so taken = parts minus remaining.
	 */
	public int compareToTarget() {
		int compare = 0;
		
		// check differently for mixed numerals
		if (settings.isMixed()) {
			int numWholes = 0;
			
			// compare the wholes
			for (int i = 0; i < partStates.length()-1; i++) {
				if (partStates.get(i) == 0) {
					numWholes++;
				}
			}
			if (numWholes < settings.whole) {
				compare = -1;
			} else if (numWholes > settings.whole) {
				compare = 1;
			} else {
				// compare the remainder
				if ((parts - partStates.get(partStates.length()-1)) * settings.partsPerWhole < settings.remainder*parts) {
					compare = -1;
				} else if ((parts - partStates.get(partStates.length()-1)) * settings.partsPerWhole > settings.remainder*parts) {
					compare = 1;
				}
			}
		} else {// proper or improper fraction
			int cur = 0;
			for (int i = 0; i < partStates.length(); i++) {
				cur+=partStates.get(i);
			}
			// Ratio equality is checked first; the slices taken are then compared with the target
			// by cross-multiplying. Example: target 1/3 with parts 4, taking 1 slice returns -1.
			if (!settings.equalsRatio(parts*partStates.length() - cur, parts)) {
				// less than the answer
				if ((parts*partStates.length() - cur) * settings.denominator < settings.numerator*parts)
				{
					compare = -1;
				}
				else // greater than the answer
					compare = 1;
			}
		}
		
		return compare;
	}

	public boolean isCorrect() {
		return compareToTarget() == 0;
	}

	// remaining slices in each pie area
	volatile AtomicIntegerArray partStates;
	// selected pie area 
	volatile int selectedIndex = -1;
	// pointer that started the drag
	volatile int pointerId = -1;
	// partitioned pie areas
	RectF[] sliceRects;
	
	// display scale
	float scale;

	public PieFractionView(Fraction settings, RectF square, int halfPieceIndex, int parts, final int maxSlices, float scale) {
		this.scale = scale;
		this.settings = settings;
		// default size of the pie placeholder
		radius = Math.round(95 * scale);//95
		// spacing of the pie
		border = Math.round(15 * scale);//15
		// set where the pieces are
		this.halfPieceIndex = halfPieceIndex;
		this.bounds = square;
		this.parts = parts;

		if (settings.isMixed()) {
			// Mixed mode fills indexes 0 to 3 directly, so maxSlices must be at least 4. Areas 0
			// to 2 hold one whole each and area 3 holds the fraction pie.
			partStates = new AtomicIntegerArray(maxSlices);// have initial state
			partStates.set(0, 1);
			partStates.set(1, 1);
			partStates.set(2, 1);
			partStates.set(3, parts);
		} else {
			if (!settings.isImproper() && maxSlices<=1) {
				partStates = new AtomicIntegerArray(1);
				partStates.set(0, parts);
			} else {
				// Indexes 0 to 3 are set directly, so this branch also needs maxSlices of at least
				// 4.
				partStates = new AtomicIntegerArray(maxSlices);

				// prefill pie slices
				partStates.set(0, parts);
				partStates.set(1, parts);
				partStates.set(2, parts);
				partStates.set(3, parts);
			}
		}
		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(2 * scale);

		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(8 * scale);
		textPaint.setTextAlign(Align.CENTER);
		
		filterPaint = new Paint();
		filterPaint.setAntiAlias(true);
		filterPaint.setDither(true);

		// see if a "whole pie" is required (e.g. mixed numerals)
		if  (settings.isMixed() || settings.isImproper() || maxSlices>1) {// more slices
			// When there are several areas, radius and border follow the last area. Example: a
			// last rect 200 wide at scale 1 gives radius 90 and border 10.
			sliceRects	  = PartitionHelper.partitionRects(3, square, 0.0f);
			radius = Math.round(sliceRects[sliceRects.length-1].width()/2-10*scale);
			border = Math.round(10*scale);
		}
		clearSelection();
	}

	/*
	 * Get a point index based on the supplied available area 
	 */
	public int indexAt(float x, float y) {
		int i = 0;

		// whole pie is being drawn
		if (sliceRects != null && sliceRects.length > 0) {
			for (;i < sliceRects.length; i++)
				if (sliceRects[i].contains(x,y))
					return i;
			return -1;
		}

		// return 0 ~ whole pie !!
		return i;
	}

	/**********************************************
	 * get the pie image resource for the sides provided
	 */
	private int pieResId(int sides) { 
		int resId = 0x0;		

		// Only 1 to 16 sides have an image. drawPie skips the same out-of-range counts instead of
		// throwing.
		switch (sides) {
		case 1: 
			resId = R.drawable.pie1;
			break;
		case 2:
			resId = R.drawable.pie2;
			break;
		case 3: 
			resId = R.drawable.pie3;
			break;
		case 4: 
			resId = R.drawable.pie4;
			break;
		case 5: 
			resId = R.drawable.pie5;
			break;
		case 6: 
			resId = R.drawable.pie6;
			break;
		case 7: 
			resId = R.drawable.pie7;
			break;
		case 8: 
			resId = R.drawable.pie8;
			break;
		case 9: 
			resId = R.drawable.pie9;
			break;
		case 10: 
			resId = R.drawable.pie10;
			break;
		case 11: 
			resId = R.drawable.pie11;
			break;
		case 12: 
			resId = R.drawable.pie12;
			break;
		case 13: 
			resId = R.drawable.pie13;
			break;
		case 14: 
			resId = R.drawable.pie14;
			break;
		case 15: 
			resId = R.drawable.pie15;
			break;
		case 16: 
			resId = R.drawable.pie16;
			break;
		default:
			throw new RuntimeException("No such side");
		}
		return resId;
	}

	/************************************************
	 * find the scaled size of the pie image from its original size
	 */
	private int[] sizeFor(int sides, int width, int height, int radius) {
		int[] dims = new int[2];

		// above or below midway between 1 and 4 parts
		if (sides >= 4) { 
			dims[0] = radius;
			dims[1] =  height * radius / width;
		} else if (sides > 1){
			dims[0] = width * radius/height;
			dims[1] = radius;
		} else {
			dims[0] = radius*2;// just a fudge for a place holder when dragging
			dims[1] = radius*2;
		}
		return dims;
	}

	/**************************************
	 * Empty out a pie
	 */
	public void reset() 
	{				
		if (settings.isMixed()) {
			partStates.set(0, 1);
			partStates.set(1, 1);
			partStates.set(2, 1);
			partStates.set(3, parts);
		} else  {
			for (int i = 0; i < partStates.length(); i++) {
				partStates.set(i, parts);
			}
		}
	}

	/*******************************
	 * start of a drag
	 * @param x - touch point
	 * @param y
	 * @param pointerId
	 */
	public void onPress(float x, float y, int pointerId) {
		// if we are not in the pie area
		if (!bounds.contains(x,y)) { 
			return;
		}

		int index = indexAt(x,y);
		// An empty area is neither selected nor dragged, so drag and release ignore that press.
		if (index < 0 || partStates.get(index) <= 0) {
			return;
		}
		selectedIndex = index;
		touchX = x;
		touchY = y;
		
		this.pointerId = pointerId;
	}

	/*******************************************
	 * drag completion
	 */
	public boolean onRelease(float  x, float y, int pointerId) {
		// selectedIndex is kept on release so the caller can still call removeLast for this area.
		if (pointerId == this.pointerId) {
			// stop being pressed
			this.pointerId = -1;
			// stop displaying the touch position
			touchX = 0;
			touchY = 0;
			return true;
		}
		return false;		
	}

	/*****************************************************
	 * drag movement
	 * @param x coordinate of the drag
	 * @param y
	 */
	public void onDrag(float x, float y, int pointerId) {

		if (pointerId == this.pointerId && selectedIndex >= 0) {
			touchX = x;
			touchY = y;
		}
	}

	/*******************************************************
	 * remove the last part/slice of the pie
	 */
	public void removeLast() {
		// For Big 1/2 piece when we remove the piece next to it for example
		// if there are 3 full and a 1/2 piece we actually remove the 2 full to remove the ex half piece.
		if (halfPieceIndex >= 0 && (partStates.get(selectedIndex)-2) == halfPieceIndex) {
			partStates.set(selectedIndex,partStates.get(selectedIndex)-1);
		}
		partStates.set(selectedIndex,partStates.get(selectedIndex)-1);
		clearSelection();
	}

	public void clearSelection() {
		// fake mouse up
		selectedIndex = -1;
		pointerId = -1;
		touchX = 0;
		touchY = 0;
	}

	// do any preload required for the work area
	public void loadBitmaps(Resources res) {
		int[] size = BitmapLoader.getSize(res, pieResId(parts));
		int[] dims = sizeFor(parts, size[0], size[1], radius);

		pieBitmap = BitmapLoader.load(res, pieResId(parts), dims[0],dims[1]);

		if (halfPieceIndex >= 0) {
			// parts/2 must be between 1 and 16, so halves need parts of at least 2.
			size = BitmapLoader.getSize(res, pieResId(parts/2));
			dims = sizeFor(parts/2, size[0], size[1], radius);
			halfBitmap = BitmapLoader.load(res, pieResId(parts/2), dims[0], dims[1]);
		}

		// unitBitmap is only loaded for mixed values, and drawSingle depends on it.
		if (settings.isMixed()) {
			size = BitmapLoader.getSize(res, pieResId(1));
			dims = sizeFor(1, size[0], size[1], radius);
			unitBitmap = BitmapLoader.load(res, pieResId(1), dims[0], dims[1]);
		}
	}

	/***************************************************
	 * Whole/Fraction logic 
	 * or 
	 * Fraction/Improper (i.e. more than one whole) logic
	 */
	public void draw(Canvas canvas, Matrix matrix) {

		// When the mixed numerals are present
		if (settings.isMixed()) {
			// Draw partitioned areas
			for (int i = 0; i < sliceRects.length-1; i++) 
			{
				if (selectedIndex != i) {
					drawSingle(canvas, matrix, i, (sliceRects[i].width()/2-10*scale), 10*scale, sliceRects[i]);
				}
			}

			// The last area is always drawn as the fraction pie. The others are single wholes, and
			// the selected one is drawn after all the rest so its dragged copy sits on top.
			drawPie(canvas, matrix, sliceRects.length-1, parts, (sliceRects[sliceRects.length-1].width()/2-10*scale), 10*scale, sliceRects[sliceRects.length-1]);

			// draw the currently selected slice on top of that
			for (int i = 0; i < sliceRects.length-1; i++) 
			{
				if (selectedIndex == i) {
					drawSingle(canvas, matrix, i, (sliceRects[i].width()/2-10*scale), 10*scale, sliceRects[i]);
				}
			}

		} else if (sliceRects != null && sliceRects.length > 0){

			// Draw partitioned areas
			for (int i = 0; i < sliceRects.length; i++) 
			{
				if (selectedIndex != i) {
					drawPie(canvas, matrix, i, parts, (sliceRects[i].width()/2-10*scale), 10*scale, sliceRects[i]);
				}
			}

			// draw the currently selected slice on top of that
			for (int i = 0; i < sliceRects.length; i++) 
			{
				if (selectedIndex == i) {
					drawPie(canvas, matrix, i, parts, (sliceRects[i].width()/2-10*scale), 10*scale, sliceRects[i]);
				}
			}

		} else {
			// draw just the single pie (no need to be partitioned)
			drawPie(canvas, matrix, 0, parts, radius, border, bounds);			
		}
	}

	/********************************************************
	 * the single color "whole" pie
	 * 
	 * @param index
	 * @param pieRadius
	 * @param margin
	 * @param bounds
	 */
	public void drawSingle(Canvas canvas, Matrix matrix, int index, float pieRadius, float margin, RectF bounds) {

		float pieX = bounds.centerX();
		float pieY = bounds.centerY();

		// draw the background circle (not rectangle)
		canvas.drawCircle(pieX, pieY, pieRadius-margin/2, strokePaint);

		// center the whole pie bitmap
		matrix.setTranslate(pieX-unitBitmap.getWidth()/2, pieY-unitBitmap.getHeight()/2);

		// An emptied whole leaves only its guide circle. The semi-transparent source stays while
		// that whole is being dragged.
		if (partStates.get(index) > 0) {
			if (selectedIndex == index) {
				Paint fadedPaint = new Paint();
				fadedPaint.setAlpha(120);
				canvas.drawBitmap(unitBitmap, matrix, fadedPaint);
			} else {
				canvas.drawBitmap(unitBitmap, matrix, null);
			}
		}
		if (selectedIndex == index) {
			// embiggen
			matrix.setTranslate(touchX-unitBitmap.getWidth()*1.1f/2, touchY-unitBitmap.getHeight()*1.1f/2);
			matrix.preScale(1.1f, 1.1f);
			canvas.drawBitmap(unitBitmap, matrix, filterPaint);
		}
	}
	Paint filterPaint;
	Paint strokePaint, textPaint;

	/*********************************************************
	 * Draw the Pie, figure out slices
	 * @param bounds pie-placeholder position
	 */
	public void drawPie(Canvas canvas, Matrix matrix, int index, int sides, float pieRadius, float margin, RectF bounds) {

		if (sides <= 0 || sides > 16) {
			return;
		}

		double sliceAngle = (2*Math.PI)/sides;

		// derive the center
		float pieX = bounds.centerX();
		float pieY = bounds.centerY();

		// The text label
		String partsLabel = null;

		// draw a circular guide for the pie placement
		canvas.drawCircle(pieX, pieY, pieRadius-margin/2, strokePaint);

		// draw the slice separator lines
		float partX=0;
		float partY=0;
		if (sides > 1) {
			for (int i = 0; i < sides; i++)
			{
				// Angles start at pi, the left side. y is subtracted because canvas y grows
				// downward, so increasing angles go counter-clockwise on screen.
				partX = pieX+(float)((pieRadius-margin/2)*Math.cos((Math.PI)+i*sliceAngle));
				partY = pieY-(float)((pieRadius-margin/2)*Math.sin((Math.PI)+i*sliceAngle));

				canvas.drawLine(partX, partY, pieX, pieY, strokePaint);
			}

			// draw the number labels counter-clockwise
			for (int i = sides-1; i >= 0; i--) {
				// Labels sit half a slice over, outside the circle, at radius plus margin/2. The
				// 4*scale offset moves the baseline down toward the point.
				partX = pieX+(float)((pieRadius+margin/2)*Math.cos((Math.PI)+sliceAngle/2+i*sliceAngle));
				partY = pieY-(float)((pieRadius+margin/2)*Math.sin((Math.PI)+sliceAngle/2+i*sliceAngle));

				partsLabel = String.valueOf(sides-i);
				canvas.drawText(partsLabel, partX , partY + 4*scale, textPaint);
			}
		}

		// draw the part-slides 		
		for (int i = 0; i < partStates.get(index); i++) 
		{   
			// move into place, rotate the pie bg image
			if (sides > 1) {
				matrix.setTranslate(bounds.left+margin,  pieRadius+margin+bounds.top);
			} else {
				matrix.setTranslate(pieX-pieBitmap.getWidth()/2, pieY-pieBitmap.getHeight()/2);
			}

			// In degrees, unrounded: 7 sides, i = 1 gives -51.43.
			matrix.preRotate(-i*(360f)/sides, pieRadius, 0);
			    	    	    
			Bitmap bitmap = pieBitmap; 
			// 1/2 should always have full piece on the same side as
			// the half, otherwise facility logic breaks
			if (i == halfPieceIndex) {
				bitmap = halfBitmap;
				i++;
			}
			
			// draw with slight transparency to the last selected piece
			if ((selectedIndex == index) && 
					(i == (partStates.get(index)-1))) {
				Paint fadedPaint = new Paint();
				fadedPaint.setAlpha(120);
				canvas.drawBitmap(bitmap, matrix, fadedPaint);
			} else {
				canvas.drawBitmap(bitmap, matrix, null);
			}
		}
		if (selectedIndex == index) {
			// draw the selected slice at given location

			Bitmap bitmap = pieBitmap;

			// if the piece before the selected is halved, draw it 1/2
			if (halfPieceIndex >= 0 && ((partStates.get(index)-2) == halfPieceIndex)) {
				bitmap = halfBitmap;
			}

			// the center of the filled piece is oriented to the top, left corner of the filled pie area
			matrix.reset();
			// embiggen - set the pie to under the touched point, but a bit bigger
			matrix.setTranslate(touchX-bitmap.getWidth()*1.1f/2, touchY-bitmap.getHeight()*1.1f/2);
			matrix.preScale(1.1f, 1.1f);
			canvas.drawBitmap(bitmap, matrix, filterPaint);
		}
	}

}
