package com.nortanor.lesson;

import com.nortanor.tutor.Activity;

/**
 * A lesson's problems.
 */
public interface ProblemSet {

	int getProblemCount();

	/**
	 * @return the problem being worked on
	 */
	Activity current();
}
