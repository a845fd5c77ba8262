package com.nortanor.util;

import com.nortanor.framework.BaseScene;
import com.nortanor.framework.Host;
import com.nortanor.multithread.Screen;

/**
 * Saves the mistakes of the host's lesson. The lesson commits each one to the default preferences
 * as it writes it.
 */
public class MistakesTracker {

	private final Host host;

	public MistakesTracker(Host host) {
		this.host = host;
	}

	/**
	 * Writes the pending mistake of the question on screen before returning.
	 */
	public void save() {
		Screen screen = host.getCurrentScreen();
		if (screen instanceof BaseScene) ((BaseScene) screen).savePending();
	}
}
