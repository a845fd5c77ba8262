/*
 * Draws one string centred in a rectangle and splits it over two lines at a space when it is wider
 * than the rectangle. The width is measured when the label is built, and a negative textX is what
 * makes draw wrap.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextLabel {
	String text;
	float textX;
	Paint paint;
	RectF bounds;
	float scale;
	public TextLabel(String text, RectF bounds, float scale) {
		super();
		this.text = text;
		this.paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFF6D5);
		paint.setTextSize(14*scale);
		this.bounds = bounds;
		this.scale = scale;
		float w = paint.measureText(text);
		textX = (bounds.width() - w) /2;
	}
	
	public TextLabel(String text, RectF bounds, float scale, boolean bigger) {
		this(text, bounds, scale);
		if(bigger) {
			paint.setTextSize(28 * scale);
			float w = paint.measureText(text);
			textX = (bounds.width() - w) / 2;
		}
	}

	protected void drawWrapped(Canvas canvas)  {
		if(text.length() == 0) {
			return;
		}
		int i = 0;
		// Finds the shortest prefix whose width reaches the box width; if none does, the text is
		// drawn on one line.
		while(i < text.length()) {
			i++;
			if(paint.measureText(text, 0, i) >= bounds.width()) break; 
		}
		if(i >= text.length() || i<=0) {
			canvas.drawText(text, bounds.left + textX, bounds.top + (bounds.height() *3 / 5), paint);
			return;
		}
		// Steps back to the nearest space at or before the break and keeps that space on line one.
		// Example: a break at 9 with a space at 6 puts characters 0 to 6 first.
		while(text.charAt(i) != ' ' && i > 0) {
			i--;
		}
		float x;
		x = paint.measureText(text, 0, i + 1);
		canvas.drawText(text, 0, i + 1, bounds.left + (bounds.width() - x) /2, bounds.top + (bounds.height() * 2 /5), paint);
		x = paint.measureText(text, i + 1 , text.length());
		canvas.drawText(text, i + 1 , text.length(), bounds.left + (bounds.width() - x) / 2, bounds.top + (bounds.height() * 4/5), paint);
	}
	
	public void draw(Canvas canvas, Matrix matrix) {
		if(textX < 0) {
			drawWrapped(canvas);
		} else {
			canvas.drawText(text, bounds.left + textX, bounds.top + (bounds.height() *3 / 5), paint);
		}
	}
}
