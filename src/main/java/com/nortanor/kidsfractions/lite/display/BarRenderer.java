package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Operation;

/**
 * Implementation of FractionWidget that renders a single
 * fraction using a set of bitmaps and the attribute Paint.
 *
 * There are 4 fractional layouts as follows:
 * 
 * - stacked fraction  (1 2 / 3 4, 1/2, etc)
 * |___|
 * |___|
 * 
 * - whole number (12,34,1,2,3,5)
 * _____
 * |_____|
 * 
 * - A whole with extra fractional part (1 2/3)
 * |______
 * |___|___
 * 
 * - A sequence of fractions (1 1/2 + 2 3/4)
 * |___|___|___|...
 * 
 * @see Paint
 * @see FractionWidget
 */
public class BarRenderer extends FractionWidget {
	
	/**
	 * Painter of the separator line
	 */
	protected Paint linePaint;
	
	/**
	 * Painter of the bitmap images used to draw the numbers
	 */
	protected Paint bitmapPaint = new Paint();
	
	/**
	 * Workspace for rendering operations
	 */
	protected RectF cellBounds;
	

	/**
	 * Create a new renderer for the specified problem.
	 * 
	 * @param problem
	 */
	public BarRenderer(Fraction problem) {
		super(problem);

		this.bitmapPaint.setAntiAlias(true);
		this.bitmapPaint.setDither(true);
		this.bitmapPaint.setFilterBitmap(true);
		
		this.linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(0xFFFFF6D5);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		
		this.cellBounds = new RectF();
	}
	
	/**
	 * Set the bounds as FractionWidget does, and set up the stroke
	 * width of the line
	 */
	@Override
	public void setBounds(float left, float top, float right, float bottom, float scale) {
		super.setBounds(left, top, right, bottom, scale);
		linePaint.setStrokeWidth(2.0f*scale);
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// The order matters. A sequence wins. Then whole>=0 with no remainder (so a zero whole
		// with zero remainder shows "0"). Then a positive whole with a remainder. Everything else,
		// including whole 0 with a nonzero remainder, falls to stacked.
		if (this.problem.numerators!=null && this.problem.numerators.length>0) {
			drawMixed(canvas, matrix);
		} else if (this.problem.whole>=0 && this.problem.remainder==0) {
			drawWhole(canvas, matrix);
		} else if (this.problem.whole>0) {
			drawSplit(canvas, matrix);
		} else {
			drawStacked(canvas, matrix);
		}
	}

	/**
	 * Draw the stacked layout, a numerator over a denominator.
	 * |___|
	 * |___|
	 */
	private void drawStacked(Canvas canvas, Matrix matrix) {		
		// Draw the numerator
		float size = Math.min(bounds.height()/2, (2.0f/3)*bounds.width() / Math.max(digitSlots(problem.numerator), digitSlots(problem.denominator)));
		// The bar sits at the vertical centre. Example: height 100, size 40 gives top + (100-80)/2 + 40
		// = top + 50.
		float line = bounds.top + (bounds.height()-(2*size))/2 + size;
		cellBounds.set(bounds.left, bounds.top + (bounds.height()-(2*size))/2, bounds.right, line);
		drawDigits(canvas, matrix, problem.numerator, size, cellBounds);
		
		// Draw the line
		float lineWidth = 4*size/3;
		float lineMargin = (bounds.width()-lineWidth)/2;
		// The bar is 4/3 of size wide, centred, and raised 1*scale so it does not touch the
		// denominator cell.
		canvas.drawLine(bounds.left+lineMargin, line-1*scale, bounds.right-lineMargin, line-1*scale, linePaint);
		
		// Draw the denominator
		cellBounds.set(bounds.left, line, bounds.right, line+size);
		drawDigits(canvas, matrix, problem.denominator, size, cellBounds);
	}
	
	/**
	 * @param number
	 * @return the number of slots that this number needs
	 */
	protected int digitSlots(int number) {
		// Only the tens digit of the last two digits counts. 7 gives 1, 42 gives 2, 105 gives 1.
		return ((number%100)/10!=0) ? 2 : 1;
	}
	
	@Override
	public void update(float delta) {
	}

	/**
	 * Draw a whole number, like "1" or "10"
	 * _____
	 * |_____|
	 */
	public void drawWhole(Canvas canvas, Matrix matrix) {
		float size = Math.min(bounds.height(), (2.0f/3)*bounds.width());
		cellBounds.set(bounds.left, bounds.top + (bounds.height()-size)/2, bounds.right, bounds.top + (bounds.height()-size)/2 + size);
		drawDigits(canvas, matrix, problem.whole, size, cellBounds);
	}
	
