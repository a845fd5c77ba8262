package com.nortanor.framework;

import android.content.Context;

import com.nortanor.multithread.Renderer;
import com.nortanor.multithread.Screen;
import com.nortanor.ratings.RatingsTracker;
import com.nortanor.util.MistakesTracker;
import com.nortanor.util.SoundPlayer;

/**
 * The activity that shows a lesson's scenes. Scenes reach the app through it.
 */
public interface Host {

	void setScreen(Screen screen);

	Screen getCurrentScreen();

	LessonDefinition getLessonDefinition();

	MistakesTracker getMistakesTracker();

	RatingsTracker getRatingsTracker();

	Context getContext();

	Renderer getRenderer();

	void showDialogOnUiThread();

	/**
	 * Called once a scene is finished, on the render thread.
	 */
	void completeLesson();

	void setupAds();

	/**
	 * A player for the walkthrough's voice clips.
	 */
	default SoundPlayer getSoundPlayer() {
		return new SoundPlayer(getContext());
	}
}
