package com.nortanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the mistakes that lessons write to the default preferences.
 */
public class MistakesTracker {

	private final SharedPreferences preferences;

	public MistakesTracker(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Writes what is pending to storage before returning.
	 */
	public void save() {
		preferences.edit().commit();
	}
}
