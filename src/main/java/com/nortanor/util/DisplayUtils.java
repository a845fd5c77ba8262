package com.nortanor.util;

import android.util.DisplayMetrics;

public class DisplayUtils {

	/**
	 * @return the screen's density, made smaller where a 480 x 320 dp area would not fit
	 */
	public static float getDensity(DisplayMetrics metrics) {
		return Math.min(metrics.density, Math.min(metrics.widthPixels / 480f, metrics.heightPixels / 320f));
	}

	public static int dpToPx(int dp, float density) {
		return Math.round(dp * density);
	}
}
