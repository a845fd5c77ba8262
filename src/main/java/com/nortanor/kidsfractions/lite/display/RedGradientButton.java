/*
 * Gives a fraction button red coloring: whenever bounds are set, the up state fades from full red
 * at the top to a darker red at the bottom, the down state reverses the fade, and the outline gets
 * a deep red.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nortanor.kidsfractions.lite.model.Fraction;

public class RedGradientButton extends GradientButton
{  
   public RedGradientButton(Fraction value)
   {
      super(value);
   }

   @Override
   public void setBounds(RectF bounds, float scaleFactor)
   {
      // The superclass call runs first, and the gradients are then built from these bounds, so
      // they match the new size each time bounds change.
      super.setBounds(bounds, scaleFactor);
      /* Color gradient for up. */
      LinearGradient lgUp;
      lgUp = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, 0xffff0000, 0xff800000, Shader.TileMode.CLAMP);
      upPaint.setShader(lgUp);

      /* Color gradient for down. */
      LinearGradient lgDown;
      lgDown = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, 0xff800000, 0xffff0000, Shader.TileMode.CLAMP);
      downPaint.setShader(lgDown);
      
      /* Stroke color. */
      strokePaint.setColor(0xff550000);

   }

}
