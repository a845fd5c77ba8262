package com.nortanor.multithread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The frame clock: counts the frames that scenes have run.
 */
public class Renderer {

	private final AtomicLong frames = new AtomicLong();

	public void tick() {
		frames.incrementAndGet();
	}
}
