/*
 * Forwards task creation to the entry of activities chosen by index, so which activity runs can
 * change between calls.
 */
package com.nortanor.kidsfractions.lite.lessons;

import com.nortanor.multithread.Task;
import com.nortanor.tutor.Activity;
import com.nortanor.framework.Host;

public class ActivityRotator implements Activity {

	public volatile int index;
	public Activity[] activities;

	@Override
	public Task createTask(Host host) {
		return activities[index].createTask(host);
	}

}
