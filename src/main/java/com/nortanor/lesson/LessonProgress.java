package com.nortanor.lesson;

import android.content.Context;

import com.nortanor.tutor.Topic;

/**
 * A lesson's saved progress: its problems, the ones completed and the stickers earned.
 */
public interface LessonProgress extends Topic {

	int getProblemCount();

	int getSegmentCount();

	int getBadgeResource(Context context);

	int getStickers(Context context);

	int getCompleted(Context context);

	@Override
	default int getErrorCount(Context context) {
		return getStickers(context);
	}

	@Override
	default int getErrorBarSize(Context context) {
		return getBadgeResource(context);
	}

	default int getProgress(Context context) {
		return getCompleted(context);
	}

	default int getLength() {
		return getProblemCount();
	}
}
