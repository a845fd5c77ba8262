package com.nortanor.kidsfractions.lite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nortanor.multithread.Screen;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a child does: from a launcher tile into a lesson, then frame by frame, with
 * touches through the render view. The render thread is stopped so that frames come from here.
 * Tests run it under @Config(qualifiers = AppDriver.SCREEN).
 */
public class AppDriver {

	public static final String SCREEN = "w480dp-h320dp-land-mdpi";

	/** The lesson activity last started by tapTile. */
	public static ActivityController<FractionsActivity> lesson;

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static Launcher startLauncher() {
		return Robolectric.buildActivity(Launcher.class).setup().get();
	}

	/**
	 * Taps the lesson's tile, or its explain button, and starts the activity the launcher asks for.
	 */
	public static FractionsActivity tapTile(Launcher launcher, int tile, boolean explain) {
		ViewGroup frame = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.list)).getChildAt(tile);
		frame.getChildAt(explain ? 1 : 0).performClick();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		lesson = Robolectric.buildActivity(FractionsActivity.class, intent).setup();
		FractionsActivity activity = lesson.get();
		activity.renderView.pause();
		// the next frame is the screen's first, whatever the stopped thread ran
		activity.renderView.setScreen(activity.getCurrentScreen());
		return activity;
	}

	/**
	 * Opens the lesson at a question, as saved progress resumes it; -1 opens the walkthrough.
	 */
	public static FractionsActivity openAt(Lesson lesson, int position) {
		lesson.setAttempts(context(), position);
		return tapTile(startLauncher(), lesson.ordinal() - Lesson.denominator.ordinal(), false);
	}

	/** The retry sounds a wrong answer plays. */
	public static final int[] RETRY = { R.raw.tryagain, R.raw.keeptrying, R.raw.keepgoing, R.raw.soclose };

	/**
	 * Whether one of the sounds played through the SoundManager since the last call.
	 */
	public static boolean heard(int... raws) {
		SoundPool pool;
		try {
			Field f = SoundManager.class.getDeclaredField("soundPool");
			f.setAccessible(true);
			pool = (SoundPool) f.get(SoundManager.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		boolean played = false;
		for (int raw : raws)
			played |= shadowOf(pool).wasResourcePlayed(raw);
		shadowOf(pool).clearPlayed();
		return played;
	}

	public static Screen screen(FractionsActivity activity) {
		return activity.getCurrentScreen();
	}

	/**
	 * Runs frames of the given length, then what they posted to the UI thread.
	 */
	public static void frames(FractionsActivity activity, int count, float delta) {
		for (int i = 0; i < count; i++) {
			activity.renderView.frame(delta);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void frame(FractionsActivity activity) {
		frames(activity, 1, 1 / 30f);
	}

	public static void touch(FractionsActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.renderView.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(FractionsActivity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		frame(activity);
	}

	public static void drag(FractionsActivity activity, float x0, float y0, float x1, float y1) {
		touch(activity, MotionEvent.ACTION_DOWN, x0, y0);
		touch(activity, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(activity, MotionEvent.ACTION_MOVE, x1, y1);
		touch(activity, MotionEvent.ACTION_UP, x1, y1);
		frame(activity);
	}
}
