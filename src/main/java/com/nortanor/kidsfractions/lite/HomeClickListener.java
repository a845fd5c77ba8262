/*
 * Returns from a lesson to the launcher through openLauncher, which also finishes the lesson
 * activity.
 */
package com.nortanor.kidsfractions.lite;

import android.view.View;

class HomeClickListener implements View.OnClickListener	{
	final FractionsActivity fractionsActivity;
	HomeClickListener(FractionsActivity activity) {
		fractionsActivity = activity;
	}

	@Override
	public void onClick(View v) { fractionsActivity.openLauncher(); }
}
