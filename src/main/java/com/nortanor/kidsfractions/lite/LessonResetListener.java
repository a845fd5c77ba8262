package com.nortanor.kidsfractions.lite;

import android.app.AlertDialog;
import android.view.View;

/**
 *Reset a lesson and close the dialog
 *
 */
class LessonResetListener implements View.OnClickListener {

	final Launcher launcher;
	final Lesson lesson;
	final AlertDialog dialog;
	
	/**
	 * Constructor
	 * @param launcher the Launcher
	 * @param lesson the lesson
	 * @param dialog the dialog to dismiss
	 */
	LessonResetListener(Launcher launcher, Lesson lesson, AlertDialog dialog){
		this.launcher = launcher;
		this.lesson = lesson;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Progress is cleared before restarting, so the restarted lesson reads zero completed,
		// zero attempts and no mistakes.
		this.lesson.reset(launcher.getBaseContext());
		launcher.startLesson(lesson, false);
		dialog.cancel();
	}
}
