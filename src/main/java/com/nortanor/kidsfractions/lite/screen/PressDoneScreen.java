/*
 * Adds a single centered answer button along the bottom and a text banner across the top to the
 * oven-timer level. loadLayout runs from the base constructor, and children is set by
 * OvenTimerScreen's own field initializer before that, so the array assigned here is kept. The
 * base handleRelease then checks the button's value against config.start.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;

public class PressDoneScreen extends OvenTimerScreen {

	private TextLabel banner;


	public PressDoneScreen(Host h) {
		super(h);	
	}

	@Override
	public void draw(float timeSlice, Canvas g) {		
		// The banner is drawn first, so the oven, dial and button sit above it.
		banner.draw(g, matrix);
		super.draw(timeSlice, g);
	}

	@Override
	protected void loadLayout() {
		super.loadLayout();

		int bsize = Math.round(50f*scale);

		// The button is centered horizontally and sits 10*scale above the bottom edge.
		float cx = (width-bsize)/2f;
		RectF b1 = new RectF(cx,  height-10f*scale-bsize, cx + bsize, height-10f*scale);


		children = new GradientButton[1];		
		children[0]= new LabeledButton(config.start, "Press ", " when done.");
		children[0].setBounds(b1, scale);


		// The banner spans the width minus 55*scale on each side, in the top 50*scale.
		banner = new TextLabel(config.label, new RectF(55f*scale, 0, width-55f*scale, 50f*scale), scale);
	}

}
