package com.nortanor.kidsfractions.lite;

import com.nortanor.util.DialogManager;

/**
 * Runs on the UI thread when a lesson screen ends. It requires a non-null lessonDefinition outside
 * explain mode.
 */
class LessonCompleteRunnable implements Runnable {
	final FractionsActivity fractionsActivity;
	LessonCompleteRunnable(FractionsActivity activity) {
		fractionsActivity = activity;
	}
	
	@Override
	public void run() {
		if (fractionsActivity.explainMode)
			fractionsActivity.openLauncher();
		else {
			// Once finished, praise follows the sticker count. The win dialog
			// appears only when a sticker was earned.
			if (fractionsActivity.lessonDefinition.isFinished()) {
				int stickers = fractionsActivity.lessonDefinition.getTopic().getStickers(fractionsActivity.getApplicationContext());
				//If the user earned a sticker then pull up the win game dialog with its badge.
				if (stickers > 0) {
					DialogManager.getInstance().
						createWinDialog(fractionsActivity.lessonDefinition.getTopic().getBadgeResource(fractionsActivity.getApplicationContext())).show();
				}
				
				SoundManager.getInstance().playPraise(stickers);
				fractionsActivity.openLauncher();
			}
			else {
				// Clears any dialog before the next screen is shown.
				fractionsActivity.removeDialog();
				fractionsActivity.setScreen(fractionsActivity.lessonDefinition.getNextActivity().create(fractionsActivity));
			}
		}
	}
}
