/*
 * Holds one fraction as both start and end, plus a label and resource sizes for an icing question.
 * createScene returns a new IcingDoneScreen each time.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.IcingDoneScreen;
import com.nortanor.multithread.Scene;

public class SingleQuestion implements SceneProvider {

	public ResourceSize[] parts;
	public String label;
	public Fraction start;
	public Fraction end;
	/**
	 * No constructor sets repeat, so it stays 1 unless assigned from outside.
	 */
	public int repeat = 1;

	public SingleQuestion(Fraction startAndEnd, String labelText,
			ResourceSize[] i) {
		start = startAndEnd;
		end = startAndEnd;
		label = labelText;
		parts = i;
	}

	@Override
	public Scene createScene(Host activity) {
		return new IcingDoneScreen(activity);
	}
}
