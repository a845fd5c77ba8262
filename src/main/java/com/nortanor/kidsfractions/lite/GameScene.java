package com.nortanor.kidsfractions.lite;

import com.nortanor.framework.BaseScene;
import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.lessons.BaseExercise;

/**
 * Base class for the lesson screens of this app.
 */
public abstract class GameScene extends BaseScene
{
	/**
	 * Passed to persistProgress when the lesson stops; a set flag is also written when the host
	 * saves.
	 */
	protected volatile boolean explaining = false;
	
	protected LessonScreen screen;

	public GameScene(Host screen) {
		super(screen);
		// Throws ClassCastException if the host is not a LessonScreen.
		this.screen = (LessonScreen) screen;
		FractionWidget.ensureBitmaps(screen.getContext(), density);
	}
	
	@Override
	protected void onLessonStart() {}
	
	@Override
	protected void onLessonStop() {				
		((BaseExercise)lessonDefinition).persistProgress(explaining);
		super.onLessonStop();
	}
	
	@Override
	public void savePending() {
		if (explaining) ((BaseExercise)lessonDefinition).persistProgress(true);
	}
	
	@Override
	public void onResume() {
		// onLessonReady runs only once isReady is true.
		if (isReady()) onLessonReady();
	}
	
	public void onLessonReady() {
		onFirstFrame();
	}

	/**
	 * The screens' ready hook, under the two names they write it.
	 */
	protected void onFirstFrame() {
		onEnter();
	}

	protected void onEnter() {}
}
