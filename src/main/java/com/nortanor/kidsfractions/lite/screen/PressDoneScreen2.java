/*
 * Choice screen with a single "Press … when done." button centred at the bottom and a text hint
 * across the top. layoutBoard runs from the ChoiceScreen constructor through setBoard, so the
 * button and hint exist before the first draw.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.display.GradientButton;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;

public class PressDoneScreen2 extends ChoiceScreen {
  /**
   * Has no initializer, so the value set by layoutBoard during the super constructor is not
   * cleared afterwards.
   */
  private TextLabel hint;  

  public PressDoneScreen2(Host host) {
    super(host);
  }

  @Override
  public void draw(float delta, Canvas c) {
    // The hint is drawn first, so the board and button paint over it.
    hint.draw(c, matrix);
    super.draw(delta, c);
  }

  @Override
  protected void layoutBoard() {
    super.layoutBoard();
    
    int w = Math.round(60*scale);
    float l = (width - w) / 2f;
    pieces = new GradientButton[1];
    RectF r = new RectF(l, height - scale*10 - w, l + w, height - scale*10);
    // The button carries board.problem, so ChoiceScreen's value check passes, and the answer rests
    // only on board.isCorrect.
    pieces[0] = new LabeledButton(board.problem, "Press ", " when done.");
    pieces[0].setBounds(r, scale);
    hint = new TextLabel(settings.label,
        new RectF(55*scale, 0, width-55*scale, 50*scale), scale);
  }

}
