/*
 * Wraps a Round and its resource sizes, and returns a new MatchBoardScreen from each createScene
 * call.
 */
package com.nortanor.kidsfractions.lite.problems;

import com.nortanor.framework.Host;
import com.nortanor.core.SceneProvider;
import com.nortanor.kidsfractions.lite.model.ResourceSize;
import com.nortanor.kidsfractions.lite.model.Round;
import com.nortanor.kidsfractions.lite.screen.MatchBoardScreen;
import com.nortanor.multithread.Scene;

public class ExampleQuestion implements SceneProvider {
	public Round source;
	public ResourceSize[] parts;

	public ExampleQuestion(Round r, ResourceSize[] i) {
		source = r;
		parts = i;
	}

	@Override
	public Scene createScene(Host activity) {
		return new MatchBoardScreen(activity);
	}
}
