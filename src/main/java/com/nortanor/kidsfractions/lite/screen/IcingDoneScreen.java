/*
 * Turns the icing level into a "press when done" variant. layout keeps IcingScreen's pieces, adds
 * a banner from model.label and replaces the button array with a single centred button for
 * model.start. draw paints the banner beneath the parent's pieces.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;

public class IcingDoneScreen extends IcingScreen {

    private TextLabel banner;

    public IcingDoneScreen(Host h) {
        super(h);
    }

    @Override
    public void draw(float dt, Canvas c) {
        banner.draw(c, matrix);
        super.draw(dt, c);
    }

    @Override
    public void init() {
        layout();
        startEffect.play();
        startLevel();
    }

    @Override
    protected void layout() {
        // This override already runs from IcingScreen's constructor through init, so banner is set
        // during super(h); banner has no initializer, so Java's later field setup does not clear
        // it.
        super.layout();

        int bw = Math.round(scale*50f);
        float bx = (screenWidth-bw)/2f;

        RectF buttonBox = new RectF(bx, screenHeight-scale*10f-bw, bw+bx, screenHeight-scale*10f);

        labels = new GradientButton[1];
        labels[0] = new LabeledButton(model.start,
                                      "Press ", " when done.");
        labels[0].setBounds(buttonBox, scale);

        banner = new TextLabel(model.label,
            new RectF(scale*55f, 0f, screenWidth-scale*55f, scale*50f), scale);
    }

}
