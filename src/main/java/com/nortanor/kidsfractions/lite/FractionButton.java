/*
 * Draws the small square button on each unlocked lesson tile. It keeps its Lesson so
 * Launcher.onClick can start that lesson in explain mode.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.widget.ImageButton;

import com.nortanor.util.DisplayUtils;

/**
 * Small button on a lesson tile that opens the lesson in explain mode.
 */
public class FractionButton extends ImageButton 
{
	private float screenDensity;
	/**
	 * Read by Launcher.onClick to know which lesson this button opens.
	 */
	public Lesson lesson;

	public FractionButton(Context context, float density, int buttonbackground, Lesson lesson) {
		super(context);
		super.setBackgroundResource(buttonbackground);
		screenDensity = density;
		this.lesson = lesson;
		super.setPadding(0, 0, 0, 0);		
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Ignores the parent's specs and always measures 40 dp square, scaled by the density
		// passed in.
		setMeasuredDimension
		(DisplayUtils.dpToPx(40, screenDensity), DisplayUtils.dpToPx(40, screenDensity));		
	}
    
}
