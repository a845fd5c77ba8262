/*
 * Runs one spinning-wheel level from the current ListQuestion: three SpinWheels sit in a row, one
 * per model value, each starting at a random angle, with the wheel holding the largest value
 * marked. Touches go to every wheel, and touch-up ends at the first wheel that claims it, stopping
 * that wheel if any wheel was already spinning. update watches each wheel for the moment it stops
 * and then checks its direction. Clockwise finishes the level; otherwise the retry sound plays and
 * explaining is set.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.SpinWheel;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.ListQuestion;

import java.util.Random;

public class WheelScreen extends GameScene {

    static Random random = new Random();

    private SpinWheel[] wheels;
    private TextLabel banner;
    private ListQuestion model;

    volatile boolean done = false;

    public WheelScreen(Host h) {
        super(h);
        model = (ListQuestion)problemSet.current();
        init();
    }

    @Override
    protected void finishLevel() {
        endEffect.play();
        super.finishLevel();
    }

    @Override
    public void reset() {
    }

    @Override
    public void onTouchDown(int pointerId, int x, int y) {
        for (SpinWheel sw : wheels) {
            sw.onTouchDown(x, y, pointerId);
        }
    }

    @Override
    public void update(float dt) {
        // Spinning state is read before and after update, so the check fires once, on the frame a
        // wheel comes to rest.
        for (SpinWheel sw : wheels) {
            boolean wasRunning = sw.isSpinning();
            sw.update(dt);
            boolean running = sw.isSpinning();

            if (wasRunning && !running) {
                if (sw.isClockwise()) {
                    finishLevel();
                                } else {
                    SoundManager.getInstance().playRetry();
                    reset();
                    explaining = true;
                }
            }
        }
    }

    @Override
    public void draw(float dt, Canvas c) {
        banner.draw(c, matrix);
        for (SpinWheel sw : wheels) {
            sw.draw(c, matrix);
        }
    }

    @Override
    public void onTouchMove(int pointerId, int x, int y) {
        for (SpinWheel sw : wheels) {
            sw.onTouchMove(x, y, pointerId);
        }
    }

    @Override
    public void onTouchUp(int pointerId, int x, int y) {
        // We only check for the first wheel we touch.
        boolean wasRunning = isSpinning();

        for (SpinWheel sw : wheels) {
            if (sw.onTouchUp(x, y, pointerId)) {
                if (wasRunning) {
                    sw.stopSpin();
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
    }

    public void init() {
        layoutWheels();
        startEffect.play();
        startLevel();
    }

    protected void layoutWheels() {
        Resources r = host.getContext().getResources();
        int wheelSize = (int)(150f*scale);

        int baseW = (int)(75f*scale);
        int baseH = (int)(250f*scale);

        int gap = (int)(10f*scale);
        // Wheels sit side by side from cx with a gap between them; at width 800 and scale 1, cx =
        // 165 and the wheels span x 165–315, 325–475 and 485–635.
        float cx = (screenWidth-480f*scale)/2f + 5f*scale;
        float cy = (screenHeight-wheelSize)/2f;

        int markerSize = (int)(5f*scale);

        // model.values needs at least three entries, one per wheel.
        wheels = new SpinWheel[3];
        // Marking compares by reference, so only an entry that is the same object Fraction.largest
        // returns is starred.
        Fraction largest = Fraction.largest(model.values);
        for (int i=0; i < wheels.length; i++) {
            wheels[i] = new SpinWheel(
                    BitmapLoader.load(r, R.drawable.wheelbase, baseW, baseH),
                    BitmapLoader.load(r, R.drawable.wheelpointer, wheelSize/10, wheelSize/5),
                BitmapLoader.load(r, R.drawable.wheelmarker, markerSize, markerSize), // small dot
                BitmapLoader.load(r, R.drawable.wheelstar, (int)(8f*scale), (int)(8f*scale)), // big star
                new RectF(i*gap+cx+i*wheelSize, cy, i*gap+cx+(i+1)*wheelSize, cy+wheelSize),
                model.values[i], random.nextInt(360), model.values[i] == largest, scale);
        }

        banner = new TextLabel(model.caption,
            new RectF(55f*scale, 0f, screenWidth-55f*scale, 50f*scale), scale);
    }

    public boolean isSpinning() {
        boolean spinning = false;
        // Returns true as soon as one wheel spins, and false when none does.
        for (SpinWheel wheel : wheels) {
            if (wheel.isSpinning()) {
                spinning = true;
                break;
            }
        }
        return spinning;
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
