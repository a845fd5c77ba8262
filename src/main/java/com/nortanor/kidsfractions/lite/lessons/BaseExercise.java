/*
 * Walks a learner through an ordered activity array for one Lesson topic, keeping the current
 * index in position and reporting progress to that topic. attachContext must come first: it reads
 * the stored attempt count as the starting position and keeps the context that setPosition,
 * persistProgress and completeActivity later pass to the topic.
 */
package com.nortanor.kidsfractions.lite.lessons;

import android.content.Context;

import com.nortanor.kidsfractions.lite.Lesson;
import com.nortanor.tutor.Activity;
import com.nortanor.tutor.ActivitySequence;
import com.nortanor.tutor.Topic;

public abstract class BaseExercise implements ActivitySequence {

	Activity[] activities;
	Activity defaultActivity;

	Context context;
	volatile int position = 0;

	Lesson topic;

	@Override
	public int getActivityCount() {
		return activities.length;
	}

	public void setPosition(int pos) {
		// The position moves only when the topic accepts the new value for this context.
		if (topic.initAttempts(context, pos)) {
			this.position = pos;
		}
	}

	public void attachContext(Context cxt) {
		position = topic.getAttempts(cxt);
		context = cxt;

	}

	public void persistProgress(boolean mistake) {
		if (mistake) {
			topic.setMistakeFlag(position, context);
		} else {
			topic.clearMistakeFlag(position, context);
		}
	}

	public Activity getDefaultActivity() {
		return defaultActivity;
	}

	@Override
	public Activity getCurrentActivity() {
		Activity a;
		// position -1 selects the default activity
		if (position == -1) {
			a = defaultActivity;
		} else {
			a = activities[position];
			// A rotator is unwrapped to its currently indexed entry instead of being returned
			// itself.
			if (a instanceof ActivityRotator) {
				ActivityRotator r = (ActivityRotator) a;
				a = r.activities[r.index];
			}
		}
		return a;
	}

	@Override
	public void completeActivity() {
		topic.recordCompletion(context);
		position++;
	}

	public boolean isFinished() {
		return position == activities.length;
	}

	public Topic getTopic() {
		return topic;
	}

}
