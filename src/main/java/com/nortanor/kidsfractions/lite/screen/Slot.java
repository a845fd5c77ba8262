/*
 * Holds one open mark on the line: the target rectangle, where the pin image is drawn, the
 * fraction expected and the pin seated there.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.RectF;

import com.nortanor.kidsfractions.lite.display.WobbleSprite;
import com.nortanor.kidsfractions.lite.model.Fraction;

class Slot {
   public Slot ( PinScene scene, RectF bounds, Fraction f )
   {
      this.scene = scene;
      this.slotBounds = bounds;
      pinBounds = new RectF ( bounds );
      // pinBounds keeps the slot's size but moves so a 15z by 30z pin would be centred; with z = 1
      // and a 40 by 56 slot at L, T, the corner moves to L + 12.5, T + 13.
      float pw = 15 * scene.z;
      float ph = 30 * scene.z;
      pinBounds.offsetTo ( bounds.left + (bounds.width() - pw)/2, 
            bounds.top + (bounds.height() - ph)/2 );
      this.fraction = f;
   }
   
   final PinScene scene;
   RectF pinBounds;
   RectF slotBounds;
   Fraction fraction;
   /**
    * PinScene sets this when a matching pin is dropped and clears it on reset; null means the slot
    * is empty.
    */
   volatile WobbleSprite pin;
}
