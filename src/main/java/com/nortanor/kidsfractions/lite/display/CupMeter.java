/*
 * Draws a measuring cup filled by two pours, with the right pour stacked on top of the left, and
 * turns the fill heights into cup counts for grading. While setLeftActive or setRightActive holds
 * a side on, advance raises that side's level and replays a drop sound. Releasing a side snaps its
 * level to a nearby cup mark. leftCount and rightCount divide the levels by unitHeight, and
 * checkAnswer compares those counts with the Fraction for the given question type; reset clears
 * both levels between problems.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Operation;

public class CupMeter {
	Bitmap base;
	Bitmap icon;
	Bitmap rightFill;
	Bitmap leftFill;
	RectF bounds;
	RectF leftArea;
	RectF rightArea;
	Paint linePaint;
	Paint labelPaint;
	Paint fillPaint;
	int cupsPerUnit;
	int totalCups;
	float unitHeight;
	float inset;
	volatile boolean leftActive;
	volatile boolean rightActive;
	volatile float leftOffset;
	volatile float rightOffset;
	float scale;
	volatile float animTime;
	int rows;
	int skipIndex;
	
	public CupMeter(int cupsPerUnit, int rows, int skipIndex,
			RectF bounds, Bitmap base, Bitmap icon, 
			Bitmap leftFill, Bitmap rightFill, float scale) {
		this.bounds = bounds;
		this.cupsPerUnit = cupsPerUnit;
		this.rows = rows;
		totalCups = rows * cupsPerUnit;
		
		// The touch areas reach 40*scale above the cup and stop a third of its height above the
		// bottom. The left one ends 68*scale short of the right edge, and the right one starts
		// 91*scale in, just past the scale line.
		leftArea = new RectF(bounds.left, bounds.top - 40 * scale, bounds.right - 68 * scale, bounds.bottom - bounds.height() / 3);
		rightArea = new RectF(bounds.left + 91 * scale, bounds.top - 40 * scale, bounds.right + 23 * scale, bounds.bottom - bounds.height() / 3);
		
		this.base = base;
		this.icon = icon;
		this.rightFill = rightFill;
		this.leftFill = leftFill;
		this.scale = scale;
		this.skipIndex = skipIndex;
	
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(2 * scale);
		linePaint.setColor(0xFFFF0000);
		linePaint.setAntiAlias(true);
		labelPaint = new Paint();
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(12 * scale);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(0xFFFF0000);
		fillPaint = new Paint();
		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		fillPaint.setFilterBitmap(true);
		
		// The full scale height of 145*scale is split over every cup: cupsPerUnit 4 and rows 2
		// give totalCups 8, so at scale 1 the marks are 18.125 pixels apart.
		unitHeight = 145f * scale / totalCups;
		inset = 4 * scale;
	}
	
	volatile int activeIndex = -1;
	
	/**
	 * Shared by drawIcon and drawCups, so every bitmap drawn with the matrix uses the icon's
	 * centered origin.
	 */
	private void centerIcon(Matrix matrix) {
		float x = bounds.left + (bounds.width() - icon.getWidth()) / 2;
		float y = bounds.top + (bounds.height() - icon.getHeight()) / 2;
		matrix.setTranslate(x, y);	
	}
	
	public int rightCount() {
		// A level counts only within a quarter cup of a mark. With unitHeight 10, offset 30 gives
		// 3, while offset 25 gives 2.5, which rounds to 3, misses by 0.5 and returns -1.
		float cupGuess = rightOffset / unitHeight;
		int rounded = Math.round(cupGuess);
		if (Math.abs(cupGuess - rounded) < 0.25f) {
			return rounded;
		}
		else {
			return -1;
		}
	}
	
	public void drawIcon(Canvas canvas, Matrix matrix) {
		centerIcon(matrix);
		canvas.drawBitmap(icon, matrix, null);
	}
	
	public void setLeftActive(boolean leftActive) {
		// On release, snap to a cup mark when close enough to it
		if (!leftActive && this.leftActive) {
			// part is how far the level sits past the last mark. With unitHeight 10, a level of 27
			// has part 7 and rises to 30, 32 drops to 30, and 25 stays put. Both branches cannot
			// fire, since the first needs part above two thirds of a cup.
			float part = leftOffset % unitHeight;
			if (unitHeight - part < unitHeight / 3) {
				leftOffset += unitHeight - part;
			}
			if (part < unitHeight / 3) {
				leftOffset -= part;
			}
		}
		this.leftActive = leftActive;
	}
	
	public void advance(float dt) {
		if (leftActive || rightActive) {
			// animTime is zero only when a pour starts or after it wraps past 1, so the drop sound
			// plays once per cycle rather than on every frame.
			if (animTime == 0) {
				SoundManager.getInstance().playDrop();
			}
			animTime += dt;
			if (animTime > 1) {
				animTime = 0;
			}
		}
		if (leftActive) {
			leftOffset += dt * 10 * scale;
		}
		if (rightActive) {
			rightOffset += dt * 10 * scale;
		}
	}
	
	public boolean hitLeft(float x, float y) {
		return leftArea.contains(x, y) && ! isOverflow();
	}
	
	/**
	 * Type 1 wants only a left pour and type 2 only a right pour. Type 3 checks both parts against
	 * the problem's second operator. Any other type or operator gives false, and a level between
	 * marks reads as -1.
	 */
	public boolean checkAnswer(Fraction problem, int type) {
		int left = leftCount();
		int right = rightCount();
		if (type == 1) {
			return problem.equalsRatio(left, problem.denominator) 
				&& (right == 0);
		}
		else if (type == 2) {
			return problem.equalsRatio(right, problem.denominator)
				&& (left == 0);
		}
		else if (type == 3) {
			if (problem.secondOperator == Operation.PLUS) {
				return problem.matchesPart(0, left, problem.denominator)
					&& problem.matchesPart(1, right, problem.denominator);
			}
			else if (problem.secondOperator == Operation.MINUS) {
				// For subtraction, the combined level must match the first part and the left pour
				// the second.
				return problem.matchesPart(0, left + right, problem.denominator)
					&& problem.matchesPart(1, left, problem.denominator);
			}
		}
		return false;
	}
	
	public int leftCount() {
		float cupGuess = leftOffset / unitHeight;
		int rounded = Math.round(cupGuess);
		if (Math.abs(cupGuess - rounded) < 0.25f) {
			return rounded;
		}
		else {
			return -1;
		}
	}
	
	public void drawCups(Canvas canvas, Matrix matrix) {
		
		centerIcon(matrix);
		
		if (leftOffset > 0) {
			canvas.save();
			canvas.clipRect(bounds.left, bounds.bottom - (leftOffset + inset), bounds.right, bounds.bottom);
			canvas.drawBitmap(leftFill, matrix, null);
			canvas.restore();
		}
		
		canvas.save();
		
		if (rightOffset > 0) {
			canvas.save();
			// The right fill sits on top of the left one, so its clip begins where the left clip
			// ends.
			if (leftOffset > 0) {
				canvas.clipRect(bounds.left, bounds.bottom - (rightOffset + leftOffset + inset), bounds.right, bounds.bottom - (leftOffset + inset));				
			}
			else {
				canvas.clipRect(bounds.left, bounds.bottom - (rightOffset + inset), bounds.right, bounds.bottom);
			}
			canvas.drawBitmap(rightFill, matrix, null);
			canvas.restore();
		}
		
		canvas.drawBitmap(base, matrix, null);
		
		float x = 90 * scale, y = bounds.bottom - inset;
		canvas.drawLine(bounds.left + x, y - unitHeight * totalCups, bounds.left + x, y, linePaint);
		// There is one tick per cup from 0 to totalCups inclusive, except skipIndex. Every
		// cupsPerUnit-th tick gets a label, so with cupsPerUnit 4 the ticks 0, 4 and 8 read "0",
		// "1 cup" and "2 cup".
		for (int cup = 0; cup <= totalCups; ++cup) {
			if (cup != skipIndex) {
				canvas.drawLine(bounds.left + x, y - cup * unitHeight, bounds.left + x + 10 * scale, y - cup * unitHeight, linePaint);
				if (cup % cupsPerUnit == 0) {
					int unit = cup / cupsPerUnit;
					String label = unit == 0 ? "0" : String.valueOf(unit) + " cup";
					canvas.drawText(label, bounds.left + x + 12 * scale, y - cup * unitHeight + 4 * scale, labelPaint);
				}	
			}
		}
		canvas.restore();
	}

	public void setRightActive(boolean rightActive) {
		// On release, snap to a cup mark when close enough to it
		if (!rightActive && this.rightActive) {
			float part = rightOffset % unitHeight;
			if (unitHeight - part < unitHeight / 3) {
				rightOffset += unitHeight - part;
			}
			if (part < unitHeight / 3) {
				rightOffset -= part;
			}
		}
		this.rightActive = rightActive;
	}
	
	public boolean hitRight(float x, float y) {
		return rightArea.contains(x, y) && ! isOverflow();
	}
	
	public boolean isOverflow() {
		// Once both pours together exceed the full scale height, hitLeft and hitRight reject every
		// touch.
		return leftOffset + rightOffset > unitHeight * totalCups;
	}
	
	public void reset() {
		activeIndex = -1;
		leftOffset = 0;
		rightOffset = 0;
		animTime = 0;
	}
}
