package com.nortanor.tutor;

import com.nortanor.framework.LessonDefinition;
import com.nortanor.lesson.ProblemSet;

/**
 * A lesson's activities in order, with the position of the one to do next.
 */
public interface ActivitySequence extends LessonDefinition, ProblemSet {

	int getActivityCount();

	Activity getCurrentActivity();

	/**
	 * The activity to show next: once completeActivity has moved on, the current one.
	 */
	default Activity getNextActivity() {
		return getCurrentActivity();
	}

	@Override
	default Activity current() {
		return getCurrentActivity();
	}

	@Override
	default int getProblemCount() {
		return getActivityCount();
	}
}
