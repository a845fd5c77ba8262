package com.nortanor.sound;

/**
 * Plays the app's loaded sound effects by id.
 */
public interface SoundPlayer {

	void playSound(int soundId);

	void playSoundNow(int soundId);

	int getShootSound();

	int getBurstSound();

	int getLaunchSound();

	int getTwinkleSound();

	int getSecondTwinkleSound();

	int getSecondBurstSound();
}
