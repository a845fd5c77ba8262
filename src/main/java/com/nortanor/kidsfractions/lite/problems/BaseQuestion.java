/*
 * Shared state for the bar and cane questions. The constructors store the base fraction, its
 * ceiling as size, a starting current value and the order array as returned by Fraction.shuffle.
 * Subclasses set suffix and supply createScene.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;

public abstract class BaseQuestion implements SceneProvider {

	public BaseQuestion(Fraction base, int mode, Fraction[] order,
			String description, ResourceSize[] i) {
		this.base = base;
		// base must be non-null here, since ceilingValue is called on it before anything else.
		size = base.ceilingValue();
		current = base;
		name = description;
		parts = i;
		this.mode = mode;
		items = Fraction.shuffle(order);

	}
	
	public BaseQuestion(Fraction base, int mode, int complexity, Fraction[] order,
			String description, ResourceSize[] i) {
		this(base, mode, order, description, i);
		// The field initializer has already set limit to -1 during the chained constructor, so
		// this line overwrites it. The five-argument constructor keeps -1.
		limit = complexity;
	}

	public int limit = -1;

	public String suffix;
	public Fraction base;
	public Fraction current;
	public ResourceSize[] parts;
	public int size;
	public String name;
	public Fraction[] items;
	public int mode;
}
