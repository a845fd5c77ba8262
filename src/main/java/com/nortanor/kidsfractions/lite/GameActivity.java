package com.nortanor.kidsfractions.lite;

import com.nortanor.framework.Host;
import com.nortanor.multithread.Renderer;

/**
 * The lesson activity as the walkthrough sees it.
 */
public interface GameActivity extends Host {

	default Renderer getFrameClock() {
		return getRenderer();
	}

	default void onLessonComplete() {
		completeLesson();
	}
}
