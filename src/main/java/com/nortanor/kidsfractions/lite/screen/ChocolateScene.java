/*
 * Builds the chocolate-sharing screen from the current BarQuestion. setup fills the hitTester,
 * board, pieces, hint and feedback members that the base screen uses. It lays out a chocolate grid
 * on the left and a row of kids on the right, each kid with a happy and a sad picture. A row of
 * labelled value buttons runs along the bottom.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.graphics.BitmapLoader;
import com.nortanor.kidsfractions.lite.R;
import com.nortanor.kidsfractions.lite.display.FadingLabel;
import com.nortanor.kidsfractions.lite.display.KidRow;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.PieceGrid;
import com.nortanor.kidsfractions.lite.display.StarRow2;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.problems.BarQuestion;

public class ChocolateScene extends GameScreen {

   
   public ChocolateScene ( Host h ) {
      super ( h );
   }
   
   @Override
   protected void setup () {
      BarQuestion level = (BarQuestion) this.level;
      // load chocolate bar
      Resources res = host.getContext().getResources();
      // Content sits in a 480z by 320z area centred on screen, and offx, offy is its top-left
      // corner.
      float offx = (x - 480*z)/2, offy = (y - 320*z)/2;
      int px = (int)(100*z);
      Bitmap chocolateBitmap = BitmapLoader.load(res, R.drawable.chocolate, px,px);
      // The grid runs from the screen's left edge to 150z into the area and spans 30z to 270z
      // vertically.
      hitTester = new PieceGrid ( chocolateBitmap, level.base.denominator, level.limit,new RectF(0,offy + 30*z, offx + 150*z, offy + 270*z), z );

      
      // load kids
      board = new KidRow ( new RectF( offx + 180*z, offy+50*z, offx + 480*z, offy+260*z ), level.kidCount, z );
      px = (int)(100*z);
      // Fewer kids get larger pictures: 200z for one kid, 150z for two, otherwise 100z.
      if(level.kidCount == 1) px = (int)(200*z);
      else if(level.kidCount == 2) px = (int)(150*z);
      
      Bitmap[] bitmaps = new Bitmap[level.kidCount];
      // Pictures are loaded only for the first six kids; with more kids, the later entries stay
      // null.
      if(level.kidCount > 0)bitmaps[0] = BitmapLoader.load(res, R.drawable.kid1, px, px);
      if(level.kidCount > 1)bitmaps[1] = BitmapLoader.load(res, R.drawable.kid2, px, px);
      if(level.kidCount > 2)bitmaps[2] = BitmapLoader.load(res, R.drawable.kid3, px, px);
      if(level.kidCount > 3)bitmaps[3] = BitmapLoader.load(res, R.drawable.kid4, px, px);
      if(level.kidCount > 4)bitmaps[4] = BitmapLoader.load(res, R.drawable.kid5, px, px);
      if(level.kidCount > 5)bitmaps[5] = BitmapLoader.load(res, R.drawable.kid6, px, px);
      
      Bitmap[] sadBitmaps = new Bitmap[level.kidCount];
      if(level.kidCount > 0)sadBitmaps[0] = BitmapLoader.load(res, R.drawable.sadkid1, px, px);
      if(level.kidCount > 1)sadBitmaps[1] = BitmapLoader.load(res, R.drawable.sadkid2, px, px);
      if(level.kidCount > 2)sadBitmaps[2] = BitmapLoader.load(res, R.drawable.sadkid3, px, px);
      if(level.kidCount > 3)sadBitmaps[3] = BitmapLoader.load(res, R.drawable.sadkid4, px, px);
      if(level.kidCount > 4)sadBitmaps[4] = BitmapLoader.load(res, R.drawable.sadkid5, px, px);
      if(level.kidCount > 5)sadBitmaps[5] = BitmapLoader.load(res, R.drawable.sadkid6, px, px);
      
      // one happy and one sad picture per kid
      Bitmap[][] allBitmaps = new Bitmap[level.kidCount][2];
      for(int i = 0; i < level.kidCount; i++){
         allBitmaps[i][0] = bitmaps[i];
         allBitmaps[i][1] = sadBitmaps[i];
      }
      // Each row of allBitmaps is [happy, sad] for one kid.
      board.setPieces(allBitmaps, chocolateBitmap, StarRow2.class);
      
      
      // load pieces
      px = (int)(50*z);
      float margin = 20*z;
      // Example with x = 800, z = 1 and four values: width = (800 - 40) / 4 = 190 and offx = 160,
      // so the 50-wide buttons start at 180, 370, 560 and 750.
      float width = (x - 2*margin)/level.pieceValues.length;
      pieces = new LabeledButton[level.pieceValues.length];
      for(int i = 0; i < pieces.length; i++){
         pieces[i] = new LabeledButton ( level.pieceValues[i], "", level.suffix );
         // Buttons are px square, and their bottom edge is 10z above the bottom of the screen.
         RectF bounds = new RectF(offx + margin + i*width, y - 10*z - px,offx + margin+i*width+px,y - 10*z);
         pieces[i].setBounds(bounds,z);
      }

      hint = new TextLabel( level.name, new RectF(55 * z, 0, x - 55 * z, 50 * z), z );
      // hint shows the level name across the top, and feedback holds the sharing rule just above
      // the buttons.
      feedback = new FadingLabel("Split chocolate before sharing. No more than 4 pieces per kid.", new RectF(130 * z, y -160 * z, x - 130 * z, y - 130 * z), z );
   }
   
   
}
