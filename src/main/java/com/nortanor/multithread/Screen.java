package com.nortanor.multithread;

import android.graphics.Canvas;

/**
 * What a render view shows: it is updated and drawn once a frame and takes the touches.
 */
public abstract class Screen implements Task {

	protected abstract void update(float delta);

	protected abstract void draw(float delta, Canvas canvas);

	public void onPress(int x, int y, int pointerId) {
	}

	public void onDrag(int x, int y, int pointerId) {
	}

	public void onRelease(int x, int y, int pointerId) {
	}

	/**
	 * Called on the first frame the screen shows, and by the help button.
	 */
	public void onResume() {
	}

	public void onPause() {
	}
}
