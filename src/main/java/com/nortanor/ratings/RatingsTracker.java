/*
 * Holds one shared tracker whose two sound effects wrap the player's twinkle and burst sounds,
 * which BaseScene takes as its start and end effects. getInstance returns null until init runs,
 * and each init replaces the instance.
 */
package com.nortanor.ratings;

import android.content.res.Resources;

import com.nortanor.sound.SoundEffect;
import com.nortanor.sound.SoundPlayer;

/**
 * Rewards the child as scenes start and are solved.
 */
public class RatingsTracker {

	private static RatingsTracker instance;

	public final SoundEffect startEffect;
	public final SoundEffect endEffect;

	private RatingsTracker(SoundPlayer sounds) {
		startEffect = new SoundEffect(sounds, sounds.getTwinkleSound());
		endEffect = new SoundEffect(sounds, sounds.getBurstSound());
	}

	public static void init(float density, int width, int height, Resources res, SoundPlayer sounds) {
		instance = new RatingsTracker(sounds);
	}

	public static RatingsTracker getInstance() {
		return instance;
	}
}
