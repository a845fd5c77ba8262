/*
 * Scrolls the launcher list so the tile at index is centred; scrollToLesson posts it to the scroll
 * view.
 */
package com.nortanor.kidsfractions.lite;

class ScrollRunnable implements Runnable {
	final Launcher launcher;
	final int index;
	
	ScrollRunnable(Launcher launcher, int index) {
		this.launcher = launcher;
		this.index = index;
	}

	@Override
	public void run() {
		// Center the lesson tile on the screen.
		int x = Math.round((launcher.density * 170 * index) - (launcher.screenWidth / 2)
			+ ((launcher.density * 170) / 2));
		// Early tiles can't be centred; for example, index 0 at density 1.5 and width 480 gives
		// -112, clamped to 0.
		if (x < 0) x = 0;
		launcher.scrollView.scrollTo(x, 0);
	}
}
