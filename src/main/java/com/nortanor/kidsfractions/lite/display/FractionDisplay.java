/*
 * Builds a signed sum of fractions from toggle calls and draws it centered under a background
 * image inside fixed bounds. togglePlus and toggleMinus edit the entries list. measureEntries sums
 * widths by the same rules drawEntry uses, so drawContent can center the expression before drawing
 * it. matchesEntry and canFit compare a given fraction against the whole list.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.Operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FractionDisplay {
	/**
	 * Raw list of Fraction objects made by copy(); list order is draw order, and only entries
	 * after the first get a sign.
	 */
	List entries;
	RectF bounds;
	float scale;
	Bitmap iconImage, bottomImage;
	Paint linePaint, textPaint;

	public FractionDisplay(Bitmap iconImage, Bitmap bottomImage, RectF bounds, float scale) {
		this.bounds = bounds;
		this.iconImage = iconImage;
		this.bottomImage = bottomImage;
		this.scale = scale;
		textPaint = new Paint();
		textPaint.setColor(-4438);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setTextSize(10f * scale);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(1f * scale);
		entries = new ArrayList<Fraction>();
	}

	/** Draw fraction at a location. */
	private float drawEntry(Canvas canvas, Fraction entry, boolean sign, float x, float y) {
		// Returns the width it drew so drawContent can advance x. A positive whole part switches
		// to remainder over partsPerWhole, so a remainder of zero leaves only the whole number.
		int number = entry.numerator;
		int parts = entry.denominator;
		float width = 0;
		if (sign) {
			// A negative operator value prints a minus; zero or positive prints a plus.
			if (entry.operator.getValue() < 0) {
				String minuss = " - ";
				width += textPaint.measureText(minuss);
				canvas.drawText(minuss, x, y, textPaint);
			} else {
				String pluss = " + ";
				width += textPaint.measureText(pluss);
				canvas.drawText(pluss, x, y, textPaint);
			}
		}
		x += width;

		if (entry.whole > 0) {
			String wholes = String.valueOf(entry.whole);
			canvas.drawText(wholes, x, y, textPaint);
			float wholew = textPaint.measureText(wholes);
			width += wholew;
			number = entry.remainder;
			parts = entry.partsPerWhole;
			x += wholew;
		}
		if (number > 0) {
			String numbers = String.valueOf(number);
			String partss = String.valueOf(parts);
			float nsw = textPaint.measureText(numbers);
			float nbw = Math.max(nsw, textPaint.measureText(partss));
			// Numerator and denominator are centered over the wider of the two; e.g. widths 6 and
			// 12 give a 12-wide bar with the numerator shifted right by 3.
			canvas.drawText(numbers, x + (nbw - nsw) / 2f, y - 5 * scale, textPaint);
			canvas.drawLine(x, y - 3 * scale, x + nbw, y - 3 * scale, linePaint);

			canvas.drawText(partss, x + (nbw - textPaint.measureText(partss)) / 2f, y + 6 * scale, textPaint);
			x += nbw;
			width += nbw;
		}
		return width;
	}

	/** Get total width of the expression. */
	private float measureEntries() {
		float width = 0;
		String minuss = " - ";
		String pluss = " + ";
		for (int q = 0; q < entries.size(); q++) {
			Fraction entry = (Fraction) entries.get(q);
			int number = entry.numerator;
			int parts = entry.denominator;
			if (entry.whole > 0) {
				String wholes = String.valueOf(entry.whole);
				width += textPaint.measureText(wholes);
				number = entry.remainder;
				parts = entry.partsPerWhole;
			}
			// Adds the sign width after the whole part, not before it as drawEntry does, but the
			// total is the same, so centering stays exact.
			if (q != 0) {            // sign
				if (entry.operator.getValue() < 0) {
					width += textPaint.measureText(minuss);
				} else {
					width += textPaint.measureText(pluss);
				}
			}
			if (number > 0) {
				String partss = String.valueOf(parts);
				String numbers = String.valueOf(number);
				width += Math.max(textPaint.measureText(partss), textPaint.measureText(numbers));
			}
		}
		return width;
	}

	public void clear() {
		entries.clear();
	}

	public void drawIcon(Canvas canvas, Matrix matrix) {
		matrix.setTranslate(bounds.left + (bounds.width() - iconImage.getWidth()) / 2f, bounds.top + (bounds.height() - iconImage.getHeight()) / 2f);
		canvas.drawBitmap(iconImage, matrix, null);
	}

	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	public boolean matchesEntry(Fraction fraction) {
		return fraction.equalsSum(entries);
	}

	public void drawContent(Canvas canvas, Matrix matrix) {
		// Places bottomImage at the same offset drawIcon computes from the icon's size.
		matrix.setTranslate(bounds.left + (bounds.width() - iconImage.getWidth()) / 2f, bounds.top + (bounds.height() - iconImage.getHeight()) / 2f);
		canvas.drawBitmap(bottomImage, matrix, null);
		float dx = 0;
		if (entries.size() > 0) {
			float drawWidth = measureEntries();
			// The start x is chosen so the measured expression is centered horizontally; the
			// baseline sits 50 scaled units above the bottom edge.
			float x = bounds.left + (bounds.width() - drawWidth) / 2f;
			float y = bounds.bottom - 50f * scale;
			for (int i = 0; i < entries.size(); i++) {
				dx += drawEntry(canvas, (Fraction) entries.get(i), i != 0, x + dx, y);
			}
		}
	}

	public void togglePlus(Fraction entry) {
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			Fraction tmp = (Fraction) it.next();
			// Adding a fraction first cancels a matching entry of the opposite sign; only the
			// first match is removed and nothing is added.
			if (tmp.sameAs(entry) && tmp.operator.getValue() < 0) {
				it.remove();
				return;
			}
		}
		// The operator is set on the object copy() returns, not on the caller's entry.
		Fraction added = entry.copy();
		added.operator = Operation.PLUS;
		entries.add(added);
	}

	public void toggleMinus(Fraction entry) {
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			Fraction tmp = (Fraction) it.next();
			if (tmp.sameAs(entry) && tmp.operator.getValue() > 0) {
				it.remove();
				return;
			}
		}
		Fraction added = entry.copy();
		added.operator = Operation.MINUS;
		entries.add(added);
	}

	public boolean canFit(Fraction entry) {
		// True when compareToSum against the current entries returns zero or less.
		return entry.compareToSum(entries) <= 0;
	}
}
