package com.nortanor.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays clips one at a time, as a voice speaks: a new clip cuts off the one before.
 */
public class SoundPlayer {

	private final Context context;
	private MediaPlayer voice;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	public synchronized void play(SoundClip clip) {
		if (voice != null)
			voice.release();
		// null when the clip can't be played
		voice = MediaPlayer.create(context, clip.getResourceId());
		if (voice != null)
			voice.start();
	}
}
