package com.nortanor.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortanor.framework.BaseScene;
import com.nortanor.framework.Host;
import com.nortanor.multithread.Screen;

/**
 * Keeps the mistakes that lessons write to the default preferences.
 */
public class MistakesTracker {

	private final SharedPreferences preferences;
	private final Host host;

	public MistakesTracker(Host host) {
		this.host = host;
		preferences = PreferenceManager.getDefaultSharedPreferences(host.getContext());
	}

	/**
	 * Writes what is pending to storage before returning: the mistake of the question on screen,
	 * then the preferences.
	 */
	public void save() {
		Screen screen = host.getCurrentScreen();
		if (screen instanceof BaseScene) ((BaseScene) screen).savePending();
		preferences.edit().commit();
	}
}
