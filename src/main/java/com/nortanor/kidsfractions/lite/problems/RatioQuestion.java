/*
 * Holds the tape geometry, a picture id, the choices as returned by Fraction.shuffle and optional
 * skipped ticks for a number-line question. The seven-argument constructor assigns all fields
 * except skippedTicks, and the eight-argument one chains to it first. createScene returns a new
 * NumberLineScreen each time.
 */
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
	public int[] skippedTicks;
	public int units;
	public int ticksPerUnit;
	public int lengthInTicks;
	public int drawableId;

	/**
	 * The tape is units long with ticksPerUnit ticks to a unit; the pictured drawableId is
	 * lengthInTicks ticks long.
	 */
	public RatioQuestion(int units, int ticksPerUnit, int lengthInTicks,
			int drawableId, Fraction[] allChoices, String text, ResourceSize[] i) {
		// The geometry values are stored as given, with no check that they are positive or fit
		// each other.
		this.units = units;
		this.ticksPerUnit = ticksPerUnit;
		this.lengthInTicks = lengthInTicks;
		this.drawableId = drawableId;
		values = Fraction.shuffle(allChoices);
		label = text;
		parts = i;
	}

	public RatioQuestion(int units, int ticksPerUnit, int lengthInTicks,
			int drawableId, int[] skippedTicks, Fraction[] allChoices, String text,
			ResourceSize[] i) {
		this(units, ticksPerUnit, lengthInTicks, drawableId, allChoices, text, i);
		// Set only here. The other constructor leaves skippedTicks null.
		this.skippedTicks = skippedTicks;
	}

	@Override
	public Scene createScene(Host activity) {
		return new NumberLineScreen(activity);
	}
}
