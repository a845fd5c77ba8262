package com.nortanor.tutor;

import com.nortanor.framework.Host;
import com.nortanor.multithread.Screen;
import com.nortanor.multithread.Task;

/**
 * One step of a lesson: it makes the scene that shows it.
 */
public interface Activity {

	Task createTask(Host host);

	default Screen create(Host host) {
		return (Screen) createTask(host);
	}
}
