/*
 * Adds one centred "Press … when done." button for model.owner to the pouring level. PourScreen's
 * constructor calls layout through init, so the button exists before the first touch or draw, and
 * PourScreen's answer check compares its value with model.owner.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.LabeledButton;

public class PourDoneScreen extends PourScreen {

    public PourDoneScreen(Host h) {
        super(h);
    }

    @Override
    protected void layout() {
        super.layout();

        labels = new GradientButton[1];

        int bw = Math.round(50f*scale);
        float bx = (screenWidth-bw)/2f;

        RectF buttonBox = new RectF(bx, screenHeight-scale*10f-bw, bw+bx, screenHeight-scale*10f);
        labels[0] = new LabeledButton(model.owner,
                                      "Press ", " when done.");
        labels[0].setBounds(buttonBox, scale);
    }

}
