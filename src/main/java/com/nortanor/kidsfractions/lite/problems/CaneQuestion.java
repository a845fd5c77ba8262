/*
 * Holds a cane-style fraction question on top of BaseQuestion and sets the cane suffix text. Each
 * createScene call returns a new CaneScreen for the host.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.CaneScreen;
import com.nortanor.multithread.Scene;

public class CaneQuestion extends BaseQuestion {
	// CaneScreen's names for base, mode, limit, size and items, set once super() has run
	public Fraction model = base;
	/**
	 * leftSlot takes limit after super() has returned, so it is the complexity value from the
	 * six-argument constructor and -1 from the five-argument one. rightSlot is
	 * base.ceilingValue(). All of these are int copies.
	 */
	public int elephants = mode, leftSlot = limit, rightSlot = size;
	public Fraction[] labels = items;

	public CaneQuestion(Fraction base, int mode, int complexity,
			Fraction[] order, String description, ResourceSize[] i) {
		super(base, mode, complexity, order, description, i);
		suffix = " of a cane.";
	}

	public CaneQuestion(Fraction base, int mode, Fraction[] order,
			String description, ResourceSize[] i) {
		super(base, mode, order, description, i);
		suffix = " of a cane.";
	}

	@Override
	public Scene createScene(Host activity) {
		return new CaneScreen(activity);
	}
}
