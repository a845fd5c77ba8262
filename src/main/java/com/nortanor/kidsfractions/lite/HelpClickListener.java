/*
 * On click, reruns the current screen's onResume when one is set; for a GameScene this replays its
 * ready hook.
 */
package com.nortanor.kidsfractions.lite;

import android.view.View;

class HelpClickListener implements View.OnClickListener	{
	final FractionsActivity fractionsActivity;
	HelpClickListener(FractionsActivity activity) {
		fractionsActivity = activity;
	}

	@Override
	public void onClick(View v) { 
		if (fractionsActivity.getCurrentScreen() != null)
			fractionsActivity.getCurrentScreen().onResume();
	}
}
