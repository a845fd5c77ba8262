/*
 * Pairs a shaded FractionWidget with a label and resource sizes, and returns a new BucketTaskScene
 * from each createScene call.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.screen.BucketTaskScene;
import com.nortanor.multithread.Scene;

public class LabelQuestion implements SceneProvider {
	public LabelQuestion(FractionWidget shaded, String label, ResourceSize[] i) {
		this.shape = shaded;
		this.label = label;
		parts = i;
	}

	public ResourceSize[] parts;
	public FractionWidget shape;
	public String label;
	@Override
	public Scene createScene(Host activity) {
		return new BucketTaskScene(activity);
	}
}
