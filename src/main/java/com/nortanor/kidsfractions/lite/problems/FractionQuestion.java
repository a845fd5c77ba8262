/*
 * Holds the fraction, label, resource sizes, pie part count and optional half-piece index for a
 * cup question. All constructors chain into the four-argument one, which derives maxSlices from
 * the first fraction. createScene returns a new CupDoneScreen each time.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.CupDoneScreen;
import com.nortanor.multithread.Scene;

public class FractionQuestion implements SceneProvider {

	/**
	 * Starts at 1, but every constructor overwrites it through maxSlicesFor.
	 */
	public int maxSlices = 1;
	public Fraction first;
	public Fraction second;
	public String label;
	public ResourceSize[] parts;
	public int pieParts;
	public int halfPieceIndex = -1;
	
	/**
	 * Returns 4 when f reports itself as mixed or improper, and 1 otherwise. f must be non-null.
	 */
	private int maxSlicesFor(Fraction f) {
		return (f.isMixed() || f.isImproper()) ? 4 : 1;
	}
	
	public FractionQuestion(int pieParts, Fraction first,
			String description, ResourceSize[] i) {
		this.first = first;
		label = description;
		parts = i;
		this.pieParts = pieParts;
		// second starts as the same object as first.
		second = first;		
		maxSlices = maxSlicesFor(first);
	}

	public FractionQuestion(Fraction first, String description,
			ResourceSize[] i) {
		// pieParts comes from first.denominator, so first must be non-null here. A denominator of
		// 3 gives 3 parts.
		this(first.denominator, first, description, i);		
	}

	public FractionQuestion(Fraction first, int halfPieceIndex, String description,
			ResourceSize[] i) {
		this(first.denominator, first, description, i);
		// Set after chaining. The other constructors leave halfPieceIndex at -1.
		this.halfPieceIndex = halfPieceIndex;
	}

	@Override
	public Scene createScene(Host activity) {
		return new CupDoneScreen(activity);
	}
}
