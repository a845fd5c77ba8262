package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.NumberLineScreen;
import com.nortanor.multithread.Scene;

public class RatioQuestion implements SceneProvider {

	public Fraction[] values;
	public String label;
	public ResourceSize[] parts;
	public int[] sizes;
	public int width;
	public int height;
	public int depth;
	public int slots;

	/**
	 * Parameters map to differently named fields: lineSpace to width, plusySpace to height,
	 * plusxOffset to depth, skip to slots.
	 */
	public RatioQuestion(int lineSpace, int plusySpace, int plusxOffset,
			int skip, Fraction[] allChoices, String text, ResourceSize[] i) {
		width = lineSpace;
		height = plusySpace;
		depth = plusxOffset;
		slots = skip;
		// values holds what Fraction.shuffle returns, so readers should not assume the order given
		// in allChoices.
		values = Fraction.shuffle(allChoices);
		label = text;
		parts = i;
	}

	public RatioQuestion(int lineSpace, int plusySpace, int plusxOffset,
			int skip, int[] positions, Fraction[] allChoices, String text,
			ResourceSize[] i) {
		this(lineSpace, plusySpace, plusxOffset, skip, allChoices, text, i);
		// Set only here. The other constructor leaves sizes null.
		sizes = positions;
	}

	@Override
	public Scene createScene(Host activity) {
		return new NumberLineScreen(activity);
	}
}
