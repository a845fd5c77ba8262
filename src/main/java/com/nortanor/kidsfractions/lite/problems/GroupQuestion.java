/*
 * Holds bag size, step count, level, an optional order array, shuffled choices and an optional
 * offset for a grouping question. The constructors chain down to the seven-argument one with the
 * int array. createScene returns a new PinScene each time.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.PinScene;
import com.nortanor.multithread.Scene;

public class GroupQuestion implements SceneProvider {
	public int level;
	public int bagSize, count;
	public int[] order;
	public ResourceSize[] parts;
	public int step;
	public Fraction[] choices;
	public int offset = -1;

	public GroupQuestion(int bagSize, int steps, int level, int[] order,
			Fraction[] allChoices, String description, ResourceSize[] i) {
		// bagSize and count start equal. count is a separate int, so changing it leaves bagSize
		// unchanged.
		this.bagSize = count = bagSize;
		choices = Fraction.shuffle(allChoices);
		label = description;
		parts = i;
		step = steps;
		this.level = level;
		this.order = order;
	}

	public GroupQuestion(int bagSize, int steps, int level, Fraction[] allChoices,
			String description, ResourceSize[] i) {
		// This null matches the int[] overload, so order stays null.
		this(bagSize, steps, level, null, allChoices, description, i);
	}

	public GroupQuestion(int bagSize, int steps, int level, int offset, Fraction[] allChoices,
			String description, ResourceSize[] i) {
		this(bagSize, steps, level, allChoices, description, i);
		// Assigned after chaining. The other constructors leave offset at -1.
		this.offset = offset;
	}

	public String label;

	@Override
	public Scene createScene(Host activity) {
		return new PinScene(activity);
	}

	public void reset() {

	}
}
