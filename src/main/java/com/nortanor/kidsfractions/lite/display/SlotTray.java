/*
 * Grid of denominator times groupCount slots, each holding 0, 1 or 2 and drawn as a base bitmap
 * with the matching icon. A release inside a slot selects it, setSelectedValue writes into the
 * selected slot, and isCorrect counts the ones and twos against the problem. setBounds must run
 * before draw, reset or isCorrect, because it allocates values and slots and lays them out over
 * alternately colored group panels.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Operation;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class SlotTray extends FractionWidget {

	RectF[] slots;
	RectF[] panels;
	static int slotSize = 56;
	static int slotHeight = 90;
	static int iconSize = 74;
	AtomicInteger selected = new AtomicInteger();
	AtomicIntegerArray values;
	Bitmap oneBitmap;
	Bitmap twoBitmap;
	Bitmap baseBitmap;
	Paint panelPaint;
	int slotCount;
	int groupCount;
	
	public SlotTray(Fraction problem, int groupCount, Bitmap base, Bitmap one, Bitmap two) {
		super(problem);
		oneBitmap = one;
		twoBitmap = two;
		slotCount = problem.denominator * groupCount;
		baseBitmap = base;
		this.groupCount = groupCount;
		
		panelPaint = new Paint();
		panelPaint.setStyle(Paint.Style.FILL);
		panelPaint.setColor(0xff666666);
		panelPaint.setAntiAlias(true);
	}

	@Override
	public void reset() {
		// Clears the slot values only; bounds and the current selection are left as they are.
		for (int i = 0; i < values.length(); ++i) {
			values.set(i, 0);
		}
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		for (int i = 0; i < panels.length; ++i) {
			if (i % 2 == 0) {
				panelPaint.setColor(0xff786721);
			}
			else {
				panelPaint.setColor(0xff677821);
			}
			canvas.drawRoundRect(panels[i], 10 * scale, 10 * scale, panelPaint);
		}
		for (int n = 0; n < slots.length; ++n) {
			// The base bitmap is bottom-aligned to an iconSize*scale box centered in the slot, and
			// the 1 or 2 icon is drawn at that box's top. Both use the base width for horizontal
			// centering.
			matrix.setTranslate(slots[n].left + (slots[n].width() - baseBitmap.getWidth()) / 2, slots[n].top + (slots[n].height() - iconSize * scale) / 2 + iconSize * scale - baseBitmap.getHeight());
			canvas.drawBitmap(baseBitmap, matrix, null);
			matrix.setTranslate(slots[n].left + (slots[n].width() - baseBitmap.getWidth()) / 2, slots[n].top + (slots[n].height() - iconSize * scale) / 2);
			if (values.get(n) == 1) {
				canvas.drawBitmap(oneBitmap, matrix, null);
			}
			if (values.get(n) == 2) {
				canvas.drawBitmap(twoBitmap, matrix, null);
			}
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointerId) {
		// Any new touch clears the selection, even one this tray does not claim.
		selected.set(-1);
		if (this.pointerId < 0) {
			if (bounds.contains(x, y)) {
				this.pointerId = pointerId;
				return true;
			}
		}
		return false;
	}
	
	protected int slotAt(int x, int y) {
		for (int n = 0; n < slots.length; ++n) {
			if (slots[n].contains(x, y)) {
				return n;
			}
		}
		return - 1;
	}

	@Override
	public void update(float dt) {
	}
	
	@Override
	public void setBounds(float l, float t, float r, float b, float scale) {
		super.setBounds(l, t, r, b, scale);
		
		values = new AtomicIntegerArray(slotCount);
		slots = new RectF[slotCount];
		
		layoutSlots();
	}

	protected void layoutRow(int count) {

		// Slots are spaced by pitch, with half a pitch at each end. Width 400, scale 1 and count 4
		// give w 56 and pitch 44, so the slots start at 22, 122, 222 and 322.
		float w = slotSize * scale, h = slotHeight * scale;

		float top = (bounds.height() - slotHeight * scale)/ 2;

		float pitch = (bounds.width() - count * w) / count;
		for (int n = 0; n < count; ++n) {
			slots[n] = new RectF(bounds.left + (0.5f + n) * pitch + n * w, bounds.top + top, 
					bounds.left + (0.5f + n) * pitch + (n + 1) * w, bounds.top + top + h);
		}
	}

	protected void layoutTwoRows(int row1Count, int row2Count) {
		float w = slotSize * scale, h = slotHeight * scale;
		
		// The pair of rows is centered vertically, and the second row starts one slotHeight lower.
		float top = (bounds.height() - slotHeight * 2 * scale) / 2;

		int n;
		
		// Both rows use the pitch of the second row, which holds the extra slot when the count is
		// odd.
		float pitch = (bounds.width() - row2Count * w) / row2Count;
		float inset = pitch / 2;
		for (n = 0; n < row1Count; ++n) {
			slots[n] = new RectF(bounds.left + inset + n * pitch + n * w, bounds.top + top, 
					bounds.left + inset + n * pitch + (n + 1) * w, bounds.top + top + h);
		}

		top += slotHeight * scale;
		pitch = (bounds.width() - row2Count * w) / row2Count;
		inset = pitch / 2;
		for (n = 0; n < row2Count; ++n) {
			slots[n + row1Count] = new RectF(bounds.left + inset + n * pitch + n * w, bounds.top + top, 
					bounds.left + inset + n * pitch + (n + 1) * w, bounds.top + top + h);
		}
	}
	
	protected void layoutSlots() {
		// Up to four slots fit in one row. More slots split with the smaller half on top, so 5
		// slots become 2 over 3.
		if (slotCount <= 4) {
			layoutRow(slotCount);
		}
		else {
			layoutTwoRows(slotCount / 2, slotCount - slotCount / 2);
		}
		panels = new RectF[groupCount];
		float groupWidth = bounds.width() / groupCount;
		// Example: width 400, 6 slots and scale 1 give (400 - 168) / 12, about 19.3 trimmed from
		// each side of every group panel.
		float groupInset = (bounds.width() - slotCount * slotSize * scale / 2) / (slotCount * 2); 
		for (int g = 0; g < groupCount; ++g) {
			panels[g] = new RectF(bounds.left + g * groupWidth + groupInset, bounds.top, bounds.left + (g + 1) * groupWidth - groupInset, bounds.bottom);
		}
	}

	@Override
	public void touchMove(int x, int y, int pointerId) {
		if (this.pointerId == pointerId) {
		}
	}

	@Override
	public boolean setSelectedValue(int value) {
		boolean changed = false;
		// Returns true only when a slot is selected and its value actually changes; with the
		// selection at -1, nothing is written.
		if (selected.get() >= 0 && values.get(selected.get()) != value) {
			values.set(selected.get(), value);
			changed = true;
		}
		return changed;
	}

	@Override
	public boolean isCorrect() {
		boolean correct = false;
		int ones = 0, twos = 0;
		for (int i = 0; i < slots.length; ++i) {
			if (values.get(i) == 1) {
				++ones;
			}
			else if (values.get(i) == 2) {
				++twos;
			}
		}
		// Without numerators, only the ones are compared with the problem. Otherwise the second
		// operator decides how ones and twos map onto its two parts, and any other operator leaves
		// the result false.
		if (! problem.hasNumerators()) {
			correct = problem.equalsRatio(ones, problem.denominator);
		}
		else {
			if (problem.secondOperator == Operation.PLUS) {
				correct = problem.matchesPart(0, ones, problem.denominator)
					&& problem.matchesPart(1, twos, problem.denominator);
			}
			else if (problem.secondOperator == Operation.MINUS) {
				// For subtraction, all filled slots must match the first part and the twos the
				// second.
				correct = problem.matchesPart(0, ones + twos, problem.denominator)
					&& problem.matchesPart(1, twos, problem.denominator);
			}
			else if (problem.secondOperator == Operation.DIV) {
				correct = problem.equalsRatio(ones, problem.denominator)
					&& problem.equalsRatio(twos, problem.denominator);
			}
			else if (problem.secondOperator == Operation.MUL) {
				correct = problem.equalsRatio(ones, problem.denominator);
			}
		}
		return correct;
	}

	@Override
	public boolean touchUp(int x, int y, int pointerId) {
		// The pointer is freed on any release, whatever its id, and the slot under the release
		// point becomes selected.
		this.pointerId = -1;
		if (bounds.contains(x, y)) {
			int slotIndex = slotAt(x, y);
			if (slotIndex >= 0) {
				selected.set(slotIndex);
				return true;
			}
		}
		return false;
	}	
}
