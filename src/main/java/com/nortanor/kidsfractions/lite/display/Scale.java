/*
 * Models a two-pan balance whose arm tilts toward the heavier side. Pieces go into up to two slots
 * per side through addLeftPan and addRightPan, with hitSide telling which side a touch landed on.
 * An optional fixed big left pan and fixed right group sit beside the slots, and removePan frees a
 * slot. Each animate call compares the summed decimal values of both sides and steps the shared
 * angle toward a target. It then recomputes offsetX and offsetY, which the layout methods use to
 * move pieces and draw uses to place pans, arm and needle.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public class Scale
{
   protected Bitmap postBitmap;
   protected Bitmap needleBitmap;
   protected Bitmap armBitmap;
   protected Bitmap panBackBitmap;
   protected Bitmap panFrontBitmap;
   /**
    * Capacity of each side for user pieces. With 0, addLeftPan and addRightPan refuse every piece;
    * with 1, one slot is allowed; any other value allows two. The layout methods also use it to
    * choose centered or side-by-side positions.
    */
   protected int leftSide;
   protected int rightSide;
   
   /**
    * Current arm tilt in degrees, kept near ±35; positive lowers the right pan and raises the
    * left. offsetX and offsetY are the pan shifts derived from it and are read by draw. Being
    * volatile, a write in one thread is seen by the next read in another.
    */
   volatile float angle;
   volatile int offsetX;
   volatile int offsetY;
   /**
    * The four user-piece slots. A second slot is only filled while the first is filled, and
    * removePan shifts a second piece into the first slot.
    */
   volatile WeightPiece leftFirstPan;
   volatile WeightPiece leftSecondPan;
   volatile WeightPiece rightFirstPan;
   volatile WeightPiece rightSecondPan;
   /**
    * Fill counters raised by addLeftPan and addRightPan: 1 after the first piece, and 2 once a
    * second piece is present. isSettled compares them to leftSide and rightSide, and removePan and
    * reset leave them unchanged.
    */
   volatile int leftState;
   volatile int rightState;
   /**
    * Fixed pieces: the group always sits on the right pan and the big pan on the left. Both count
    * toward the weight and are drawn whenever present, but they are never in a slot, so holds
    * ignores them.
    */
   protected WeightPiece[] rightPanGroup;
   protected WeightPiece leftBigPan;
   
   RectF bounds;
   float scaleFactor;
   /**
    * Divisor applied to the weight difference in computeTilt; for a positive value, a larger one
    * gives a smaller tilt for the same difference.
    */
   float sensitivity;
   
   /**
    * Lays out the fixed pieces at once while angle is still 0, so their offsets are 0; the slots
    * start empty.
    */
   public Scale(Bitmap postBitmap, Bitmap needleBitmap, Bitmap armBitmap, Bitmap panBackBitmap, Bitmap panFrontBitmap, RectF bounds, float sensitivity, WeightPiece[] rightPanGroup, WeightPiece leftBigPan, int leftSide, int rightSide, float scaleFactor)
   {
      this.postBitmap = postBitmap;
      this.needleBitmap = needleBitmap;
      this.armBitmap = armBitmap;
      this.panBackBitmap = panBackBitmap;
      this.panFrontBitmap = panFrontBitmap;
      this.bounds = bounds;
      this.scaleFactor = scaleFactor;
      this.sensitivity = sensitivity;
      this.leftSide = leftSide;
      this.rightSide = rightSide;
      this.rightPanGroup = rightPanGroup;
      this.leftBigPan = leftBigPan;
      if (rightPanGroup != null)
      {
         layoutRight();
      }
      if (leftBigPan != null)
      {
         layoutLeft();
      }
   }
   
   /* Target arm angle from the weight difference, clamped to +/-35 degrees. */
   private float computeTilt()
   {
      float right = 0;
      float left = 0;
      // With a big pan, the left weight is the big pan plus the first slot only; otherwise it is
      // both slots. The right side likewise uses the whole group plus the first slot when a group
      // exists.
      if (leftBigPan != null)
      {
         left = pairWeight(leftBigPan, leftFirstPan);
      }
      else
      {
         left = pairWeight(leftFirstPan, leftSecondPan);
      }
      
      if (rightPanGroup != null)
      {
         right = groupWeight(rightPanGroup, rightFirstPan);
      }
      else
      {
         right = pairWeight(rightFirstPan, rightSecondPan);
      }
      
      // Positive means the right side is heavier. Example: right 1.0, left 0.5 and sensitivity 1
      // give 0.5 * 3 = 1.5, and the +2 step below makes it 3.5 degrees. Equal non-zero weights
      // give 0.
      float tilt = (right == 0) && (left == 0) ? 0 : (right - left) * 3 / sensitivity;
      
      // Any tilt beyond ±0.1 is pushed 2 degrees further out, so even a tiny imbalance leans by
      // more than 2 degrees.
      if (tilt > .1f)
      {
         tilt += 2;
      }
      if (tilt < -.1f)
      {
         tilt -= 2;
      }

      if (tilt > 35)
      {
         tilt = 35;
      }
      if (tilt < -35)
      {
         tilt = -35;
      }

      
      return tilt;
   }
   
   /**
    * Sums the decimal values of lp and rp. With both null the weight is 0, and with only rp null
    * only lp counts.
    */
   float pairWeight(WeightPiece lp, WeightPiece rp)
   {
      float sum = 0;
      if ((lp != null) || (rp != null))
      {
         if (rp == null)
         {
            sum = lp.model.decimalValue();
         }
         else
         {
            sum = lp.model.decimalValue() + rp.model.decimalValue();
         }
      }
      return sum;
   }

   /**
    * Adds each group member's decimal value and then rp's. A null group or a null rp contributes
    * nothing, and both null give 0.
    */
   float groupWeight(WeightPiece[] gp, WeightPiece rp)
   {
      float sum = 0;
      if ((rp != null) || (gp != null))
      {
         if (gp != null)
         {
            for (int b = 0; b < gp.length; b++)
            {
               WeightPiece sp = gp[b];
               sum += sp.model.decimalValue();
            }
         }
         if (rp != null)
         {
            sum += rp.model.decimalValue();
         }
      }
      return sum;
   }

   
   /**
    * Returns -1 for a point in the left half of bounds, 1 for the right half and 0 outside. A side
    * whose second slot is already taken also gives 0. It does not check leftSide or rightSide, so
    * the add methods can still refuse the piece.
    */
   public int hitSide(float x, float y)
   {
      int side = 0;
      if (bounds.contains(x, y))
      {
         if (x < (bounds.left + (bounds.width() / 2)))
         {
            if (leftSecondPan == null)
            {
               side = -1;
            }
         }
         else
         {
            if (rightSecondPan == null)
            {
               side = 1;
            }
         }
      }
      
      return side;
   }
   
   /**
    * Empties the slots without moving the removed pieces, then repositions the fixed pieces for
    * the current angle. angle itself is unchanged, and later animate calls move it toward the new
    * target.
    */
   public void reset()
   {
      leftFirstPan = null;
      leftSecondPan = null;
      rightFirstPan = null;
      rightSecondPan = null;
      layoutLeft();
      layoutRight();
   }
   
   /**
    * Steps angle toward computeTilt at 10 degrees per unit of timeLapsed, with a ±0.5 dead band so
    * it stops instead of oscillating. Example: angle 0, target 3.5 and timeLapsed 0.05 give a new
    * angle of 0.5.
    */
   public void animate(float timeLapsed)
   {
      float now = computeTilt();
      float newXAngle = angle;
      float delta = now - angle;
      if (delta > .5f)
      {
         newXAngle = newXAngle + 10 * timeLapsed;
      }
      else if (delta < -.5f)
      {
         newXAngle = newXAngle - 10 * timeLapsed;
      }
      
      // An overshoot past 35.1 snaps back to the ±35 limit that computeTilt uses.
      if (newXAngle > 35.1f)
      {
         newXAngle = 35.0f;
      }
      if (newXAngle < -35.1f)
      {
         newXAngle = -35.0f;
      }
      
      if (angle != newXAngle)
      {
         angle = newXAngle;
         // The angle is truncated to whole degrees before the trig, and the pans follow an arc of
         // radius 100 times scaleFactor. At 30 degrees and scaleFactor 1, offsetX = round(100 -
         // 86.6) = 13 and offsetY = 50. The left pans then shift by (13, -50), which is up, and
         // the right pans by (-13, 50), which is down, so both move inward by offsetX.
         int xAngle = (int) angle;
         double angleRad = java.lang.Math.toRadians(xAngle); 
         offsetX = (int)Math.round((100 - (100 * Math.cos(angleRad))) * scaleFactor);
         offsetY = (int)Math.round((100 * Math.sin(angleRad)) * scaleFactor);
         layoutLeftPans(offsetX, -1 * offsetY);
         layoutRightPans(-1 * offsetX, offsetY);  
      }
   }

   /**
    * Places left-side pieces on a row at bounds.top + 94, at x offsets 6, 27 (centered) or 48 from
    * bounds.left, all scaled and then shifted by the given offsets. A big pan takes the center
    * when leftSide is 0; otherwise it goes to 48 with the first slot at 6. Without a big pan,
    * leftSide 1 centers the first slot, and otherwise the slots sit at 6 and 48. Held pieces are
    * skipped so layout never pulls a piece out from under a drag.
    */
   protected void layoutLeftPans(int offsetX, int offsetY)
   {
      float panY = bounds.top + (94 * scaleFactor);
      float leftX = bounds.left;
      
      if (leftBigPan != null)
      {
         if (leftSide == 0)
         {
            leftBigPan.moveTo(leftX + (27 * scaleFactor) + offsetX, panY + offsetY);
         }
         else
         {
            leftBigPan.moveTo(leftX + (48 * scaleFactor) + offsetX, panY + offsetY);
            if ((leftFirstPan != null) && (leftFirstPan.isHeld() == false))
            {
               leftFirstPan.moveTo(leftX + (6 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
      }
      else if (leftFirstPan != null)
      {
         if (leftSide == 1)
         {
            if (leftFirstPan.isHeld() == false)
            {
               leftFirstPan.moveTo(leftX + (27 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
         else 
         {
            if (leftFirstPan.isHeld() == false)
            {
               leftFirstPan.moveTo(leftX + (6 * scaleFactor) + offsetX, panY + offsetY);
            }
            if ((leftSecondPan != null) && (leftSecondPan.isHeld() == false))
            {
               leftSecondPan.moveTo(leftX + (48 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
      }
   }
   
   /**
    * Draws back to front: both pan backs, the arm, the post, the needle, pieces resting in slots,
    * the fixed pieces, the pan fronts, and finally held pieces on top. matrix is reused for every
    * bitmap, and each step starts with setTranslate or reset because the pieces' own draw calls
    * also overwrite it.
    */
   public void draw(Canvas canvas, Matrix matrix)
   {
      float x = bounds.left;
      float y = bounds.top;
      
      float panY = y + (10 * scaleFactor);
      int xAngle = (int) angle;
      
      // The left pan back moves with the left end by (offsetX, -offsetY); the right one, at 204,
      // uses the mirrored shift.
      matrix.setTranslate(x + Math.round(3 * scaleFactor), panY + Math.round(12 * scaleFactor));
      matrix.preTranslate(offsetX, -1 * offsetY);
      canvas.drawBitmap(panBackBitmap, matrix, null);

      matrix.reset();
      matrix.preTranslate(x + Math.round(204 * scaleFactor), panY + Math.round(12 * scaleFactor));
      matrix.preTranslate(-1 * offsetX, offsetY);
      canvas.drawBitmap(panBackBitmap, matrix, null);
      
      matrix.setTranslate(x + Math.round(37 * scaleFactor), panY + Math.round(5 * scaleFactor));
      // The arm rotates by the whole-degree angle about a point 110 by 10 (scaled) inside its
      // bitmap.
      matrix.preRotate(xAngle, 110 * scaleFactor, 10 * scaleFactor);
      canvas.drawBitmap(armBitmap, matrix, null);
      
      matrix.setTranslate(x + Math.round(111 * scaleFactor), panY);
      canvas.drawBitmap(postBitmap, matrix, null);
      
      matrix.setTranslate(x + Math.round(144 * scaleFactor), panY + Math.round(2 * scaleFactor));
      // The needle takes only three poses: ±30 degrees by the sign of the truncated angle, or
      // upright when it is 0. For example, an angle of 0.9 counts as 0.
      if (xAngle < 0)
      {
         matrix.preRotate(-30, 4 * scaleFactor, 32 * scaleFactor);
      }
      else if (xAngle > 0)
      {
         matrix.preRotate(30, 4 * scaleFactor, 32 * scaleFactor);
      }
      canvas.drawBitmap(needleBitmap, matrix, null);
      
      /* Pieces resting on the pans are drawn behind the pan fronts. */
      if ((leftFirstPan != null) && (leftFirstPan.isHeld() == false))
      {
         leftFirstPan.draw(canvas, matrix);
      }
      if ((leftSecondPan != null) && (leftSecondPan.isHeld() == false))
      {
         leftSecondPan.draw(canvas, matrix);
      }
      
      if ((rightFirstPan != null) && (rightFirstPan.isHeld() == false))
      {
         rightFirstPan.draw(canvas, matrix);
      }
     if ((rightSecondPan != null) && (rightSecondPan.isHeld() == false))
      {
         rightSecondPan.draw(canvas, matrix);
      }
     
     if (rightPanGroup != null)
     {
        for (WeightPiece bar : rightPanGroup)
        {
           bar.draw(canvas, matrix);
        }
     }
     
     if (leftBigPan != null)
     {
        leftBigPan.draw(canvas, matrix);
     }
     

      // The fronts use the same transforms as the backs, so resting pieces and fixed pieces appear
      // inside the pans.
      matrix.setTranslate(x + Math.round(3 * scaleFactor), panY + Math.round(12 * scaleFactor));
      matrix.preTranslate(offsetX, -1 * offsetY);
      canvas.drawBitmap(panFrontBitmap, matrix, null);

      matrix.setTranslate(x + Math.round(204 * scaleFactor), panY + Math.round(12 * scaleFactor));
      matrix.preTranslate(-1 * offsetX, offsetY);
      canvas.drawBitmap(panFrontBitmap, matrix, null);
      
      /* Pieces being dragged are drawn on top. */
      if ((leftFirstPan != null) && (leftFirstPan.isHeld() == true))
      {
         leftFirstPan.draw(canvas, matrix);
      }
      if ((leftSecondPan != null) && (leftSecondPan.isHeld() == true))
      {
         leftSecondPan.draw(canvas, matrix);
      }
      if ((rightFirstPan != null) && (rightFirstPan.isHeld() == true))
      {
         rightFirstPan.draw(canvas, matrix);
      }
      if ((rightSecondPan != null) && (rightSecondPan.isHeld() == true))
      {
         rightSecondPan.draw(canvas, matrix);
      }
   }

   /**
    * Compares by reference against the four slots only, so fixed pieces give false.
    */
   public boolean holds(WeightPiece pan)
   {
      return (leftFirstPan == pan) || (leftSecondPan == pan) || (rightFirstPan == pan) || (rightSecondPan == pan);
   }

   /**
    * Mirrors layoutLeftPans starting at bounds.left + 201, except that two slot pieces sit with
    * the first at 48 and the second at 6. With rightSide 0, a group of one is centered at 27 and a
    * group of two goes to 48 and 6. Otherwise only the first group member is placed, at 48, beside
    * the first slot at 6.
    */
   protected void layoutRightPans(int offsetX, int offsetY)
   {
      float panY = bounds.top + (94 * scaleFactor);
      float leftX = bounds.left + (201 * scaleFactor);
      
      if ((rightPanGroup != null) && (rightPanGroup.length > 0))
      {
         if (rightSide == 0)
         {
            if (rightPanGroup.length == 1)
            {
               rightPanGroup[0].moveTo(leftX + (27 * scaleFactor) + offsetX, panY + offsetY);
            }
            else if (rightPanGroup.length == 2)
            {
               rightPanGroup[0].moveTo(leftX + (48 * scaleFactor) + offsetX, panY + offsetY);
               rightPanGroup[1].moveTo(leftX + (6 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
         else
         {
            rightPanGroup[0].moveTo(leftX + (48 * scaleFactor) + offsetX, panY + offsetY);
            if ((rightFirstPan != null) && (rightFirstPan.isHeld() == false))
            {
               rightFirstPan.moveTo(leftX + (6 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
      }
      else if (rightFirstPan != null)
      {
         if (rightSide == 1)
         {
            if (rightFirstPan.isHeld() == false)
            {
               rightFirstPan.moveTo(leftX + (27 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
         else
         {
            if (rightFirstPan.isHeld() == false)
            {
               rightFirstPan.moveTo(leftX + (48 * scaleFactor) + offsetX, panY + offsetY);
            }
            
            if ((rightSecondPan != null) && (rightSecondPan.isHeld() == false))
            {
               rightSecondPan.moveTo(leftX + (6 * scaleFactor) + offsetX, panY + offsetY);
            }
         }
      }
   }

   /**
    * True once each side's fill counter equals its capacity. Example: leftSide 2 needs two pieces
    * added on the left, while a side with capacity 0 matches as long as its counter stays 0.
    */
   public boolean isSettled()
   {
      return (leftState == leftSide) && (rightState == rightSide);
   }
   
   /**
    * Taking the piece out of any slot first keeps it from occupying two slots at once, including
    * when it moves within the left side. The second slot is only used when leftSide allows two
    * pieces.
    */
   public boolean addLeftPan(WeightPiece pan)
   {
      boolean add = false;
      if (leftSide != 0)
      {
         removePan(pan);
         if (leftFirstPan == null)
         {
            leftFirstPan = pan;
            add = true;
         }
         else if ((leftSecondPan == null) && (leftSide != 1))
         {
            leftSecondPan = pan;
            add = true;
         }
         
         // After a successful add, the left side is relaid at the current angle and the counter
         // moves from 0 to 1 or from 1 to 2. A refused add still leaves the piece removed from
         // whatever slot it held.
         if (add == true)
         {
            layoutLeft();  
            if ((leftSecondPan != null) && (leftState == 1))
            {
               leftState = 2;
            }
            else if ((leftFirstPan != null) && (leftState == 0))
            {
               leftState = 1;
            }
         }
      }
      
      return add;
   }

   /**
    * Recomputes offsetX and offsetY from the current angle exactly as animate does, so pieces
    * placed between animation steps land at their tilted positions.
    */
   protected void layoutLeft()
   {
      double angleRad = java.lang.Math.toRadians((int) angle); 
      offsetX = (int)Math.round((100 - (100 * Math.cos(angleRad))) * scaleFactor);
      offsetY = (int)Math.round((100 * Math.sin(angleRad)) * scaleFactor);
      layoutLeftPans(offsetX, -1 * offsetY);
   }

   /**
    * Follows the same rules as addLeftPan, using rightSide, the right slots and rightState.
    */
   public boolean addRightPan(WeightPiece pan)
   {
      boolean add = false;
      if (rightSide != 0)
      {
         removePan(pan);
         if (rightFirstPan == null)
         {
            rightFirstPan = pan;
            add = true;
         }
         else if ((rightSecondPan == null) && (rightSide != 1))
         {
            rightSecondPan = pan;
            add = true;
         }
         
         if (add == true)
         {   
            layoutRight();
            if ((rightSecondPan != null) && (rightState == 1))
            {
               rightState = 2;
            }
            else if ((rightFirstPan != null) && (rightState == 0))
            {
               rightState = 1;
            }
         }
      }
      
      return add;
   }

   /**
    * Works like layoutLeft for the right pans and overwrites the same shared offset fields.
    */
   protected void layoutRight()
   {
      double angleRad = java.lang.Math.toRadians((int) angle); 
      offsetX = (int)Math.round((100 - (100 * Math.cos(angleRad))) * scaleFactor);
      offsetY = (int)Math.round((100 * Math.sin(angleRad)) * scaleFactor);
      
      layoutRightPans(-1 * offsetX, offsetY);
   }

   /**
    * Frees the slot holding pan and shifts a second piece into the first slot. The remaining piece
    * moves to that side's centered spot at the level, untilted height; the removed piece itself is
    * not moved. A pan that is in no slot changes nothing.
    */
   public void removePan(WeightPiece pan)
   {
      float panY = bounds.top + (94 * scaleFactor);
      float leftX = bounds.left + (27 * scaleFactor);
      if (leftFirstPan == pan)
      {
         leftFirstPan = leftSecondPan;
         leftSecondPan = null;
         if (leftFirstPan != null)
         {
            leftFirstPan.moveTo(leftX, panY);
         }
      }
      else if (leftSecondPan == pan)
      {
         leftSecondPan = null;
         if (leftFirstPan != null)
         {
            leftFirstPan.moveTo(leftX, panY);
         }
      }

      float rightX = bounds.left + (201 * scaleFactor);
      if (rightFirstPan == pan)
      {
         rightFirstPan = rightSecondPan;
         rightSecondPan = null;
         if (rightFirstPan != null)
         {
            rightFirstPan.moveTo(rightX + (27 * scaleFactor), panY);
         }
      }
      else if (rightSecondPan == pan)
      {
         rightSecondPan = null;
         if (rightFirstPan != null)
         {
            rightFirstPan.moveTo(rightX + (27 * scaleFactor), panY);
         }
      }
   }
}
