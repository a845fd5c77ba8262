package com.nortanor.multithread;

import com.nortanor.framework.Host;

/**
 * A screen shown by a host.
 */
public abstract class Scene extends Screen {

	protected final Host host;

	public Scene(Host host) {
		this.host = host;
	}

	/**
	 * Starts the scene over.
	 */
	public void restart() {
	}

	public void release() {
	}

	@Override
	public void onResume() {
		restart();
	}

	@Override
	public void onPause() {
		release();
	}
}
