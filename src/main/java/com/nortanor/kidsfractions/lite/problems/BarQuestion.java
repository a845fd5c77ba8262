/*
 * Holds a bar-style fraction question by reusing BaseQuestion's constructors and fields, and gives
 * the bar suffix text. Each createScene call returns a new ChocolateScene for the host.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.ChocolateScene;
import com.nortanor.multithread.Scene;

public class BarQuestion extends BaseQuestion {
	// ChocolateScene's names for mode and items, set once super() has run
	public int kidCount = mode;
	public Fraction[] pieceValues = items;
	
	
	public BarQuestion(Fraction base, int mode, int complexity,
			Fraction[] order, String description, ResourceSize[] i) {
		super(base, mode, complexity, order, description, i);
		// Set in each constructor because BaseQuestion leaves suffix null.
		suffix = " of a bar.";
	}

	public BarQuestion(Fraction base, int mode, Fraction[] order,
			String description, ResourceSize[] i) {
		super(base, mode, order, description, i);
		suffix = " of a bar.";
	}


	@Override
	public Scene createScene(Host activity) {
		return new ChocolateScene(activity);
	}
}
