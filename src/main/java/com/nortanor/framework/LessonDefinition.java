package com.nortanor.framework;

/**
 * The lesson a host runs, as its scenes see it.
 */
public interface LessonDefinition {

	/**
	 * Records the current activity as done and moves on to the next one.
	 */
	void completeActivity();
}
