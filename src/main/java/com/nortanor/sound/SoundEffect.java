package com.nortanor.sound;

/**
 * One of a player's sounds, to play on an event.
 */
public class SoundEffect {

	private final SoundPlayer player;
	private final int soundId;

	public SoundEffect(SoundPlayer player, int soundId) {
		this.player = player;
		this.soundId = soundId;
	}

	public void play() {
		player.playSound(soundId);
	}
}
