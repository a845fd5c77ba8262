package com.nortanor.tutor;

import android.content.Context;

/**
 * The saved progress behind a lesson.
 */
public interface Topic {

	/**
	 * @return the stickers earned, 0 to 2
	 */
	int getStickers(Context context);

	/**
	 * @return the drawable of the badge
	 */
	int getBadgeResource(Context context);
}
