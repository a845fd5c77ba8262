/*
 * Runs a colouring round: the player presses a bucket or the eraser, then releases over a picture
 * to apply the pressed piece's value. setBackground starts a round: it builds the pieces around
 * the picture and announces the level. onPress records the pressed piece and deselects the rest.
 * onRelease hands that value to the picture. Subclasses can add controls by overriding
 * initBuckets, which setBackground calls.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.GameScene;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.ColorPalette;
import com.nortanor.kidsfractions.lite.display.DragPiece;
import com.nortanor.kidsfractions.lite.display.FractionWidget;

import java.util.Random;

public abstract class BucketScene extends GameScene {
   
   static Random random = new Random();
   
   /**
    * Indices 0 to 2 are the colour buckets stacked left of the picture and index 3 is the eraser
    * to its right; the array stays null until setBackground runs initBuckets.
    */
   protected DragPiece[] buckets;
   /**
    * Holds the slot value of the piece last pressed; a release over the picture without a fresh
    * press reuses the earlier choice.
    */
   protected volatile int selectedBucket;
   protected FractionWidget background;
   protected int colorIndex = 0 ;
   public void pickColor(){
	   colorIndex = random.nextInt(ColorPalette.colors.length);
   }
   
   /**
    * Resets every piece except the given one, so only one piece stays selected.
    */
   private void deselectOthers ( DragPiece except ) {
      for ( DragPiece b: buckets ) {
         if ( b == except ) {
            continue;
         }
         b.reset();
      }
   }
   
   @Override
   public void reset () {
      background.reset();
   }

   @Override
   public void onPress ( int x, int y, int pointer ) {
      // Every piece is offered the touch; if several accept, the last in array order sets
      // selectedBucket.
      for ( DragPiece d : buckets ) {
         if ( d.onTouchDown ( x, y, pointer ) ) {
            selectedBucket = d.slot;
            deselectOthers(d);
         }
      }
   }
   
   /**
    * background must be assigned before initBuckets, which sizes it through setBounds; the level
    * is announced only after pieces and colour exist.
    */
   public void setBackground(FractionWidget w)
   {
	   background = w;
	   initBuckets();
	   pickColor();
	   startEffect.play();
	   onLevelReady();
   }
   
   public BucketScene ( Host h ) {
      super ( h );
   }

   @Override
   public void update ( float t ) {
      background.update ( t );
   }

   @Override
   public void draw ( float t, Canvas canvas ) {
      background.draw ( canvas, matrix );
      for ( DragPiece d : buckets ) {
         d.draw ( canvas, matrix );
      }
      
   }

   @Override
   public void onDrag ( int x, int y, int pointer ) {
      for ( DragPiece d : buckets ) {
         d.onDrag ( x, y, pointer );
      }
   }

   @Override
   public void onRelease ( int x, int y, int pointer ) {
      for ( DragPiece d : buckets ) {
         d.onRelease ( x, y, pointer );
      }
      // Only a release on the picture applies the choice; a sound plays only when setSelectedValue
      // returns true, erase for value 0 and drop for any other.
      if ( background.touchUp ( x, y, pointer ) ) {
         // valuate
         if ( background.setSelectedValue ( selectedBucket ) ) {
            if ( selectedBucket == 0 ) {
               SoundManager.getInstance().playErase();
            }
            else {
               SoundManager.getInstance().playDrop();
            }
         }
      }
   }

   @Override
   public void onIdle () {

   }
   
   protected void initBuckets(){
	  // Layout assumes a 300z by 160z picture centred on screen, with the bucket column 70z left
	  // of its left edge; with z = 1 the buckets are 50 tall with 10 gaps, so their tops are at
	  // 50, 110 and 170.
	  float offx = (x - 300 * z)/2 - 70 * z;
	  float offy = 50 * z;
	  buckets = new DragPiece[4];
      float w = 50 * z;
      float spacing = 10 * z;
      Bitmap[] bitmaps = createBucketBitmaps();
      // Only the three colour buckets are built here; index 3 is filled by the eraser below.
      for ( int i = 0; i < buckets.length-1; i++ ) {
         buckets[i] = new DragPiece ( bitmaps[i], new RectF ( offx, offy + w*i + spacing*i, offx + w, offy + w*(i+1) + spacing*i ), 0xFFFF0000, z );
      }
      // These values become selectedBucket when the bucket is pressed and are handed to the
      // picture on release.
      buckets[0].slot = 0xFFD40000;
      buckets[1].slot = 0xFF00AA00;
      buckets[2].slot = 0xFF0055D4;
      
      // eraser
      int px = Math.round(60*z);
      Bitmap eraserBitmap = BitmapLoader.load(host.getContext().getResources(), R.drawable.eraser, px, px);     
      // The eraser is 60z square, 20z right of the picture, vertically centred and lifted 10z.
      float offsetx = (x - 300 * z)/2 + 300*z + 20*z;
      float offsety = (y - px)/2 - 10*z;
      buckets[3] = new DragPiece ( eraserBitmap, new RectF ( offsetx, offsety, offsetx + px, offsety + px ),Color.TRANSPARENT, z ); 
      
      offx = (x-300*z)/2;
      offy = (y - 160*z)/2 - 10*z;
      RectF rect = new RectF( offx, offy,offx + 300*z, offy + 160*z);
      background.setBounds ( rect, z );
   }
   
   
   protected Bitmap[] createBucketBitmaps(){
      Resources res = host.getContext().getResources();
      int px = Math.round(50 * z);
      Bitmap bucketRed = BitmapLoader.load ( res, R.drawable.redbucket, px, px );
      Bitmap bucketGreen = BitmapLoader.load ( res, R.drawable.greenbucket, px, px );
      Bitmap bucketBlue = BitmapLoader.load ( res, R.drawable.bluebucket, px, px );
      Bitmap bucketPurple = BitmapLoader.load ( res, R.drawable.purplebucket, px, px );
      return new Bitmap[] {
         bucketRed, bucketGreen, bucketBlue, bucketPurple
     };
   }
   
   volatile boolean started = false;

   @Override
   protected void onEnter () {
     
      // kickOff runs once per scene object; later entries return early.
      if ( started ) {
         return ;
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
