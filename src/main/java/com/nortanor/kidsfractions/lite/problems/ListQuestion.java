package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.WheelScreen;
import com.nortanor.multithread.Scene;

/**
 * Keeps the choices as returned by Fraction.shuffle, along with a caption and resource sizes. Each
 * createScene call returns a new WheelScreen for the host.
 */
public class ListQuestion implements SceneProvider {

	public ListQuestion(Fraction[] allChoices, String text, ResourceSize[] i) {
		values = Fraction.shuffle(allChoices);
		caption = text;
		parts = i;
	}

	
	public Fraction[] values;
	public String caption;
	public ResourceSize[] parts;
	
	@Override
	public Scene createScene(Host activity) {
		return new WheelScreen(activity);
	}
}
