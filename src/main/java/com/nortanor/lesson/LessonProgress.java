package com.nortanor.lesson;

import android.content.Context;

import com.nortanor.tutor.Topic;

/**
 * A lesson's saved progress: its problems, the ones completed and the stickers earned.
 */
public interface LessonProgress extends Topic {

	int getProblemCount();

	int getSegmentCount();

	int getCompleted(Context context);
}
