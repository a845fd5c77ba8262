/*
 * Process-wide sound player. load builds one SoundPool, loads every effect once and keeps the
 * returned sample ids; getInstance returns that instance, or null until load has run. Callers use
 * the named play methods, or the SoundPlayer getters, whose ids they pass to playSound. playSound
 * drops a request made within 10 ms of the last sound started, playSoundNow does not check the
 * time, and both update lastPlayTime.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nortanor.sound.SoundPlayer;

public class SoundManager implements SoundPlayer {

	/**
	 * Created by the first load call and not replaced afterwards.
	 */
	private static SoundManager instance;
	
	/**
	 * volatile, so a time written by one thread is visible to playSound on another.
	 */
	private volatile long lastPlayTime;

	public int[] shootSounds;
	public int[] launchSounds;
	public int[] burstSounds;
	public int[] twinkleSounds;
	private int[] retrySounds;
	private int eraseSound;
	private int dingSound;
	private int drumSound;
	private int crunchSound;
	private int hungrySound;
	private int toofullSound;
	private int notfairSound;
	private int tapeOpenSound;
	private int tapeCloseSound;
	private int weightSound;
	private int pourSound;
	private int plopSound;
	private int scoopSound;
	private int dropSound;
	private int cutSound;
	private int tickSound;
	private int[] foodSounds;
	private int[] praiseSounds;
	/**
	 * Incremented before use, so the first playRetry call plays retrySounds[1].
	 */
	private int retryIndex = 0;
	
	private SoundPool soundPool;
	
	/**
	 * Private constructor
	 */
	private SoundManager() {
	}
	
	/**
	 * Loads the sounds
	 */
	public static void load(Context context) {
		// Only the first call loads anything; later calls return at once, whatever context they
		// pass.
		if (instance == null) {
			instance = new SoundManager();
		} else {
			return;
		}

		// At most two streams play at once, on the music stream.
		instance.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

		// SoundPool.load returns a sample id at once and decodes asynchronously; these ids are
		// what the play methods pass back.
		instance.eraseSound = instance.soundPool.load(context,
				R.raw.erase, 1);
		instance.dingSound = instance.soundPool.load(context,
				R.raw.ding, 1);
		instance.shootSounds = new int[2];
		instance.shootSounds[0] = instance.soundPool.load(
				context, R.raw.laser_cannon, 1);
		instance.shootSounds[1] = instance.soundPool.load(
				context, R.raw.quick_zap, 1);
		
		instance.burstSounds = new int[4];
		// quick_zap is loaded again here, so burstSounds[0] gets its own sample id, separate from
		// shootSounds[1].
		instance.burstSounds[0] = instance.soundPool
				.load(context, R.raw.quick_zap, 1);
		instance.burstSounds[1] = instance.soundPool
				.load(context, R.raw.burst_raineffect2, 1);
		instance.burstSounds[2] = instance.soundPool
				.load(context, R.raw.burst_raineffect3, 1);
		instance.burstSounds[3] = instance.soundPool.load(context,
				R.raw.burst1, 1);
		instance.launchSounds = new int[2];
		instance.launchSounds[0] = instance.soundPool
				.load(context, R.raw.launch_sonic, 1);
		instance.launchSounds[1] = instance.soundPool.load(
				context, R.raw.launch5, 1);
		instance.twinkleSounds = new int[5];
		instance.twinkleSounds[0] = instance.soundPool.load(
				context, R.raw.twinkle1, 1);
		instance.twinkleSounds[1] = instance.soundPool.load(
				context, R.raw.twinkle2, 1);
		instance.twinkleSounds[2] = instance.soundPool.load(
				context, R.raw.twinkle4, 1);
		instance.twinkleSounds[3] = instance.soundPool.load(
				context, R.raw.twinkle5, 1);
		instance.twinkleSounds[4] = instance.soundPool.load(
				context, R.raw.twinkle_pulse, 1);
		
		instance.retrySounds = new int[4];
		instance.retrySounds[0] = instance.soundPool.load(
				context, R.raw.tryagain, 1);
		instance.retrySounds[1] = instance.soundPool.load(
				context, R.raw.keeptrying, 1);
		instance.retrySounds[2] = instance.soundPool.load(
				context, R.raw.keepgoing, 1);
		instance.retrySounds[3] = instance.soundPool.load(
				context, R.raw.soclose, 1);
		
		instance.drumSound = instance.soundPool.load(context, R.raw.drum, 1);
		instance.hungrySound = instance.soundPool.load(context, R.raw.hungry, 1);
		instance.toofullSound = instance.soundPool.load(context, R.raw.toofull, 1);
		instance.crunchSound = instance.soundPool.load(context, R.raw.crunch, 1);
		instance.notfairSound = instance.soundPool.load(context, R.raw.notfair, 1);
		instance.tapeOpenSound = instance.soundPool.load(context, R.raw.tapeopen, 1);
		instance.tapeCloseSound = instance.soundPool.load(context, R.raw.tapeclose, 1);
		instance.weightSound = instance.soundPool.load(context, R.raw.weight, 1);
		instance.pourSound = instance.soundPool.load(context, R.raw.pour, 1);
		instance.plopSound = instance.soundPool.load(context, R.raw.plop, 1);
		instance.scoopSound = instance.soundPool.load(context, R.raw.scoop, 1);
		instance.dropSound = instance.soundPool.load(context, R.raw.drop, 1);
		instance.cutSound = instance.soundPool.load(context, R.raw.cut, 1);
		instance.tickSound = instance.soundPool.load(context, R.raw.tick, 1);
		instance.foodSounds = new int[3];
		instance.foodSounds[0] = instance.soundPool.load(context, R.raw.tooraw, 1);
		instance.foodSounds[1] = instance.soundPool.load(context, R.raw.yummy, 1);
		instance.foodSounds[2] = instance.soundPool.load(context, R.raw.burnt, 1);
		
		instance.praiseSounds = new int[3];
		instance.praiseSounds[0] = instance.soundPool.load(context, R.raw.youregood, 1);
		instance.praiseSounds[1] = instance.soundPool.load(context, R.raw.youreastar, 1);
		instance.praiseSounds[2] = instance.soundPool.load(context, R.raw.youwin, 1);
	}
	
	/**
	 * @return the soundManager instance
	 */
	public static SoundManager getInstance(){
		return instance;
	}

	/**
	 * Plays the sound unless another one was started within the last 10 ms
	 */
	@Override
	public void playSound(int soundId) {
		// Example: with lastPlayTime 1000, a call at 1008 is dropped and one at 1011 plays.
		// lastPlayTime starts at 0, so the first call passes.
		if (System.currentTimeMillis() - lastPlayTime > 10l) {
			// Full left and right volume, priority 1, no loop, normal rate.
			soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
			lastPlayTime = System.currentTimeMillis();
		}
	}

	@Override
	public void playSoundNow(int soundId) {
		soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
		lastPlayTime = System.currentTimeMillis();
	}

	@Override
	public int getShootSound() {
		// These getters only return sample ids; the caller plays them.
		return shootSounds[0];
	}

	@Override
	public int getBurstSound() {
		return burstSounds[0];
	}

	@Override
	public int getLaunchSound() {
		return launchSounds[0];
	}

	@Override
	public int getTwinkleSound() {
		return twinkleSounds[0];
	}

	@Override
	public int getSecondTwinkleSound() {
		return twinkleSounds[1];
	}

	@Override
	public int getSecondBurstSound() {
		return burstSounds[1];
	}

	public void playWeight(){
		this.playSound(weightSound);
	}
	
	public void playTapeOpen(){
		this.playSound(tapeOpenSound);
	}

	public void playTapeClose(){
		this.playSound(tapeCloseSound);
	}
	
	public void playTick(){
		this.playSound(tickSound);
	}
	
	public void playRetry() {
		retryIndex++;
		// Cycles through indexes 1, 2, 3, 0, 1 and so on; the counter is never reset.
		this.playSound(retrySounds[retryIndex % retrySounds.length]);
	}
	
	public void playErase(){
		this.playSound(eraseSound);
	}
	
	public void playDing(){
		this.playSound(dingSound);
	}
	
	public void playPour(){
		this.playSound(pourSound);
	}
	
	public void playPlop(){
		this.playSound(plopSound);
	}
	
	public void playScoop(){
		this.playSound(scoopSound);
	}
	
	public void playDrop(){
		this.playSound(dropSound);
	}
	
	public void playCut(){
		this.playSound(cutSound);
	}
	
	/**
	 * Play the drum sound
	 */
	public void playDrum(){
		// Uses playSoundNow, so the drum is never dropped by the 10 ms throttle.
		this.playSoundNow(drumSound);
	}
	
	/**
	 * Play the toofull sound
	 */
	public void playToofull(){
		this.playSound(toofullSound);
	}
	
	/**
	 * Play the hungry sound
	 */
	public void playHungry(){
		this.playSound(hungrySound);
	}

	/**
	 * Play the crunch sound
	 */
	public void playCrunch(){
		this.playSound(crunchSound);
	}

	public void playPraise(int feedback) {
		// feedback must be 0..2 to index praiseSounds.
		this.playSound(praiseSounds[feedback]);
	}

	public void playFoodFeedback(int feedback) {
		// Offset by one, so feedback -1, 0 and 1 select tooraw, yummy and burnt.
		this.playSound(foodSounds[feedback + 1]);
	}
}
