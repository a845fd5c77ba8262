/*
 * Runs a bucket round with a written task: a title banner shows the question text, and a done
 * button lets the player submit. The constructor fetches the current question and hands its shape
 * to setBackground. Pressing the button checks the picture: a correct answer exits, while a wrong
 * one clears the picture and sets explaining.
 */
package com.nortanor.kidsfractions.lite.screen;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortanor.framework.Host;
import com.nortanor.kidsfractions.lite.SoundManager;
import com.nortanor.kidsfractions.lite.display.LabeledButton;
import com.nortanor.kidsfractions.lite.display.TextLabel;
import com.nortanor.kidsfractions.lite.problems.LabelQuestion;

public class BucketTaskScene extends BucketScene{

   protected LabeledButton label;
   protected TextLabel titleBanner;
   protected LabelQuestion settings;
   
   public BucketTaskScene ( Host h ) {
      super ( h );
      // settings must be set before setBackground, because setBackground calls the overridden
      // initBuckets, which reads settings.label.
      settings = (LabelQuestion)problemSet.current();
      setBackground(settings.shape);
   }

   @Override
   public void onPress ( int x, int y, int pointer )
   {
      super.onPress ( x, y, pointer );
      label.touchDown ( x, y, pointer );
   }
   
   
   
   protected void initLabel (RectF dims){
      label = new LabeledButton (background.problem , "Press ", " when done." );
      label.setBounds ( dims , z);
   }

   @Override
   public void draw ( float t, Canvas canvas ) {
	   titleBanner.draw (canvas,matrix);
      // Banner first, then picture and buckets, then the done button on top.
      super.draw ( t, canvas );
      label.draw ( canvas, matrix );
   }

   @Override
   public void onRelease ( int x, int y, int pointer ) {
      super.onRelease ( x, y, pointer );
      if ( label.touchUp ( x, y, pointer ) ) {
         // check the answer
         boolean correct = background.isCorrect();
         if ( correct ) {
            onExit(); // next phase
         }
         else {
            SoundManager.getInstance().playRetry();
            reset();
            explaining = true;
         }
      }
   }
   
   @Override
   protected void initBuckets () {
      super.initBuckets();
      // labels
      int size = Math.round(60 * z);
      
      // The done button is 60z square, centred horizontally, its bottom 10z above the screen edge;
      // the banner spans the top 50z with 55z side margins.
      float offsetx = (x - size)/2;
      initLabel (new RectF( offsetx, y - 10 * z - size, offsetx + size, y - 10 * z));
      titleBanner = new TextLabel(settings.label,new RectF(55 * z, 0, x - 55 * z, 50 * z),z);
      
      
   }
   
   
   
}
