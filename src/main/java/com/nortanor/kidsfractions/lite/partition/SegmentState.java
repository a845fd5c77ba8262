/*
 * One part's colour, the colour it replaces, and the countdown and touch point of its fill
 * animation; a colour of 0 means unfilled.
 */
package com.nortanor.kidsfractions.lite.partition;

public class SegmentState {
    public volatile int previousColor;
    public volatile int color;
    public volatile int animation;
    public volatile float touchX;
    public volatile float touchY;

    public void reset() {
        previousColor = 0;
        color = 0;
        animation = 0;
        touchX = 0;
        touchY = 0;
    }
}
