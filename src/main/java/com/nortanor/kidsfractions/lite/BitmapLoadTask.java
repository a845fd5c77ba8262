/*
 * Loads a LessonButton's icons off the UI thread and then asks the button to redraw. Results go
 * straight into the button's package fields, and iconsLoaded is set last; onDraw checks that flag
 * before drawing either icon.
 */
package com.nortanor.kidsfractions.lite;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.nortanor.graphics.BitmapLoader;

/**
 * This task loads the bitmaps asynchronously
 * 
 */
class BitmapLoadTask extends AsyncTask<Void, Void, Void> {

	final LessonButton button;

	BitmapLoadTask(LessonButton button) {
		this.button = button;
	}

	@Override
	protected Void doInBackground(Void... v) {
		Resources r = button.getResources();
		if (button.iconRes >= 0) {
			// The main icon is 3:2. At scale 1.0 it is 60 tall and 90 wide. A negative resource id
			// skips it.
			int height = Math.round(60 * button.scale);
			int width = height * 3 / 2;
			button.iconBitmap = BitmapLoader.load(r, button.iconRes, width, height);
		}

		if (button.secondIconRes >= 0) {
			int width = Math.round(75 * button.scale);
			int height = width;
			button.secondIconBitmap = BitmapLoader.load(r, button.secondIconRes, width, height);
		}
		
		// Set only after both loads have run. onDraw draws neither icon until this flag is true.
		button.iconsLoaded = true;
		return null;
	}

	/**
	 * Invalidates the view to signal the icons are loaded
	 */
	@Override
	protected void onPostExecute(Void v) {
		// Runs on the UI thread and schedules onDraw, which now finds iconsLoaded set.
		button.postInvalidate();
	}

}
