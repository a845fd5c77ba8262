/*
 * Number-line version of the tape slider. A RatioQuestion picture, scaled to the target length,
 * sits above a tape the child stretches. The tape carries a tick every tickSpacing, longer
 * labelled ticks at whole units, and answer buttons below. The constructor spreads 400*scale over
 * config.units to get unitWidth, splits that by ticksPerUnit into tickSpacing, and then calls
 * layout, which loads the bitmaps, sets the tape bounds and builds buttons and banner, before
 * begin. isComplete compares the tape's tick count with lengthInTicks and so controls the dashed
 * target marker.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.RatioQuestion;

public class NumberLineScreen extends SliderBase {
  protected Bitmap bitmap;
  protected RatioQuestion config;

  public NumberLineScreen(Host host) {
    super(host);
    config = (RatioQuestion)problemSet.current();
    // Example: units 2 and scale 1 give unitWidth 200; with ticksPerUnit 4, tickSpacing is 50
    // pixels.
    unitWidth = 400*scale/config.units;
    tickSpacing = unitWidth/config.ticksPerUnit;
    layout();
    begin();
  }

  /**
   * Returns true for tick numbers listed in skippedTicks; a null list hides no ticks.
   */
  private boolean isMarked(int value) {
    boolean found = false;
    if (config.skippedTicks == null) {
      return found;
    }
    for (int i = 0; i < config.skippedTicks.length; i++) {
      if (config.skippedTicks[i] == value) {
        found = true;
        break;
      }
    }
    return found;
  }

  @Override
  protected boolean matchesAnswer(Fraction guess) {
    return guess.equalsRatio(config.lengthInTicks, config.ticksPerUnit);
  }

  @Override
  protected void draw(float delta, Canvas c) {
    banner.draw(c, matrix);
    int top = Math.round(50*scale);
    // Left edge of a 480*scale strip centred on the screen; tape, ticks and buttons share it.
    int left = Math.round((width - 480*scale)/2f);
    matrix.reset();
    // Centres the picture vertically in a 110*scale band that starts at top.
    matrix.preTranslate(left,
        Math.round((110*scale-bitmap.getHeight())/2f)+top);
    c.drawBitmap(bitmap, matrix, null);
    drawTape(c);
    // Draws only ticks the tape currently covers, 1 up to count.
    for (int i=1; i<= count; i++) {
      if (!isMarked(i)) {
        matrix.reset();
        float h = 13*scale;
        float w = 1*scale;
        // Each whole-unit tick is twice as thick, nearly twice as tall and labelled; with
        // ticksPerUnit 4, tick 8 gets the label "2".
        if (i%config.ticksPerUnit == 0) {
          w = 2*scale;
          h = 25*scale;
        }
        strokePaint.setStrokeWidth(w);
        // Shifting by half the stroke width centres the line on the tick position.
        int x = left + Math.round(i*tickSpacing - w/2f);
        c.drawLine(x, bounds.top, x, bounds.top + h, strokePaint);
        if (i%config.ticksPerUnit == 0) {
          c.drawText(String.valueOf(i/config.ticksPerUnit),
              x-10*scale, bounds.top + h, textPaint);
        }
      }
    }
    if (showMarker) {
      path.reset();
      // The marker stands at the target length and runs from the picture's top down to 103*scale
      // below top.
      path.moveTo(left + config.lengthInTicks*tickSpacing,
          Math.round((110*scale-bitmap.getHeight())/2f)+top);
      path.lineTo(left + config.lengthInTicks*tickSpacing, Math.round(103*scale)+top);
      c.drawPath(path, dashPaint);
    }
    for (GradientButton button : pieces) {
      button.draw(c, matrix);
    }
  }

  protected void layout() {
    Resources res = host.getContext().getResources();
    leftTape = BitmapLoader.load(res, R.drawable.tapestart,
        Math.round(28*scale), Math.round(67*scale));
    rightTape = BitmapLoader.load(res, R.drawable.tapemove,
        Math.round(70*scale), Math.round(72*scale));

    // The picture is as wide as the target length: tickSpacing 50 and lengthInTicks 6 give 300
    // pixels.
    int w = (int)(tickSpacing * config.lengthInTicks);
    int[] size = BitmapLoader.getSize(res, config.drawableId);
    // keep the image's aspect ratio
    int h = size[1] * w / size[0];

    bitmap = BitmapLoader.load(res, config.drawableId, w, h);

    int left = Math.round((width - 480*scale)/2f);
    // Matches the minimum length in moveBar; the extra 10*scale on bounds.right is the same offset
    // that moveBar uses.
    barLength = 25*scale;
    bounds = new RectF(left, 155*scale, left + barLength + 10*scale, 217*scale);
    // Vertical gradient between the two colours, from the top to the bottom of the tape.
    LinearGradient lg = new LinearGradient(bounds.left, bounds.top, bounds.left,
        bounds.bottom, 0xffffff00, 0xffd4aa00, Shader.TileMode.CLAMP);
    fillPaint.setShader(lg);

    pieces = new GradientButton[config.values.length];
    float width = 60*scale;
    // Gap between 60*scale buttons that fill the 480*scale strip: four buttons at scale 1 leave
    // (480 - 240) / 3 = 80.
    float delta = (480*scale - pieces.length*width)/(pieces.length - 1f);
    for (int i = 0; i<pieces.length; i++) {
      pieces[i] = new GradientButton(config.values[i]);
      pieces[i].setBounds(new RectF(left + i*delta + i*width, height - width
          - 5*scale, left + i*delta + (i+1)*width, height - 5*scale), scale);
    }

    // this.width is needed because the local width above shadows the screen width field.
    banner = new TextLabel(config.label,
        new RectF(55*scale, 0, this.width-55*scale, 50*scale), scale);

  }

  @Override
  public boolean isComplete() {
    return count >= config.lengthInTicks;
  }
}