	/**
	 * Draw a sequence of fractions separated by operators, like "1 1/2 + 2 3/4"
	 * |___|___|___|...
	 */
	public void drawMixed(Canvas canvas, Matrix matrix) {
		// Widths are in units of size. A digit slot is 2/3 of a unit and an operator is one full
		// unit.
		float totalWidth = totalUnits();
		float size = fitSize(totalWidth);
		float xMargin = (bounds.width()-(totalWidth*size))/2;
		float yMargin = (bounds.height()-(2*size))/2;
		float line = bounds.top + yMargin + size;
		
		float xOffset = 0.0f;
		for (int i = 0; i<problem.numerators.length; i++) {
			int slots = Math.max(digitSlots(problem.numerators[i]),digitSlots(problem.denominators[i]));
			float x = bounds.left + xMargin + xOffset*size;
			float width = slots*2.0f/3.0f;
			
			// Do the wholes, if necessary
			if (problem.pieceCounts!=null && problem.pieceCounts[i]>0) {
				float wholeWidth = digitSlots(problem.pieceCounts[i])*2.0f/3.0f;
				cellBounds.set(x, bounds.top + yMargin, x + wholeWidth*size, line + size);
				drawDigits(canvas, matrix, problem.pieceCounts[i], size, cellBounds);
				xOffset += wholeWidth;
				x += wholeWidth*size;
			}
			
			// With a whole present and a zero numerator, the fraction part is skipped, so "2"
			// shows instead of "2 0/4". totalUnits uses the same rule; keep both in step.
			if (problem.pieceCounts==null || problem.pieceCounts[i]<=0 || problem.numerators[i]>0) {
				// Draw the real numerator
				cellBounds.set(x, bounds.top + yMargin, x + width*size, line);
				drawDigits(canvas, matrix, problem.numerators[i], size, cellBounds);
				
				// Draw the separator line
				canvas.drawLine(bounds.left + xMargin + xOffset*size, line-1*scale, bounds.left + xMargin + xOffset*size + width*size, line-1*scale, linePaint);
			
				// Draw the denominator
				cellBounds.set(x, bounds.top + yMargin + size, x + width*size, bounds.top + yMargin + 2*size);
				drawDigits(canvas, matrix, problem.denominators[i], size, cellBounds);
				xOffset += width;
			}
			
			// Draw the operator between operands
			cellBounds.set(bounds.left + xMargin + xOffset*size, bounds.top, bounds.left + xMargin + (xOffset+1)*size, bounds.bottom);
			if (i<problem.numerators.length-1) {
				drawOperator(canvas, matrix, size, cellBounds);
			}
			
			// Advance to the next operand of the equation
			xOffset++;
		}		
	}
	
	/**
	 * Draw the operator between two fractions
	 */
	protected void drawOperator(Canvas canvas, Matrix matrix, float size, RectF cellBounds) {
		if (problem.secondOperator==Operation.PLUS) {
			drawSymbol(canvas, matrix, plusBitmap, size, cellBounds);
		} else if (problem.secondOperator==Operation.MINUS) {
			drawSymbol(canvas, matrix, minusBitmap, size, cellBounds);
		} else if (problem.secondOperator==Operation.MUL) {
			drawSymbol(canvas, matrix, multBitmap, size, cellBounds);
		} else if (problem.secondOperator==Operation.DIV) {
			drawSymbol(canvas, matrix, divBitmap, size, cellBounds);
		} else if (problem.secondOperator==Operation.EQUALS) {
			drawSymbol(canvas, matrix, equalBitmap, size, cellBounds);
		}
	}
	
