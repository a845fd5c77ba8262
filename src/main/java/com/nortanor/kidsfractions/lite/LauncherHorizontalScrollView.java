package com.nortanor.kidsfractions.lite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * This class is the scroll view for the launcher. 
 * It notifies the launcher object when it scrolls so the progress bar is updated.
 */
public class LauncherHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Constructor used when inflating from XML.
	 * @param context
	 * @param attrs
	 */
	public LauncherHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		((Launcher)getContext()).updatePointer(l);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	
}
