/*
 * draw fills the background, paints the banner, and then lets FeedMonkeyScreen draw on top, so
 * loadLayout must have built the banner before the first draw.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;

/**
 * Monkey level that adds a background, a top label and a single "Press ... when done." button
 * built from config.second.
 */
public class CupDoneScreen extends FeedMonkeyScreen {

    private TextLabel banner;

    public CupDoneScreen(Host h) {
        super(h);
    }

    @Override
    public void draw(float dt, Canvas c) {
        c.drawColor(0xFF467C55);
        banner.draw(c, matrix);
        super.draw(dt, c);
    }

    @Override
    protected void loadLayout() {
        super.loadLayout();

        // The button is a square bw wide, centred horizontally and 10*scale above the bottom; on
        // an 800-wide screen at scale 1 it spans x 375 to 425.
        float bw = scale*50f;
        float bx = (screenWidth-bw)/2f;

        RectF buttonBox = new RectF(bx, screenHeight-scale*10f-bw, bw+bx, screenHeight-scale*10f);

        // Replacing children after super.loadLayout discards any buttons the parent created.
        children = new GradientButton[1];
        children[0] = new LabeledButton(config.second,
                                      "Press ", " when done.");
        children[0].setBounds(buttonBox, scale);

        banner = new TextLabel(config.label,
            new RectF(scale*55f, 0f, screenWidth-scale*55f, scale*50f), scale);
    }
}
