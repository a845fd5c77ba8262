/*
 * Runs one pouring level built from the current ChoiceQuestion: the player drags the milk and oil
 * tabs over a CupMeter to pour, then confirms with a button. onTouchMove opens a tab and activates
 * the matching side of the cup only while the finger is over that side. update advances the cup
 * each frame and shuts both pours once it overflows, and touch-up deactivates a released side. An
 * answer is accepted only when the pressed button's value equals model.owner and the cup passes
 * checkAnswer with model.owner and model.weight. The button array starts empty, so subclasses
 * supply buttons in layout.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.CupMeter;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.SwipeTab;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.problems.ChoiceQuestion;

import java.util.Random;

public class PourScreen extends GameScene {

    static Random random = new Random();
    protected CupMeter measuringCup;
    protected TextLabel banner;
    protected GradientButton[] labels = new GradientButton[0];
    protected SwipeTab milk;
    protected SwipeTab oil;

    protected ChoiceQuestion model;

    volatile boolean done = false;

    public PourScreen(Host h) {
        super(h);
        model = (ChoiceQuestion)problemSet.current();
        init();
    }

    @Override
    protected void finishLevel() {
        endEffect.play();
        super.finishLevel();
    }

    @Override
    public void reset() {
        measuringCup.reset();
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        milk.touchDown(x, y, pointerId);
        oil.touchDown(x, y, pointerId);

        for (GradientButton b : labels) {
            b.touchDown(x, y, pointerId);
        }
    }

    @Override
    public void update(float dt) {
        measuringCup.advance(dt);
        // On overflow both tabs close and both cup sides stop, whichever one was pouring.
        if (measuringCup.isOverflow()) {
            measuringCup.setLeftActive(false);
            milk.setOpen(false);
            measuringCup.setRightActive(false);
            oil.setOpen(false);
        }
    }

    @Override
    public void draw(float dt, Canvas c) {
        banner.draw(c, matrix);
        measuringCup.drawIcon(c, matrix);
        milk.draw(c, matrix);
        oil.draw(c, matrix);
        // The cups are drawn after the tabs, so they cover any overlap with the jug pictures.
        measuringCup.drawCups(c, matrix);

        for (GradientButton b : labels) {
            b.draw(c, matrix);
        }
    }

    @Override
    public void onTouchMove(int pointerId, int x, int y) {
        // Each move re-tests the hit, so sliding off the cup stops that pour at once.
        if (milk.touchMove(x, y, pointerId)) {
            boolean hit = measuringCup.hitLeft(x, y);
            milk.setOpen(hit);
            measuringCup.setLeftActive(hit);
        }
        if (oil.touchMove(x, y, pointerId)) {
            boolean hit = measuringCup.hitRight(x, y);
            oil.setOpen(hit);
            measuringCup.setRightActive(hit);
        }
    }

    @Override
    public void onTouchUp(int pointerId, int x, int y) {

        if (milk.touchUp(x, y, pointerId)) {
            measuringCup.setLeftActive(false);
        }
        if (oil.touchUp(x, y, pointerId)) {
            measuringCup.setRightActive(false);
        }

        for (GradientButton b : labels) {
            if (b.touchUp(x, y, pointerId)) {

                // Both failure paths, a wrong button or a wrong amount, play retry, reset the cup
                // and set explaining.
                if (b.value.equals(model.owner)) {
                    if (measuringCup.checkAnswer(model.owner, model.weight)) {
                        finishLevel();
                    } else {
                        SoundManager.getInstance().playRetry();
                        reset();
                        explaining = true;
                    }
                } else {
                    SoundManager.getInstance().playRetry();
                    reset();
                    explaining = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
    }

    public void init() {
        layout();
        startEffect.play();
        startLevel();
    }

    protected void layout() {
        Resources r = host.getContext().getResources();

        // cx is the centred 480-wide area moved in by 20*scale, and oil mirrors milk from the
        // right edge; at width 800 and scale 1, milk spans x 180 to 240 and oil spans x 560 to
        // 620.
        float cx = (screenWidth-480f*scale)/2f + 20f*scale;
        float cy = (screenHeight-120f*scale)/2f;

        int cd = (int)(120f*scale);
        Bitmap milkjug = BitmapLoader.load(r, R.drawable.milk, cd, cd);
        Bitmap milklid = BitmapLoader.load(r, R.drawable.milkpour, cd, cd);

        float ty = 250f*scale;

        // The tab box is 60*scale wide, while the jug bitmaps are 120*scale square.
        milk = new SwipeTab(milkjug, milklid,
                new RectF(cx, cy, cx+60f*scale, cy+cd), ty,
                Color.WHITE, scale, 1);

        Bitmap oiljug = BitmapLoader.load(r, R.drawable.oil, cd, cd);
        Bitmap oillid = BitmapLoader.load(r, R.drawable.oilpour, cd, cd);

        float ox = screenWidth-cx-60f*scale;

        oil = new SwipeTab(oiljug, oillid,
                new RectF(ox, cy, ox+60f*scale, cy+cd), ty,
                0xFFC8AB37, scale, 2);

        // cd is reused for the 200*scale cup, which is centred horizontally 50*scale from the top.
        cd = (int)(200f*scale);

        float bx = (screenWidth-cd)/2f;
        float by = 50f*scale;

        Bitmap cupFront = BitmapLoader.load(r, R.drawable.measurecupfront, cd, cd);
        Bitmap cupBack = BitmapLoader.load(r, R.drawable.measurecupback, cd, cd);
        Bitmap cupMilk = BitmapLoader.load(r, R.drawable.measurecupmilk, cd, cd);
        Bitmap cupOil = BitmapLoader.load(r, R.drawable.measurecupoil, cd, cd);

        measuringCup = new CupMeter(model.owner.denominator,
                    model.owner.ceilingValue(), model.skipIndex,
                    new RectF(bx, by, bx+cd, by+cd), cupFront, cupBack, cupMilk, cupOil, scale);

        banner = new TextLabel(model.label,
            new RectF(55f*scale, 0f, screenWidth-55f*scale, 50f*scale), scale);
    }

    @Override
    protected void onFirstFrame(){
        // done limits showIntro to the first frame of this instance.
        if(!done){
            showIntro();
            done = true;
        }
    }
}
