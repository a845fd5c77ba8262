package com.nortanor.base;

import com.nortanor.framework.Host;
import com.nortanor.multithread.Scene;
import com.nortanor.multithread.Task;
import com.nortanor.tutor.Activity;

/**
 * An activity shown by a scene of its own.
 */
public interface Question extends Activity {

	Scene createScene(Host host);

	@Override
	default Task createTask(Host host) {
		return createScene(host);
	}
}