	/**
	 * Draw a number in the specified cell
	 */
	protected void drawDigits(Canvas canvas, Matrix matrix, int number, float size, RectF cellBounds) {
		// Only the last two decimal digits are drawn. 123 draws "23", and 105 draws "5".
		int high = (number%100)/10;
		int low = (number%10);
		float digitWidth = size/2.4f;
		// This scales a bitmap meant for baseSize*scale pixels to size. Example: baseSize*scale 60
		// and size 30 give 0.5.
		float factor = size/(baseSize*scale);
		float yOffset = (cellBounds.height()-size)/2;
		
		// Two digits, or one
		if (high!=0) {
			// The two digits overlap. The second is shifted size - digitWidth, so the pair is
			// 2*size - digitWidth wide and centred. Example: size 48 gives digitWidth 20, a shift
			// of 28 and a pair width of 76.
			matrix.setTranslate(cellBounds.left + (cellBounds.width()-2*size + digitWidth)/2, cellBounds.top + yOffset);
			matrix.preScale(factor, factor);
			canvas.drawBitmap(digits[high], matrix, bitmapPaint);
			// postTranslate runs after the scale, so this shift is in screen pixels.
			matrix.postTranslate(size-digitWidth, 0);
			canvas.drawBitmap(digits[low], matrix, bitmapPaint);
		} else {
			matrix.setTranslate(cellBounds.left + (cellBounds.width()-size)/2, cellBounds.top + yOffset);
			matrix.preScale(factor, factor);
			canvas.drawBitmap(digits[low], matrix, bitmapPaint);
		}
	}
	
	/**
	 * Draw the specified symbol in the specified cell using the other
	 * provided arguments
	 */
	protected void drawSymbol(Canvas canvas, Matrix matrix, Bitmap symbol, float size, RectF cellBounds) {
		matrix.setTranslate(cellBounds.left + (cellBounds.width()-size)/2, cellBounds.top + (cellBounds.height()-size)/2);
		float factor = size/(baseSize*scale);
		matrix.preScale(factor, factor);
		canvas.drawBitmap(symbol, matrix, bitmapPaint);
	}

	/**
	 * Compute the largest size that will allow the widget to display in
	 * the specified number of digit units
	 * @param digits
	 */
	protected float fitSize(float digits) {
		// Two rows must fit the height and `digits` units must fit the width. Example: 300x100
		// bounds with 4 units gives min(50, 75) = 50.
		return Math.min(bounds.height()/2, bounds.width()/digits);
	}
	
	/**
	 * Compute the total width, in digit units, of the sequence layout
	 */
	protected float totalUnits() {
		float totalWidth = 0;
		for (int i = 0; i<problem.numerators.length; i++) {
			// Do the fractional portions of this addend
			if (problem.pieceCounts!=null && problem.pieceCounts[i]>0) {
				totalWidth += digitSlots(problem.pieceCounts[i])*2.0f/3.0f;
				if (problem.numerators[i]>0) {
					totalWidth += Math.max(digitSlots(problem.numerators[i]), digitSlots(problem.denominators[i]))*2.0f/3.0f;
				}
			} else {
				totalWidth += Math.max(digitSlots(problem.numerators[i]), digitSlots(problem.denominators[i]))*2.0f/3.0f;
			}
			
			// Operators are one slot wide, there are n-1 of them
			if (i<problem.numerators.length-1) {
				totalWidth += 1.0f;
			}
		}
		return totalWidth;
	}
	
	/**
	 * Draw a whole number followed by a fraction, like "1 2/3"
	 */
	public void drawSplit(Canvas canvas, Matrix matrix) {
		float totalWidth = splitWidth();
		float size = fitSize(totalWidth);
		float digitWidth = digitSlots(problem.whole)*(2.0f/3)*size;
		float xMargin = (bounds.width()-(totalWidth*size))/2;
		float yMargin = (bounds.height()-2*size)/2;
		float line = bounds.top + yMargin + size;
		
		// Draw the whole number
		cellBounds.set(bounds.left + xMargin, bounds.top, bounds.left + xMargin + digitWidth, bounds.bottom);
		drawDigits(canvas, matrix, problem.whole, size, cellBounds);
		
		// Draw the fraction numerator
		cellBounds.set(bounds.left + xMargin + digitWidth, bounds.top + yMargin, bounds.right - xMargin, line);
		drawDigits(canvas, matrix, problem.remainder, size, cellBounds);
		
		// Draw the fraction bar
		canvas.drawLine(bounds.left + xMargin + digitWidth, line-1*scale, bounds.right - xMargin, line-1*scale, linePaint);
		
		// Draw the fraction denominator
		cellBounds.set(bounds.left + xMargin + digitWidth, line, bounds.right - xMargin, line + size);
		drawDigits(canvas, matrix, problem.partsPerWhole, size, cellBounds);
	}
	
	protected float splitWidth() {
		// Example: 1 3/4 gives 2/3 + 2/3 = 4/3 units.
		return (digitSlots(problem.whole)*2.0f/3.0f + Math.max(digitSlots(problem.remainder), digitSlots(problem.partsPerWhole))*2.0f/3.0f);
	}
}
