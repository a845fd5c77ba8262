/*
 * Runs one icing level built from the current SingleQuestion: the player drags strawberry or
 * chocolate icing onto a cupcake tray and then confirms with a button. Touch-down picks an icing
 * into selected, and touch-up drops it onto the SlotTray and checks any button that was hit. An
 * answer counts only when the tray is correct and the button's value equals model.start. The
 * button array starts empty, so the button loops do nothing until a subclass fills labels in
 * layout.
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
import com.nortanor.kidsfractions.lite.display.DragItem;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.SlotTray;
import com.nortanor.kidsfractions.lite.problems.SingleQuestion;

import java.util.Random;

public class IcingScreen extends GameScene {

    static Random random = new Random();
    protected FractionWidget cupcake;
    protected GradientButton[] labels = new GradientButton[0];
    protected DragItem strawberry;
    protected DragItem chocolate;
    protected SingleQuestion model;

    /**
     * Holds 1 after picking strawberry, 2 after chocolate, and 0 before any pick; this value is
     * passed to the tray on a drop.
     */
    volatile protected int selected;

    volatile boolean done = false;

    public IcingScreen(Host h) {
        super(h);
        model = (SingleQuestion)problemSet.current();
        init();
    }

    @Override
    protected void finishLevel() {
        endEffect.play();
        super.finishLevel();
    }

    @Override
    public void reset() {
        cupcake.reset();
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        // Only one icing can be held, so grabbing one resets the other; strawberry is tested first
        // when both are hit.
        if (strawberry.touchDown(x, y, pointerId)) {
            selected = 1;
            chocolate.reset();
        } else if (chocolate.touchDown(x, y, pointerId)) {
            selected = 2;
            strawberry.reset();
        }

        for (GradientButton b : labels) {
            b.touchDown(x, y, pointerId);
        }
    }

    public void onTouch(int pointerId, int x, int y, boolean isUp) {

        strawberry.touchUp(x, y, pointerId);
        chocolate.touchUp(x, y, pointerId);

        // A drop on the tray applies the last picked icing, and the plop plays only when
        // setSelectedValue returns true.
        if (cupcake.touchUp(x, y, pointerId)) {
            if (cupcake.setSelectedValue(selected)) {
                        SoundManager.getInstance().playPlop();
            }
        }

        for (GradientButton b : labels) {
            if (b.touchUp(x, y, pointerId)) {
                        if (isUp) {
                    if (cupcake.isCorrect()
                        && b.value.equals(model.start)) {
                        finishLevel();
                                        } else {
                            SoundManager.getInstance().playRetry();
                            reset();
                                                explaining = true;
                    }
                }
            }
        }
    }

    @Override
    public void draw(float dt, Canvas c) {
        cupcake.draw(c, matrix);
        strawberry.draw(c, matrix);
        chocolate.draw(c, matrix);

        for (GradientButton b : labels) {
            b.draw(c, matrix);
        }
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public void onTouchMove(int pointerId, int x, int y) {
        strawberry.touchMove(x, y, pointerId);
        chocolate.touchMove(x, y, pointerId);
    }

    @Override
    public void onTouchUp(int pointerId, int x, int y) {
        onTouch(pointerId, x, y, true);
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

        float cx = (screenWidth-480f*scale)/2f;
        // cy centres a 130*scale block, and the chocolate item sits s+dy below the strawberry; at
        // scale 1 it spans y cy+85 to cy+140.
        float cy = (screenHeight-130f*scale)/2f;

        float s = 55f*scale;
        int dw = (int)(56f*scale);
        int dh = (int)(46f*scale);
        float dy = scale*30f;

        Bitmap si = BitmapLoader.load(r, R.drawable.strawberryicing, dw, dh);
        Bitmap ci = BitmapLoader.load(r, R.drawable.chocolateicing, dw, dh);

        strawberry = new DragItem(si,
                new RectF(cx, cy, cx+s, cy+s),
                                  Color.RED, scale);

        chocolate = new DragItem(ci,
                new RectF(cx, cy+s+dy, cx+s, cy+s*2f+dy),
                                 Color.RED, scale);

        int ch = (int)(50f*scale);
        Bitmap cupcakeBitmap = BitmapLoader.load(r, R.drawable.cupcake, dw, ch);

        cupcake = new SlotTray(model.start, model.repeat,
                    cupcakeBitmap, si, ci);

        cx = (screenWidth-480f*scale)/2f;
        // The tray box uses a separate centring for a 180*scale height; on a 480-high screen at
        // scale 1, cy = 150 and the tray spans y 140 to 320.
        cy = (screenHeight-180f*scale)/2f;

        float bx = cx + 70f*scale;
        float by = cy - 10f*scale;

        cupcake.setBounds(bx, by, bx+410f*scale, by+180f*scale, scale);
    }

    @Override
    protected void onFirstFrame(){
        // done limits the intro to the first frame of this screen instance.
        if(!done){
                showIntro();
                done = true;
        }
    }
}
