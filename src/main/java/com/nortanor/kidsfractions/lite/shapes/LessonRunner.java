/*
 * Plays a lesson as a timed sequence of steps, where each step shows one widget, can start a sound
 * clip, and lasts its duration in seconds. update accumulates frame time and moves to the next
 * step when the current one's time is used up. After the last step it hands control back to the
 * activity once. State goes from UP to DOWN to FORCE_DOWN, and in FORCE_DOWN both update and draw
 * return at once.
 */
package com.nortanor.kidsfractions.lite.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.GameActivity;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.lessons.BaseExercise;
import com.nortanor.multithread.Scene;
import com.nortanor.util.DisplayUtils;
import com.nortanor.util.SoundPlayer;

import java.util.concurrent.atomic.AtomicInteger;

public class LessonRunner extends Scene {
	volatile FractionWidget currentShape;
	// elapsed seconds, kept as float bits
	AtomicInteger elapsed = new AtomicInteger(Float.floatToIntBits(0f));
	AtomicInteger stepIndex = new AtomicInteger(0);
	RectF area;
	SoundPlayer sounds;
	TextLabel board;
	LessonData config;
	BaseExercise session;

	GameActivity activity;
	volatile int state = UP;
	static final int UP = 0;
	static final int DOWN = 2;
	static final int FORCE_DOWN = 3;
	Matrix matrix;
	int screenHeight;
	int screenWidth;
	float density;

	/**
	 * The host must be a GameActivity whose lesson definition is a BaseExercise with a LessonData
	 * default activity, or a cast throws ClassCastException. setUp runs here, so the first step is
	 * already applied before any update.
	 */
	public LessonRunner(Host host) {
		super(host);
		DisplayMetrics displayMetrics = host.getContext().getResources().getDisplayMetrics();
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		density = DisplayUtils.getDensity(displayMetrics);
		activity = (GameActivity) host;
		sounds = host.getSoundPlayer();
		session = (BaseExercise) host.getLessonDefinition();
		config = (LessonData) session.getDefaultActivity();
		matrix = new Matrix();
		setUp();
		state = UP;
	}

	/**
	 * When elapsed reaches the step's duration, the index moves on and applyStep resets elapsed to
	 * 0, dropping the overshoot. For example, duration 2.5, elapsed 2.4 and delta 0.2 give 2.6;
	 * the next step starts at 0 and the extra 0.1 is lost. Moving past the last index sets DOWN
	 * instead of applying a step.
	 */
	synchronized private void advance(float delta) {
		elapsed.set(Float.floatToIntBits(Float.intBitsToFloat(elapsed.get()) + delta));
		if (Float.intBitsToFloat(elapsed.get()) >= config.steps[stepIndex.get()].duration) {
			if (stepIndex.incrementAndGet() < config.steps.length)
				applyStep();
			else
				state = DOWN;
		}
	}

	/**
	 * A step with a null target leaves nothing to draw, but it still times out by its duration.
	 */
	private void applyStep() {
		currentShape = config.steps[stepIndex.get()].target;
		if (currentShape != null)
			currentShape.setBounds(area, density);
		if (config.steps[stepIndex.get()].timeSource != null)
			sounds.play(config.steps[stepIndex.get()].timeSource);
		elapsed.set(Float.floatToIntBits(0));
	}

	protected void setUp() {
		// The title strip is 50dp tall with 60dp side margins, and the lesson area starts 60dp
		// below the top.
		board = new TextLabel(config.name, new RectF(60*density, 0, screenWidth - 60*density, 50*density), density, true);
		// Centres a band 480dp wide and trims 5dp on each side. A width of 1080 at density 2 gives
		// margins of 70 and an area 940 pixels wide.
		float lrMargins = (screenWidth - 480f * density) / 2f + 5f * density;
		area = new RectF(lrMargins, 60*density, screenWidth - lrMargins, screenHeight - 60*density);
		// config.steps must hold at least one step, because applyStep reads index 0.
		stepIndex.set(0);
		applyStep();
	}

	@Override
	public void update(float delta) {
		// The frame clock ticks on every update, even after the lesson has finished.
		activity.getFrameClock().tick();
		if (state == FORCE_DOWN)
			return;
		if (state == UP)
			advance(delta);
		// Checked right after advance, so completion is handled in the same update. FORCE_DOWN is
		// set before the callback so that later updates and draws stop.
		if (state == DOWN) {
			state = FORCE_DOWN;
			session.setPosition(0);
			activity.onLessonComplete();
		}
	}

	@Override
	public void draw(float delta, Canvas canvas) {
		if (state == FORCE_DOWN)
			return;
		board.draw(canvas, matrix);
		if (currentShape != null)
			currentShape.draw(canvas, matrix);
	}

	protected void restartStep() {
		stepIndex.set(0);
		applyStep();
	}

	@Override
	public void restart() {
		// Ignored once the lesson has ended, so a finished lesson is not sent back to step 0.
		if (state == UP)
			restartStep();
	}

	@Override
	public void release() {
	}
}
