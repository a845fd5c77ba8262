/*
 * Holds a fraction, label text, resource sizes and an optional skipped tick for a press-done
 * question. createScene returns a new PressDoneScreen each time.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.PressDoneScreen;
import com.nortanor.multithread.Scene;

public class PartQuestion implements SceneProvider {

	public ResourceSize[] parts;
	public String label;
	public Fraction start;
	public Fraction end;
	public int skippedTick = -1;

	/**
	 * The three-argument constructor leaves skippedTick at -1.
	 */
	public PartQuestion(Fraction start, int skippedTick, String labelText,
			ResourceSize[] i) {
		this(start, labelText, i);
		this.skippedTick = skippedTick;
	}

	public PartQuestion(Fraction startAndEnd, String labelText, ResourceSize[] i) {
		// start and end refer to the same Fraction object.
		start = startAndEnd;
		end = startAndEnd;
		label = labelText;
		parts = i;
	}

	@Override
	public Scene createScene(Host activity) {
		return new PressDoneScreen(activity);
	}
}
