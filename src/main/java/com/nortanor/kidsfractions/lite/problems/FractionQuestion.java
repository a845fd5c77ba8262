package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.CupDoneScreen;
import com.nortanor.multithread.Scene;

public class FractionQuestion implements SceneProvider {

	public int max = 1;
	public Fraction first;
	public Fraction second;
	public String label;
	public ResourceSize[] parts;
	public int kind;
	public int limit = -1;
	
	/**
	 * Returns 4 when f is mixed or improper, otherwise 1. f must be non-null.
	 */
	private int kindFor(Fraction f) {
		return (f.isMixed() || f.isImproper()) ? 4 : 1;
	}
	
	public FractionQuestion(int formKind, Fraction first,
			String description, ResourceSize[] i) {
		this.first = first;
		label = description;
		parts = i;
		kind = formKind;
		// second is the same reference as first, not a separate value.
		second = first;		
		max = kindFor(first);
	}

	public FractionQuestion(Fraction first, String description,
			ResourceSize[] i) {
		// formKind comes from first.denominator, so first must be non-null here. A denominator of
		// 3 gives kind 3.
		this(first.denominator, first, description, i);		
	}

	public FractionQuestion(Fraction first, int limit, String description,
			ResourceSize[] i) {
		this(first.denominator, first, description, i);
		// Set after chaining. The other constructors leave limit at -1.
		this.limit = limit;
	}

	@Override
	public Scene createScene(Host activity) {
		return new CupDoneScreen(activity);
	}
}
