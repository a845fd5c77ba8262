/*
 * Holds the two fraction sides of a weighing question with a balance ratio, optional extra
 * fractions, an optional pivot, grid columns and rows, and a variant. Every constructor funnels
 * into the one that takes an extra array, and only that one assigns fields. createScene returns a
 * new WeighScene each time.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.WeighScene;
import com.nortanor.multithread.Scene;

public class MultiQuestion  implements SceneProvider {

	public Fraction[] left;
	public Fraction[] right;
	public float ratio;
	public String label;
	public ResourceSize[] parts;
	public Fraction[] extra;
	public int cols;
	public int rows;
	public int variant;
	public Fraction pivot;

	/**
	 * Passes null for pivot.
	 */
	public MultiQuestion(Fraction[] allLeft, Fraction[] allRight, float balance,
			Fraction excessValue, int newCols, int newRows, int newVariant,
			String labelText, ResourceSize[] i) {
		// excessValue has type Fraction, so this call picks the single-value overload and not the
		// array one.
		this(allLeft, allRight, balance, excessValue, null, newCols, newRows, newVariant, labelText, i);
	}

	public MultiQuestion(Fraction[] allLeft, Fraction[] allRight, float balance,
			Fraction excessValue, Fraction pivotValue, int newCols, int newRows,
			int newVariant, String labelText, ResourceSize[] i) {
		// A single excess value is wrapped in a one-element array. A null excess stays null
		// instead of becoming an empty array, so extra can be null.
		this(allLeft, allRight, balance, (excessValue == null) ? null : new Fraction[] { excessValue }, pivotValue  ,
				newCols, newRows, newVariant, labelText, i);
	}
	
	public MultiQuestion(Fraction[] allLeft, Fraction[] allRight, float balance, String labelText, ResourceSize[] i) {
		// Trace: the null excess picks the nine-argument constructor, which then passes a null
		// pivot. The result is extra null, pivot null, and cols, rows and variant all 1.
		this(allLeft, allRight, balance, null, 1 , 1, 1, labelText, i);
	}
	
	public MultiQuestion(Fraction[] allLeft, Fraction[] allRight, float balance,
			Fraction[] excessValue, Fraction pivotValue, int newCols, int newRows,
			int newVariant, String labelText, ResourceSize[] i) {
		left = allLeft;
		right = allRight;
		ratio = balance;
		label = labelText;
		parts = i;
		extra = excessValue;
		cols = newCols;
		rows = newRows;
		variant = newVariant;
		pivot = pivotValue;
	}

	@Override
	public Scene createScene(Host activity) {
		return new WeighScene(activity);
	}
}
