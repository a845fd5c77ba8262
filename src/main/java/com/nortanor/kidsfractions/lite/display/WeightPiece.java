/*
 * Draggable fraction weight, drawn as an icon centered in an outer rectangle plus a handle and bar
 * in an inner rectangle inset below its top. touchDown claims the piece for one pointer when the
 * inner rectangle is hit, touchMove centers both rectangles on that pointer, and touchUp releases
 * it. moveTo and reset reposition it without a pointer. model is the value that is weighed, and
 * copyModelState copies it into label, the fraction passed to the superclass.
 */
package com.nortanor.kidsfractions.lite.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.nortanor.kidsfractions.lite.model.Fraction;

/**
 * Draggable fraction piece. dragPointer holds the pointer index dragging it, or -1 when free.
 */
public class WeightPiece extends BarRenderer
{
   Bitmap handleBitmap;
   RectF originalBounds;
   Paint strokePaint;
   Paint fillPaint;
   Paint textPaint;
   RectF outerBounds;
   volatile boolean flagged = false;

   /**
    * Offset of the inner rectangle's top-left corner from the outer one: 1 and 18 units times
    * scaleFactor. This leaves an 18-unit strip at the top that cannot start a drag.
    */
   float insetX;
   float insetY;

   public Fraction model;
   /** The pointer dragging the piece, the inner rectangle (bounds) and the label (problem). */
   volatile int dragPointer = -1;
   RectF innerBounds;
   /**
    * Field initializers run after super(label) returns, so this reads problem as the superclass
    * constructor left it.
    */
   final Fraction label = problem;
   
   Bitmap icon;
   
   public WeightPiece(Bitmap icon, Bitmap handleBitmap, RectF rect, Fraction fraction, Fraction label, float scaleFactor)
   {
      super(label);
      insetX = 1 * scaleFactor;
      insetY = 18 * scaleFactor;
      setBounds(rect.left + insetX, rect.top + insetY, rect.right - 1 * scaleFactor, rect.bottom - 1 * scaleFactor, scaleFactor);
      // innerBounds is the same RectF object that setBounds left in bounds, so moving it also
      // changes bounds.
      innerBounds = bounds;
      // outerBounds is the caller's RectF itself, so moving the piece changes that object.
      // originalBounds is a separate copy.
      outerBounds = rect;
      this.icon = icon;
      this.handleBitmap = handleBitmap;
      originalBounds = new RectF(rect);
      this.model = fraction;
      
      strokePaint = new Paint();
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setAntiAlias(true);
      strokePaint.setColor(0xffffffff);
      strokePaint.setStrokeWidth(5 * scaleFactor);
      strokePaint.setStrokeCap(Paint.Cap.ROUND);
      
      fillPaint = new Paint();
      fillPaint.setAntiAlias(true);
      fillPaint.setDither(true);
      
      textPaint = new Paint();
      textPaint.setColor(0xffffEEAA);
      textPaint.setAntiAlias(true);
      textPaint.setTypeface(Typeface.SANS_SERIF);
      textPaint.setTextSize(10 * scaleFactor);
  }
   
   /**
    * Releases any drag and puts both rectangles back at their construction positions. outerBounds
    * is changed in place, so the caller's RectF moves as well.
    */
   @Override
   public void reset()
   {
      dragPointer = -1;
      outerBounds.set(originalBounds);
      innerBounds.set(originalBounds.left + insetX, originalBounds.top + insetY, originalBounds.right - scale * 1, originalBounds.bottom - scale * 1);
   }

   /**
    * (x, y) becomes the outer top-left corner, and the inner rectangle keeps its inset.
    */
   public void moveTo(float x, float y)
   {
      innerBounds.offsetTo(x + insetX, y + insetY);
      outerBounds.offsetTo(x, y); 
   }

  @Override
  public void draw(Canvas canvas, Matrix matrix)
   {
      // Centers the icon in the outer rectangle; for example, outer width 40 and icon width 20 put
      // it 10 units in. The handle sits at the inner top-left before the superclass draws, and
      // matrix is left overwritten.
      float iconLeft = outerBounds.left + (outerBounds.width() - icon.getWidth()) / 2.0f; 
      float iconTop = outerBounds.top + (outerBounds.height() - icon.getHeight()) / 2.0f;
      matrix.setTranslate(iconLeft, iconTop);
      canvas.drawBitmap(icon, matrix, null);
      matrix.setTranslate(innerBounds.left, innerBounds.top);
      canvas.drawBitmap(handleBitmap, matrix, null);
      
      super.draw(canvas, matrix);
    }

   @Override
   public boolean touchDown(int x, int y, int pointerId)
   {
      boolean hit = false;
      // A piece already held by one pointer ignores all other pointers.
      if ((this.dragPointer < 0) && innerBounds.contains(x, y))
      {
         hit = true;
         this.dragPointer = pointerId;
      }
      return hit;
   }

   @Override
   public void touchMove(int x, int y, int pointerId)
   {
      if (this.dragPointer == pointerId)
      {
         // Centers the outer rectangle on the pointer: width 40, height 60 and a touch at (100,
         // 200) give a top-left of (80, 170), with the inner rectangle keeping its inset.
         innerBounds.offsetTo(x - outerBounds.width() / 2.0f + insetX, y - outerBounds.height() / 2.0f + insetY);
         outerBounds.offsetTo(x - outerBounds.width() / 2.0f, y - outerBounds.height() / 2.0f); 
      }
   }

   public boolean isChanged()
   {
      return !model.equals(label);
   }

   @Override
   public boolean touchUp(int x, int y, int pointerId)
   {
      boolean hit = false;
      // Only the pointer that started the drag releases it and gets true.
      if (this.dragPointer == pointerId)
      {
         this.dragPointer = -1;
         hit = true;
      }
      return hit;
   }
   
   public void copyModelState()
   {
      
      // Writes model's fields into label in place, since label is final. The mixed-number fields
      // are copied only when label is mixed.
      if (label.isMixed() == true)
      {
         label.whole = model.whole;
         label.remainder = model.remainder;
         label.partsPerWhole = model.partsPerWhole;
         label.denominator = model.denominator;
         label.numerator = model.numerator;
      }
      else
      {
         label.denominator = model.denominator;
         label.numerator = model.numerator;
      }
   }

   public boolean isHeld()
   {
      return this.dragPointer >= 0;
   }

}
