package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.PressDoneScreen2;
import com.nortanor.multithread.Scene;

/**
 * Pairs a shaded FractionWidget with label text and resource sizes, and returns a new
 * PressDoneScreen2 from each createScene call.
 */
public class MixQuestion implements SceneProvider {

	public ResourceSize[] parts;
	public String label;

	public MixQuestion(FractionWidget shaded, String labelText, ResourceSize[] i) {
		shape = shaded;
		label = labelText;
		parts = i;
	}

	public FractionWidget shape;

	@Override
	public Scene createScene(Host activity) {
		return new PressDoneScreen2(activity);
	}
}
