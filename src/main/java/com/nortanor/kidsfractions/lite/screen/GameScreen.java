/*
 * Drives drag-the-pieces fraction screens. A child moves pieces from a PieceController onto a
 * KidRow board, slides single units between board pieces, then taps an answer button. The
 * constructor reads the current BaseQuestion before initScreen, so the subclass setup can use it.
 * After that, initScreen plays the start effect and calls begin. On release, the handler first
 * drops a tester piece, then handles sliding, then checks the answer. update runs a timer that
 * switches the board from sad to happy faces once elapsed reaches 3.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.DraggablePiece;
import com.nortanor.kidsfractions.lite.display.FadingLabel;
import com.nortanor.kidsfractions.lite.display.KidRow;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.PieceController;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.BaseQuestion;

import java.util.Random;

public abstract class GameScreen extends GameScene {
  static Random random = new Random();
  /**
   * None of the widget fields is assigned in this class, so subclass code such as setup must
   * create them before any draw or touch reaches the screen.
   */
  KidRow board;
  BaseQuestion level;
  PieceController hitTester;
  LabeledButton[] pieces;
  TextLabel hint;
  FadingLabel feedback;

  Paint paint;
  /**
   * Grows by each update delta; -1 marks that the happy-faces switch has already happened, until
   * resetTimer sets it back to 0.
   */
  volatile float elapsed;

  public GameScreen(Host host) {
    super(host);
    level = (BaseQuestion)problemSet.current();
    // initScreen runs before paint is built, so setup cannot use paint.
    initScreen();
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(Color.BLACK);
    paint.setTextSize(14*scale);
  }

  private void resetTimer() {
    elapsed = 0;
    board.showSadFaces();
  }

  @Override
  public void reset() {
    board.reset();
    hitTester.reset();
  }

  @Override
  public void onPress(int x, int y, int p) {
    hitTester.onPress(x, y, p);
    board.onPress(x, y, p);
    for (LabeledButton button : pieces) {
      button.touchDown(x, y, p);
    }
  }

  /**
   * Needs both the chosen fraction to equal level.current and the board to hold exactly
   * level.base.numerator units; a correct label with the wrong board count fails.
   */
  public boolean matchesAnswer(Fraction guess) {
    return guess.equals(level.current) &&
        board.currentValue() == level.base.numerator;
  }

  @Override
  protected void onStart() {    
  }

  @Override
  protected void update(float delta) {
    feedback.update(delta);
    // a negative value means the timer has already fired
    if (elapsed >= 0) {
      elapsed += delta;
    }
    // Example: elapsed 2.9 plus delta 0.2 gives 3.1, so elapsed becomes -1, the happy faces show
    // once, and the timer stops until resetTimer.
    if (elapsed >= 3) {
      elapsed = -1;
      board.showHappyFaces();
    }
  }

  @Override
  public void draw(float delta, Canvas c) {
    hint.draw(c, matrix);
    board.draw(c, matrix);
    hitTester.draw(c, matrix);
    for (LabeledButton b : pieces) {
      b.draw(c, matrix);
    }
    board.drawOverlay(c, matrix);
    feedback.draw(c, matrix);
  }  

  @Override
  public void onDrag(int x, int y, int p) {
    hitTester.onDrag(x, y, p);
    board.onDrag(x, y, p);
  }

  @Override
  public void onRelease(int x, int y, int p) {
    DraggablePiece piece;
    // A count of -1 means nothing was dropped. A count of 0 still lands on a board piece, but
    // without the plop sound.
    int count = hitTester.onRelease(x, y, p);
    if (count > -1) {
      piece = board.findPiece(x, y, count);
      if (piece != null) {
        // If the piece cannot take the count, the drop is refused and feedback is shown; release
        // is skipped in that case.
        if (piece.canAdd(count)) {
          piece.addCount(count);
          if (count > 0) {
            SoundManager.getInstance().playPlop();
          }
          hitTester.release();
        } else {
          feedback.start();
        }
      }
    }
    // handle sliding
    piece = board.pickPiece(x, y, p);
    if (piece != null) {
      // The slide moves exactly one unit, so the target is searched for a piece able to take 1.
      DraggablePiece targetPiece = board.findPiece(x, y, 1);
      if (targetPiece != null) {
        if (targetPiece.canAdd(1)) {
          piece.takeOne();
          SoundManager.getInstance().playPlop();
          targetPiece.addCount(1);
        } else {
          feedback.start();
        }
      } else if (hitTester.containsPoint(x, y)){
        SoundManager.getInstance().playPlop();
        piece.takeOne();
      }
    }
    // handle answer
    for (LabeledButton button : pieces) {
      if (button.touchUp(x, y, p)) {
        if (matchesAnswer(button.value)) {
          finishLevel();
        } else {
          SoundManager.getInstance().playRetry();
          // resetTimer restarts the count from 0 with sad faces, so the happy faces come back 3
          // units of time after each wrong answer.
          resetTimer();
          reset();
          explaining = true;
        }
      }
    }
  }

  @Override
  public void onIdle() {    
  }

  protected abstract void setup();
  
  public void initScreen() {    
    setup();
    startEffect.play();
    begin();
  }

  @Override
  protected void onFirstFrame() {
  }
}
