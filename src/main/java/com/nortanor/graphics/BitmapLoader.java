package com.nortanor.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads drawables at the size they are drawn at.
 */
public class BitmapLoader {

	public static Bitmap load(Resources res, int id, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
	}

	/**
	 * @return the drawable's width and height, without decoding it
	 */
	public static int[] getSize(Resources res, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);
		return new int[] { options.outWidth, options.outHeight };
	}
}
