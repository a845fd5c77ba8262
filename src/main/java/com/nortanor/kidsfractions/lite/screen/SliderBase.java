/*
 * Abstract tape-measure screen. The child drags the right end of a tape to set a length in ticks,
 * then taps an answer button. A press goes to the buttons first; otherwise, if it lands near the
 * tape end, it starts a drag owned by that pointer. Drag moves pass through moveBar, which clamps
 * the length, recomputes count and sets showMarker from isComplete. Leaving the allowed band or
 * releasing ends the drag with an open or close sound. Subclasses must set bounds and tickSpacing
 * before any touch, and supply pieces, matchesAnswer and isComplete.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.model.Fraction;

public abstract class SliderBase extends GameScene {
  protected RectF bounds;
  protected TextLabel banner;
  protected Bitmap leftTape;
  protected Bitmap rightTape;
  /**
   * Whole ticks covered by the tape, set only by moveBar.
   */
  protected volatile int count;
  protected float unitWidth, tickSpacing;
  /**
   * Chosen so that pointer x minus dragOrigin equals the bar length.
   */
  protected volatile float dragOrigin;
  /**
   * lastLength holds the length when the drag began, for choosing the open or close sound.
   */
  protected volatile float barLength, lastLength;
  protected GradientButton[] pieces;
  protected Paint labelPaint;
  protected Paint strokePaint;
  protected Paint textPaint;
  protected Paint dashPaint;
  protected Paint fillPaint;  
  Path path = new Path();
  /**
   * -1 means no drag; otherwise it holds the pointer id that owns the drag.
   */
  protected volatile int dragPointer = -1;
  public volatile boolean showMarker = false;

  public SliderBase(Host host) {
    super(host);

    labelPaint = new Paint();
    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTextSize(16*scale);
    labelPaint.setColor(0xffffeeaa);
    labelPaint.setAntiAlias(true);

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(scale*1);
    strokePaint.setColor(Color.BLACK);

    textPaint = new Paint();
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setAntiAlias(true);
    textPaint.setColor(Color.BLACK);
    textPaint.setTextSize(10*scale);

    dashPaint = new Paint();
    dashPaint.setStyle(Paint.Style.STROKE);
    dashPaint.setStrokeWidth(scale*1);
    dashPaint.setStrokeCap(Paint.Cap.ROUND);
    float len = 2*scale;
    float len2 = 3*scale;
    // Dashes 2*scale long with 3*scale gaps.
    dashPaint.setPathEffect(new DashPathEffect(new float[] {len, len2}, 0));
    dashPaint.setColor(0xffffeeaa);

    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setDither(true);
    startEffect.play();
  }

  private void moveBar(int newBarLength) {
    float left = (width - 480*scale)/2f;
    // Clamps the length between 25*scale and the room left before a 70*scale right margin. With
    // width 800 and scale 1, left is 160, so the maximum is 570; at tickSpacing 50, count is 11.
    barLength = Math.max(25*scale, newBarLength);
    barLength = Math.min(barLength, width - 70*scale - left);
    bounds.right = left + barLength + 10*scale;
    count = (int) (barLength / tickSpacing);
    if (isComplete()) {
      showMarker = true;
    } else {
      showMarker = false;
    }
  }

  private void commitDrag() {
    if (dragPointer >= 0) {
      // The sound is chosen by comparing with the length at drag start; an unchanged length plays
      // nothing.
      if (barLength > lastLength) {
        SoundManager.getInstance().playTapeOpen();
      } else if (barLength < lastLength) {
        SoundManager.getInstance().playTapeClose();
      }
    }
    dragPointer = -1;
  }

  @Override
  public void reset() {
    // moveBar clamps 0 up to 25*scale, so count becomes 0 when tickSpacing exceeds that length.
    moveBar(0);
    lastLength = 0;
  }

  @Override
  public void onPress(int x, int y, int p) {
    for (GradientButton b : pieces) {
      // A button press is consumed here and never starts a tape drag.
      if (b.touchDown(x, y, p)) {
        return;
      }
    }
    if (dragPointer < 0) {
      int left = Math.round((width - 480*scale)/2f);
      int localX = x - left;
      // The hit zone runs from 10*scale before the bar's end to 70*scale past it, and 10*scale
      // above and below the tape.
      if (localX > Math.round(barLength - 10*scale) &&
          localX < Math.round(barLength + 70*scale) &&
          y > Math.round(bounds.top - 10*scale) &&
          y < Math.round(bounds.bottom + 10*scale)) {
        // Equals x - barLength, so the first drag move keeps the current length instead of
        // jumping.
        dragOrigin = left + (localX - barLength);
        dragPointer = p;
        lastLength = barLength;
      }
    }
  }

  protected void drawTape(Canvas c) {
    int left = Math.round((width - 480*scale)/2f);
    c.drawRect(bounds, fillPaint);
    matrix.reset();
    matrix.preTranslate(left - 1*scale, bounds.top - 2*scale);
    c.drawBitmap(leftTape, matrix, null);
    matrix.reset();
    matrix.preTranslate(left + barLength, bounds.top - 5*scale);
    c.drawBitmap(rightTape, matrix, null);
  }

  protected abstract boolean matchesAnswer(Fraction guess);

  @Override
  protected void onStart() {    
  }

  @Override
  protected void update(float delta) {
  }

  @Override
  public void onDrag(int x, int y, int p) {
    for (GradientButton b : pieces) {
      b.touchMove(x, y, p);
    }
    // Every button sees the move, but only the pointer that owns the drag moves the tape.
    if (dragPointer < 0 || dragPointer != p) {
      return;
    }
    int barWidth = (int)(x - dragOrigin);
    if (barWidth > Math.round(10*scale) &&
        barWidth < Math.round(width) &&
        y > Math.round(bounds.top - 10*scale) &&
        y < Math.round(bounds.bottom + 10*scale)) {
      moveBar(barWidth);
    } else {
      // Leaving the band or the width range ends the drag at once; later moves are ignored until a
      // new press.
      commitDrag();
    }
  }

  @Override
  public void onRelease(int x, int y, int p) {
    for (GradientButton button : pieces) {
      if (button.touchUp(x, y, p)) {
        if (matchesAnswer(button.value)) {
          finishLevel();
        } else {
          SoundManager.getInstance().playRetry();
          reset();
          explaining = true;
        }
        // After a button answer, the release is not used to end a drag.
        return;
      }
    }
    // release our press only if ID matches
    if (dragPointer >= 0 && dragPointer == p) {
      commitDrag();
      // Stores the committed length as the new baseline for comparing sounds.
      lastLength = barLength;
    }
  }

  @Override
  public void onIdle() {    
  }

  protected abstract boolean isComplete();

  @Override
  protected void onFirstFrame() {
  }
}
