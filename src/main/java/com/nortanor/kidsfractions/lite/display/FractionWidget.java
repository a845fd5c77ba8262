/*
 * Base for touchable widgets built around one Fraction. The digit and operator bitmaps are static
 * and loaded once for all widgets. setBounds must run before touch handling or reset, because it
 * creates bounds and sets pointerId to -1; the int field otherwise starts at 0, so touchDown would
 * refuse. touchDown and touchUp track one pointer and report a tap that starts and ends inside
 * bounds.
 */
package com.nortanor.kidsfractions.lite.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.model.DigitDrawables;
import com.nortanor.kidsfractions.lite.model.Fraction;

public abstract class FractionWidget {

	public static Bitmap[] digits;
	public static Bitmap plusBitmap;
	public static Bitmap minusBitmap;
	public static Bitmap multBitmap;
	public static Bitmap divBitmap;
	public static Bitmap equalBitmap;
	public static Bitmap pointerBitmap;
	public static int baseSize = 100;
	/** The widget's fraction, also read as fraction and value. */
	public final Fraction problem, fraction, value;
	public RectF bounds;
	public RectF homeBounds;
	protected volatile int pointerId;
	protected float scale;
	
	public FractionWidget(Fraction problem) {
		this.problem = fraction = value = problem;
	}

	public static void ensureBitmaps(Context context, float scale) {
		// Only digits is checked, so the scale of the first call fixes the size of every shared
		// bitmap.
		if (digits == null) {
			loadBitmaps(context, scale);
		}
	}

	protected static void loadBitmaps(Context context, float scale) {
		digits = new Bitmap[10];
		Resources res = context.getResources();
		// With scale 1.5, each bitmap is 150 pixels square and the pointer is 75.
		int size = Math.round(baseSize * scale);
		for (int n = 0; n < 10; ++n) {
			digits[n] = BitmapLoader.load(res, DigitDrawables.drawableForDigit(n), size, size);
		}

		plusBitmap = BitmapLoader.load(res, R.drawable.plus, size, size);
		minusBitmap = BitmapLoader.load(res, R.drawable.minus, size, size);
		multBitmap = BitmapLoader.load(res, R.drawable.mult, size, size);
		divBitmap = BitmapLoader.load(res, R.drawable.div, size, size);
		equalBitmap = BitmapLoader.load(res, R.drawable.equal, size, size);
		pointerBitmap = BitmapLoader.load(res, R.drawable.pointer, size / 2, size / 2);
	}

	public void reset() {
		bounds.set(homeBounds);
	}

	public abstract void draw(Canvas canvas,
			Matrix matrix);

	public void setBounds(float l, float t, float r, float b, float scale) {
		this.bounds = new RectF(l, t, r, b);
		homeBounds = new RectF(bounds);
		this.scale = scale;
		pointerId = -1;
	}

	public void setBounds(RectF bounds, float scale) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, scale);
	}

	public boolean touchDown(int x, int y, int pointerId) {
		if (this.pointerId < 0) {
			if (bounds.contains(x, y)) {
				this.pointerId = pointerId;
				return true;
			}
		}
		return false;
	}

	/**
	 * Even-odd ray test: each edge that crosses the horizontal line through y to the right of x
	 * flips inside. For the square (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the edge
	 * at x=10 counts, so the result is true.
	 */
	protected boolean pointInPolygon(PointF[] pps, float x, float y) {
		boolean inside = false;
		int j = pps.length - 1;
		for (int i = 0; i < pps.length; ++i) {
			if (((pps[i].y > y) != (pps[j].y > y))
					&& (x < (pps[j].x - pps[i].x) * (y - pps[i].y) / (pps[j].y - pps[i].y) + pps[i].x)) {
				if (inside) {
					inside = false;
				}
				else {
					inside = true;
				}
			}
			j = i;
		}
		return inside;
	}
	
	public abstract void update(float dt);

	public void touchMove(int x, int y, int pointerId) {
	}

	public boolean setSelectedValue(int value) {
		return false;
	}
	
	public boolean isCorrect() {
		return false;
	}

	public boolean touchUp(int x, int y, int pointerId) {
		// A release frees the pointer even when it lands outside, but only an inside release
		// counts as a tap.
		if (this.pointerId == pointerId) {
			this.pointerId = -1;
			if (bounds.contains(x, y)) {
				return true;
			}
		}
		return false;
	}
}
