/*
 * Draws up to four small icons along the bottom of the inherited frame, one for each unit of
 * count. While a drag is under way, one icon leaves the row, and drawOverlay draws it 1.2 times
 * larger, centred on the drag point.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class StarRow2 extends DraggablePiece {

	public StarRow2(Bitmap activeSprite,
			Bitmap inactiveSprite, Bitmap cellSprite, RectF rect, int index, float scale) {
		super(activeSprite, inactiveSprite, cellSprite, rect, index, scale);
		iconSize = 20 * scale;
        iconHeight = iconSize;
        max = 4;
        iconScale = iconHeight / cellSprite.getHeight();
        area = new RectF(rect.left, rect.bottom - (3 * iconHeight), rect.right, rect.bottom);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
	}
	float iconSize;
	float iconScale;
	float iconHeight;
	Paint paint;
	/**
	 * Set from the inherited extraBitmap after super() returns; the constructor reads its
	 * parameter of the same name instead.
	 */
	Bitmap cellSprite = extraBitmap;
	@Override
	protected void drawContent(Canvas canvas, Matrix matrix) {
		int count = this.count;
		if(dragging) count--;
		float padding = 2 * scale;
		float iconWidth = iconSize + padding;
		// Centres on the full count even while one icon is dragged, so the rest stay in place.
		// Example: width 200, scale 1, count 3: (200 - 64) / 2 = 68, so the icons sit at 68, 90
		// and 112.
		float offset = (frame.width() - (iconWidth * this.count - padding)) / 2;
		for(int i=0; i < count && i < max; i++) {
			matrix.setTranslate(frame.left + offset + i * padding + i*iconSize, 
					frame.bottom - ((i/4) + 1) * iconHeight);
			matrix.preScale(iconScale, iconScale);
			canvas.drawBitmap(cellSprite, matrix, paint);
		}
	}

	@Override
	public void drawOverlay(Canvas canvas, Matrix matrix) {
		if(dragging && count > 0) {
			matrix.setTranslate(dragX - cellSprite.getWidth() * iconScale * 1.2f / 2 , dragY - iconScale * 1.2f * cellSprite.getHeight() / 2);
			matrix.preScale(iconScale * 1.2f, iconScale * 1.2f);
			canvas.drawBitmap(cellSprite, matrix, paint);
		}
	}
	
	
}
