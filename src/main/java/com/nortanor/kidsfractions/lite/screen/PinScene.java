/*
 * Runs a number-line round drawn as a clothesline: a 400z line between two poles is split into
 * equal parts, with some marks labelled and others left open as slots. Pins carrying clothes each
 * hold a fraction value. onPress picks up a free pin, onDrag moves it and onRelease seats it in a
 * slot whose fraction equals the pin's value. The scene exits once every slot holds a pin. Slot
 * entries can be null, and every loop over slots skips them.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.BarRenderer;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.display.WobbleSprite;
import com.nortanor.kidsfractions.lite.model.Fraction;
import com.nortanor.kidsfractions.lite.problems.GroupQuestion;

import java.util.Random;

public class PinScene extends GameScene {

   static Random random = new Random();
   
   private TextLabel header;
   private BarRenderer leftLabel, rightLabel;
   /**
    * Each row pairs the plain pin image in column 0 with the highlight image in column 1 for one
    * colour.
    */
   int[][] pinResourceIds = {
         {
            R.drawable.pinkpin1, R.drawable.pinkpin2
         },
         {
            R.drawable.greenpin2, R.drawable.greenpin1
         },
         {
            R.drawable.purplepin2, R.drawable.purplepin1
         }
   };
   /**
    * Clothes are taken in this order from a random start, wrapping around.
    */
   int[] dressResourceIds = {
         R.drawable.pinkdress, R.drawable.greenshirt, R.drawable.orangeskirt, R.drawable.bluedress, R.drawable.purpleshirt, R.drawable.greenskirt
   };
   public WobbleSprite[] pins;
   Bitmap leftPole, rightPole, pinBitmap, pinHighlightBitmap;
   BarRenderer[] fractionBars;
   Bitmap[] clothesBitmaps;
   Slot[] slots;
   volatile boolean started = false;
   int colorIndex;
   private GroupQuestion settings;
   Paint strokePaint = new Paint();
   

   protected void initBitmaps () {
      colorIndex = random.nextInt(dressResourceIds.length);
      Resources res = host.getContext().getResources();
      leftPole = BitmapLoader.load(res, R.drawable.leftpole, (int) (z*40f), (int) (z*250f));
      rightPole = BitmapLoader.load(res, R.drawable.rightpole,(int) (z*40f), (int) (z*250f));
      int randColor = random.nextInt(pinResourceIds.length);
      pinBitmap = BitmapLoader.load(res,pinResourceIds[randColor][0], (int)(z*10f), (int)(z*30f));
      pinHighlightBitmap =  BitmapLoader.load(res,pinResourceIds[randColor][1], (int)(z*10f), (int)(z*30f));
   }

   protected void initLayout () {
      int size = Math.round(80 * z);

      int pinCount = settings.choices.length;

      pins = new WobbleSprite[pinCount];
      
      Resources res = host.getContext().getResources();
      clothesBitmaps = new Bitmap[pinCount];
      for(int i = 0; i < pinCount; i++){
         // Consecutive pins get consecutive clothes; with a start of 4 and three pins, the indices
         // are 4, 5 and 0.
         clothesBitmaps[i] = BitmapLoader.load(res, dressResourceIds[colorIndex], size, size);
         colorIndex = (colorIndex + 1)%dressResourceIds.length;
      }
      
      // Example with z = 1, three pins and size 80: gap = (400 - 240) / 4 = 40, so the pins start
      // at 40, 160 and 280 along the line and the last ends 40 before its right end.
      float gap = (400 * z - pinCount * size) / (pinCount+1);
      // The second term is (400z - n*size) - (n+1)*gap, which is 0, so start is the line's left
      // end.
      float start = (x-400*z)/2 + ((400 * z - pinCount * size) - (pinCount + 1) * gap)/2;
      float y0 = y - size - 10*z;
      for ( int i = 0; i < pins.length; i++ ) {
         pins[i] = new WobbleSprite ( settings.choices[i], clothesBitmaps[i] );
         pins[i].setBounds ( start + i * size + (i+1) * gap, y0,
               start + (i+1) * size + (i+1) * gap, y0 + size, z );
      }

      
      // The line is split into settings.count equal parts, and offx is the first interior mark;
      // each slot is centred on a mark, 40z wide, and spans 50z to 106z.
      float width = 400 * z / settings.count;
      float offx = (x-400*z)/2 + width;
      slots = new Slot[settings.count-1];
      for ( int i = 0; i < settings.count-1; i++ ) {
    	  // Marks that fail isFractionAvailable leave a null entry.
    	  if (isFractionAvailable(i))
    	  {
          slots[i] = new Slot ( this, new RectF ( offx + width * i - 20 * z, 50 * z,
                offx + width * i + 20 * z, 106 * z ), new Fraction ( settings.step, i+1, settings.count/(settings.level-settings.step) ) );
    	  }
      }
      
      fractionBars = new BarRenderer[settings.count-1];
      // Marks listed in settings.order get a bar under the line instead of a slot.
      if(settings.order != null){
          for(int i = 0; i < settings.order.length; i++){
             int index = settings.order[i];
             fractionBars[index] = new BarRenderer ( new Fraction ( settings.step*settings.count + index+1, settings.count ));
             fractionBars[index].setBounds( offx + width * index - 20 * z, 78 * z, 
                   offx+ width * index + 20 * z, 118 * z, z ); 
          }
       }

      float offSet = (x-400*z)/2; 
      // The end labels sit over the two line ends and show settings.step and settings.level.
      leftLabel = new BarRenderer ( new Fraction ( settings.step ) );
      leftLabel.setBounds ( offSet - 20 * z, 20 * z, offSet + 20 * z, 76 * z, z );
      rightLabel = new BarRenderer ( new Fraction ( settings.level ) );
      rightLabel.setBounds ( offSet + 400 * z - 20 * z, 20 * z, offSet + 420 * z, 76 * z, z );

      header = new TextLabel( settings.label, new RectF(55 * z, 0, x - 55 * z, 50 * z), z );
   }

   public void startLevel () {
      // The question is reset before the layout reads it, and the level is announced only after
      // pins and slots exist.
      settings.reset();
      initLayout();
      startEffect.play();
      onLevelReady();
   }
   
   // a slot is only made for marks that are neither the given offset nor already labelled
   private boolean isFractionAvailable( int theFractionIndex ){
	   boolean fractionIncluded = true;
	   // Example with count 5, offset 2 and order {0}: marks 0 to 3 exist, and only marks 1 and 3
	   // get slots.
	   if ( theFractionIndex == settings.offset )
	   {
		  fractionIncluded = false; 
	   }
	   else if( settings.order != null ){
         for(int i = 0; i < settings.order.length; i++){
            if ( theFractionIndex == settings.order[i])
            {
               fractionIncluded = false;
               break;
            }
         }
      }
	   return fractionIncluded;
   }

   public PinScene ( Host host ) {
      super ( host );
      // settings must be read before initBitmaps and startLevel; initBitmaps seeds colorIndex,
      // which initLayout then advances.
      settings = (GroupQuestion)problemSet.current();
      strokePaint.setStyle ( Paint.Style.STROKE );
      strokePaint.setStrokeWidth ( 3 * z );
      strokePaint.setColor ( 0xFFFFEEAA );
      strokePaint.setAntiAlias ( true );

      strokePaint.setStrokeCap(Paint.Cap.ROUND);
              
      initBitmaps();
      startLevel();
   }

   @Override
   public void reset () {
      // Emptying every non-null slot frees all pins.
      for ( int i = 0; i < slots.length; i++ ) {
         if ( slots[i] != null ) {
            slots[i].pin = null;
         }
      }
      for ( WobbleSprite p: pins ) {
         p.reset();
      }
   }

   @Override
   public void onPress ( int x, int y, int pointer ) {
      for ( WobbleSprite p: pins ) {
         // Seated pins cannot be picked up again; the first free pin that accepts the touch ends
         // the loop, so one press grabs one pin.
         if ( isPinInSlot( p ) ) {
            continue;
         }
         if ( p.touchDown ( x, y, pointer ) ) {
            break;
         }
      }
   }

   public boolean isPinInSlot ( WobbleSprite p ) {
      boolean in = false;
      for ( Slot s: slots ) {
         if ( s != null && s.pin == p ) {
            in = true;
            break;
         }
      }
      return in;
   }

   @Override
   public void update ( float t ) {
      
      for ( WobbleSprite p : pins ) {
         p.update ( t );
      }
   }

   @Override
   public void draw ( float t, Canvas canvas ) {
      header.draw ( canvas, matrix );

      // offx is 20z left of the line's left end, where the left pole is drawn; rope segments run
      // from each screen edge to the poles at height 78z.
      float offx = (x-400*z)/2 - 20*z; 
      
      canvas.drawLine ( 0, 78 * z, offx + 20 * z, 78 * z, strokePaint );
      canvas.drawLine ( offx + 420 * z, 78 * z, x, 78 * z, strokePaint );
      matrix.setTranslate ( offx, 60 * z );
      canvas.drawBitmap ( leftPole, matrix, null );
      matrix.setTranslate ( offx + 400 * z, 60 * z );
      canvas.drawBitmap ( rightPole, matrix, null );
      for (Slot s: slots ) {
         if (s == null){
            continue;
         }
         // A plain pin image is drawn at each slot, shifted 5z right.
         matrix.setTranslate ( s.pinBounds.left + 5 * z, s.pinBounds.top );
         canvas.drawBitmap ( pinBitmap, matrix, null );
      }
      canvas.drawLine ( offx + 20 * z, 78 * z, offx+420 * z, 78 * z, strokePaint );
      canvas.drawLine ( offx + 20 * z, 62 * z, offx + 20 * z, 78 * z, strokePaint );
      canvas.drawLine ( offx +420 * z, 62 * z, offx +  420 * z, 78 * z, strokePaint );
      for ( Slot s: slots ) {
         if (s == null){
            
            continue;
         }
         // strokePaint is shared: it turns black for the short mark at each slot centre and is set
         // back to the rope colour, so the later bar ticks use that colour.
         strokePaint.setColor ( 0xFF000000 );
         float cx = s.slotBounds.centerX()-2*z;
         float cy = s.slotBounds.centerY() ;
         float cx2 = s.slotBounds.centerX() + 2*z;
         float cy2 = s.slotBounds.centerY();;
         canvas.drawLine(cx, cy, cx2, cy2, strokePaint);
         matrix.setTranslate ( s.pinBounds.left, s.pinBounds.top );
         canvas.drawBitmap ( pinHighlightBitmap, matrix, null );
         strokePaint.setColor ( 0xFFFFEEAA );
      }
      leftLabel.draw ( canvas, matrix );
      rightLabel.draw ( canvas, matrix );
      for ( BarRenderer br: fractionBars ) {
          if ( br != null ) {
             // A 2z tick above each bar's top ties it to the line.
             float cx = br.bounds.centerX();
             float cy = br.bounds.top;
             float cx2 = br.bounds.centerX();
             float cy2 = br.bounds.top  + 2 * z;;
             canvas.drawLine(cx, cy, cx2, cy2, strokePaint);
             br.draw ( canvas, matrix );
          }
       }
      // Seated pins are drawn first and free ones after, so a dragged pin stays above those on the
      // line.
      for ( WobbleSprite p : pins ) {
         if ( isPinInSlot ( p ) ) {
            p.draw ( canvas, matrix );
         }
      }
      for ( WobbleSprite p : pins ) {
         if ( isPinInSlot ( p ) ) {
            continue;
         }
         else {
            p.draw ( canvas, matrix );
         }
      }

   }

   @Override
   public void onDrag ( int x, int y, int pointer ) {
      for ( WobbleSprite p: pins ) {
         p.touchMove ( x, y, pointer );
      }
   }

   @Override
   public void onRelease ( int x, int y, int pointer ) {
      for ( WobbleSprite p: pins ) {
         if ( p.touchUp ( x, y, pointer ) ) {
            for ( Slot s: slots ) {
               if ( s == null ) {
                  continue;
               }
               // A drop counts only onto an empty slot that the pin overlaps and whose fraction
               // equals the pin's value; the pin is then snapped 25z left of the slot centre and
               // 10z below it.
               if ( s.pin == null && RectF.intersects ( s.slotBounds, p.bounds ) && s.fraction.equals ( p.value ) ) {
                  // match
                  p.bounds.offsetTo ( s.slotBounds.centerX() - 25 * z, s.slotBounds.centerY() + 10 * z );
                  s.pin = p;
                  p.startWobble();
                  SoundManager.getInstance().playDing();
                  break;
               }
               else if ( RectF.intersects ( s.slotBounds, p.bounds ) && !s.fraction.equals ( p.value ) ) {
                  // mismatch
                  SoundManager.getInstance().playRetry();
                  explaining = true;
               }
            }
         }
      }
      // The scene ends once every non-null slot holds a pin; with no non-null slots, slotsFull
      // stays true and any release ends it.
      boolean slotsFull = true;
      for ( Slot s: slots ) {
         if ( s == null ) {
            continue;
         }
         if ( s.pin == null ) {
            slotsFull = false;
            break;
         }
      }
      if ( slotsFull ) {
         // done
         onExit();
      }
   }

   @Override
   public void onIdle () {

   }

   @Override
   protected void onEnter () {
      // kickOff runs once per scene object.
      if ( started ) {
         return;
      }
      // kick off
      kickOff();
      started = true;
   }

   @Override
   protected void onExit () {
      endEffect.play();
      super.onExit();
   }

}
