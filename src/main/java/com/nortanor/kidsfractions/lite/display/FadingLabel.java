/*
 * Fades a text label and its dark rounded backdrop in, holds, then fades out; start() begins the
 * cycle, update(delta) drives alpha, and draw paints only while fading is set.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class FadingLabel extends TextLabel {
	volatile float elapsed, alpha;
	volatile boolean fading = false;
	Paint fill;

	public FadingLabel(String text, RectF bounds, float scale) {
		super(text, bounds, scale);
		paint.setTextSize(14f * scale);
		fill = new Paint();
		fill.setColor(-13421773);
		fill.setStyle(Paint.Style.FILL);
		fill.setAntiAlias(true);
	}

	public void start() {
		elapsed = 0;
		fading = true;
		alpha = 0;
	}

	/**
	 * Alpha rises 400 per unit of delta, capped at 255, until elapsed passes 5, then falls at the
	 * same rate; e.g. delta 0.1 adds 40 per call and caps after 7 calls. Once alpha reaches zero
	 * or below, fading clears in the same call, so draw never casts a negative alpha.
	 */
	public void update(float delta) {
		if (fading) {
			elapsed += delta;
			if (elapsed > 5) {
				alpha -= delta * 400;
				if (alpha <= 0) fading = false;
			} else {
				alpha = Math.min(255, alpha + delta * 400);
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		if (fading) {
			fill.setAlpha((int) alpha);
			canvas.drawRoundRect(bounds, 5f * scale, 5f * scale, fill);
			paint.setAlpha((int) alpha);
			super.draw(canvas, matrix);
		}
	}

	public void stop() {
		elapsed = 0;
		fading = false;
		alpha = 0;
	}
}
