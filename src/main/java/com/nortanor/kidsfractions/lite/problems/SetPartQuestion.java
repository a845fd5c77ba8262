/*
 * Holds a starting fraction, shuffled marked cells, a row count, a label and resource sizes for a
 * scooping question. createScene returns a new ScoopScene each time.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.MarkedFraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.ScoopScene;
import com.nortanor.multithread.Scene;

public class SetPartQuestion implements SceneProvider {

	public ResourceSize[] parts;
	public String label;
	public Fraction start;
	public MarkedFraction[] cells;
	public int rows;

	public SetPartQuestion(Fraction startAndEnd, MarkedFraction[] allCells,
			int numberOfRows, String labelText, ResourceSize[] i) {
		start = startAndEnd;
		// The cast succeeds only when the array that shuffle returns has a runtime type of
		// MarkedFraction[]. Otherwise it throws ClassCastException.
		cells = (MarkedFraction[]) Fraction.shuffle(allCells);
		label = labelText;
		parts = i;
		rows = numberOfRows;
	}

	@Override
	public Scene createScene(Host activity) {
		return new ScoopScene(activity);
	}
}
