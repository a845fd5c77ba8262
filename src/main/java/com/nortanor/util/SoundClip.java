package com.nortanor.util;

/**
 * A sound clip to play, with its length.
 */
public interface SoundClip {

	/**
	 * @return the length in milliseconds
	 */
	int getDuration();

	int getResourceId();
}
