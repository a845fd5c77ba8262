package com.nortanor.common;

import com.nortanor.util.SoundClip;

/**
 * A sound in res/raw, with its length.
 */
public abstract class RawResource implements SoundClip {

	protected int resourceId;

	/**
	 * @return the length in milliseconds
	 */
	public abstract int getSize();

	@Override
	public int getDuration() {
		return getSize();
	}

	@Override
	public int getResourceId() {
		return resourceId;
	}
}
