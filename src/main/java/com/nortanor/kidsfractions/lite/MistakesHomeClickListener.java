package com.nortanor.kidsfractions.lite;

import android.view.View;

/**
 * Forwards a click to the activity's openLauncher and holds no other state.
 */
class MistakesHomeClickListener implements View.OnClickListener {

	final MistakesActivity activity;
	
	MistakesHomeClickListener(MistakesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLauncher();
	}

}
