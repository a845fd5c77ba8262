package com.nortanor.multithread;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows a screen and runs its frame loop on a thread of its own. Each frame hands on the touches
 * that came in, updates the screen and asks for a redraw; drawing and updating never overlap.
 */
public class RenderView extends View implements Runnable {

	static final int PRESS = 0;
	static final int DRAG = 1;
	static final int RELEASE = 2;
	static final long FRAME_MILLIS = 16;

	private final Queue<int[]> touches = new ConcurrentLinkedQueue<int[]>();
	private volatile Screen screen;
	private volatile boolean firstFrame;
	private volatile boolean running;
	private volatile float lastDelta;
	private Thread thread;

	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreen(Screen newScreen) {
		synchronized (this) {
			screen = newScreen;
			firstFrame = true;
			touches.clear();
		}
		postInvalidate();
	}

	/**
	 * Starts the frame loop.
	 */
	public synchronized void resume() {
		if (running)
			return;
		running = true;
		firstFrame = true;
		thread = new Thread(this, "render");
		thread.start();
	}

	/**
	 * Stops the frame loop and waits for its thread to end.
	 */
	public void pause() {
		Thread t;
		synchronized (this) {
			running = false;
			t = thread;
			thread = null;
		}
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void run() {
		long last = System.nanoTime();
		while (running) {
			long now = System.nanoTime();
			frame((now - last) / 1e9f);
			last = now;
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One frame of the loop: the first frame of a screen resumes it, then the touches since the
	 * last frame reach it and it is updated.
	 */
	public void frame(float delta) {
		synchronized (this) {
			Screen s = screen;
			if (s == null)
				return;
			if (firstFrame) {
				firstFrame = false;
				s.onResume();
			}
			for (int[] t = touches.poll(); t != null && s == screen; t = touches.poll()) {
				if (t[0] == PRESS)
					s.onPress(t[1], t[2], t[3]);
				else if (t[0] == DRAG)
					s.onDrag(t[1], t[2], t[3]);
				else
					s.onRelease(t[1], t[2], t[3]);
			}
			if (s == screen)
				s.update(delta);
			lastDelta = delta;
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the scenes' backdrop
		canvas.drawColor(0xff16502d);
		synchronized (this) {
			if (screen != null)
				screen.draw(lastDelta, canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			queue(PRESS, event, index);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				queue(DRAG, event, i);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			queue(RELEASE, event, index);
			break;
		case MotionEvent.ACTION_CANCEL:
			for (int i = 0; i < event.getPointerCount(); i++)
				queue(RELEASE, event, i);
			break;
		default:
			return false;
		}
		return true;
	}

	private void queue(int type, MotionEvent event, int index) {
		touches.add(new int[] { type, (int) event.getX(index), (int) event.getY(index), event.getPointerId(index) });
	}
}
