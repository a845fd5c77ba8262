/*
 * Holds one fraction, a label, resource sizes, a weight and an optional skipped cup mark for a
 * pouring question. Each createScene call returns a new PourDoneScreen for the host.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.PourDoneScreen;
import com.nortanor.multithread.Scene;

public class ChoiceQuestion implements SceneProvider {
	public ChoiceQuestion(Fraction natural, String description,
			ResourceSize[] i, int weight) {
		// limit and owner both point to the same Fraction object.
		limit = owner = natural;
		label = description;
		parts = i;
		// weight is stored as given, with no range check.
		this.weight = weight;
	}

	/**
	 * skipIndex is stored after chaining.
	 */
	public ChoiceQuestion(Fraction fraction, int skipIndex,
			String description, ResourceSize[] i, int weight) {
		this(fraction, description, i, weight);
		this.skipIndex = skipIndex;
	}

	public int weight;
	/**
	 * The cup mark left without tick or label; stays -1 when built through the four-argument
	 * constructor.
	 */
	public int skipIndex = -1;
	public String label;
	public Fraction limit, owner;
	public ResourceSize[] parts;

	@Override
	public Scene createScene(Host activity) {
		return new PourDoneScreen(activity);
	}
}
