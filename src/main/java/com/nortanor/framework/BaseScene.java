package com.nortanor.framework;

import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.nortanor.lesson.ProblemSet;
import com.nortanor.multithread.Scene;
import com.nortanor.ratings.RatingsTracker;
import com.nortanor.sound.SoundEffect;
import com.nortanor.util.DisplayUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A scene of a lesson. It lays out a 480 x 320 design area multiplied by its scale, and finishes
 * once.
 */
public abstract class BaseScene extends Scene {

	/** The scale of the design area, under each name the scenes use. */
	protected final float scale, density, unit;
	public final float z;
	/** The screen size in pixels, under each name the scenes use. */
	protected final int width, height, screenWidth, screenHeight, x, y;
	/** The one matrix every widget draws with. */
	protected final Matrix matrix = new Matrix();
	protected final LessonDefinition lessonDefinition;
	protected final ProblemSet problemSet;
	/** Played when the scene starts and when it is solved. */
	protected final SoundEffect startEffect, endEffect;
	private volatile boolean ready;
	private final AtomicBoolean completed = new AtomicBoolean();

	public BaseScene(Host host) {
		super(host);
		DisplayMetrics metrics = host.getContext().getResources().getDisplayMetrics();
		width = screenWidth = x = metrics.widthPixels;
		height = screenHeight = y = metrics.heightPixels;
		scale = density = unit = z = DisplayUtils.getDensity(metrics);
		lessonDefinition = host.getLessonDefinition();
		problemSet = (ProblemSet) lessonDefinition;
		RatingsTracker ratings = host.getRatingsTracker();
		startEffect = ratings.startEffect;
		endEffect = ratings.endEffect;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Marks the scene ready, so its ready hook runs from the next onResume on.
	 */
	protected void begin() {
		ready = true;
	}

	protected void startScene() {
		begin();
	}

	protected void startLevel() {
		begin();
	}

	protected void init() {
		begin();
	}

	protected void onLevelReady() {
		begin();
	}

	protected void onLessonStart() {
	}

	protected void onStart() {
		onLessonStart();
	}

	protected void onSceneStart() {
		onLessonStart();
	}

	protected void showIntro() {
		onLessonStart();
	}

	protected void kickOff() {
		onLessonStart();
	}

	protected void onLessonStop() {
	}

	/**
	 * Puts the scene back as it was after a wrong answer.
	 */
	public void reset() {
	}

	@Override
	public void onPause() {
		onIdle();
	}

	public void onIdle() {
	}

	/**
	 * Writes the result of the question in progress that is not saved yet, when the host saves.
	 */
	public void savePending() {
	}

	@Override
	public void onPress(int x, int y, int pointerId) {
		onTouchDown(pointerId, x, y);
	}

	@Override
	public void onDrag(int x, int y, int pointerId) {
		onTouchMove(pointerId, x, y);
	}

	@Override
	public void onRelease(int x, int y, int pointerId) {
		onTouchUp(pointerId, x, y);
	}

	public void onTouchDown(int pointerId, int x, int y) {
	}

	public void onTouchMove(int pointerId, int x, int y) {
	}

	public void onTouchUp(int pointerId, int x, int y) {
	}

	/**
	 * Finishes the scene, once however often it is called: the scene saves its result, the lesson
	 * moves on and the host shows what follows.
	 */
	protected void finishLevel() {
		if (!completed.compareAndSet(false, true))
			return;
		onLessonStop();
		lessonDefinition.completeActivity();
		host.completeLesson();
	}

	protected void onExit() {
		finishLevel();
	}
}
