/*
 * Runs a pick-the-answer screen built around one fraction widget taken from the current
 * MixQuestion. The constructor hands the question's shape to setBoard, which lays the board out,
 * picks a random variant, plays the start effect and calls begin. Touches go to the question's
 * shape and to every answer button. On release, a button counts as right only when the board
 * reports correct and the button's value equals the board's problem; otherwise the retry sound
 * plays, the board resets and explaining is set.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.display.FractionWidget;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.problems.MixQuestion;

import java.util.Random;

public class ChoiceScreen extends GameScene {
  static Random random = new Random();
  /**
   * Index into ColorPalette.colors, in the range 0 to colors.length - 1, chosen by pickVariant.
   */
  protected int variant = 0;
  protected FractionWidget board;
  /**
   * Starts empty so the button loops in onPress, draw and onRelease do nothing until a subclass
   * fills the array in layoutBoard.
   */
  protected GradientButton[] pieces = new GradientButton[0];
  /**
   * Makes sure onStart runs only once, on the first frame.
   */
  volatile boolean started = false;
  protected MixQuestion settings;

  public ChoiceScreen(Host host) {
    super(host);
    // settings must be assigned before setBoard, because an overriding layoutBoard, such as the
    // one in PressDoneScreen2, reads settings during this constructor.
    settings = (MixQuestion)problemSet.current();
    setBoard(settings.shape);
  }

  @Override
  public void reset() {
    board.reset();
  }

  @Override
  public void onPress(int x, int y, int p) {
    settings.shape.touchDown(x, y, p);
    for (GradientButton button : pieces) {
      button.touchDown(x, y, p);
    }
  }

  /**
   * Layout comes before begin, so the board and buttons have bounds before the scene starts
   * drawing.
   */
  public void setBoard(FractionWidget image) {
    board = image;
    layoutBoard();
    pickVariant();
    startEffect.play();
    begin();
  }

  @Override
  public void update(float delta) {
  }

  @Override
  public void draw(float delta, Canvas c) {
    board.draw(c, matrix);
    for (GradientButton b : pieces) {
      b.draw(c, matrix);
    }
  }  

  @Override
  public void onDrag(int x, int y, int p) {
    settings.shape.touchMove(x, y, p);
  }

  @Override
  public void onRelease(int x, int y, int p) {
    if (settings.shape.touchUp(x, y, p)) {
      SoundManager.getInstance().playDing();
    }
    for (GradientButton button : pieces) {
      if (button.touchUp(x, y, p)) {
        // board.isCorrect and the value match must both hold, so a button with the right value
        // still fails while the board is wrong.
        if (board.isCorrect() && button.value.equals(board.problem)) {
          board.setSelectedValue(ColorPalette.nextColor());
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
  public void onIdle() {    
  }

  protected void layoutBoard() {
    // Centres a 300 by 160 box (times scale) and lifts it by 10*scale; with width 800, height 480
    // and scale 1, this gives l = 250 and t = 150.
    float l = (width - 300*scale)/2f;
    float t = (height - 160*scale)/2f - 10*scale;
    RectF r = new RectF(l, t, l + 300*scale, t + 160*scale);
    board.setBounds(r, scale);
  }

  public void pickVariant() {
    variant = random.nextInt(ColorPalette.colors.length);
  }

  @Override
  protected void onFirstFrame() {
    if (!started) {
      onStart();
      started = true;
    }
  }

  @Override
  protected void finishLevel() {
    endEffect.play();
    super.finishLevel();
  }
}
