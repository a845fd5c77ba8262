/*
 * Pairs a widget with an optional sound clip and the number of seconds the step lasts.
 */
package com.nortanor.kidsfractions.lite.shapes;

import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.util.SoundClip;

public class LessonStep {
	public FractionWidget target;
	public SoundClip timeSource;
	public float duration;

	private LessonStep(FractionWidget target, float duration, SoundClip timeSource) {
		this.target = target;
		this.duration = duration;
		this.timeSource = timeSource;
	}
	
	public LessonStep(FractionWidget w, SoundClip timeSource) {
		this(w, timeSource, 0);
	}

	// clip length plus delay, both in milliseconds, stored as seconds
	public LessonStep(FractionWidget w, SoundClip timeSource, int delay) {
		// timeSource must be non-null here. A 3200 ms clip with a 500 ms delay lasts 3.7 seconds,
		// and the two-argument form adds no delay.
		this(w, (timeSource.getDuration() + delay) / 1000.0f, timeSource);
	}
}
