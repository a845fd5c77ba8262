/*
 * Opens the review intent on click; the launcher is not finished, so returning shows it again.
 */
package com.nortanor.kidsfractions.lite;

import android.view.View;

import com.nortanor.store.MarketIntents;

class ReviewClickListener implements View.OnClickListener	{
	final Launcher launcher;
	ReviewClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		launcher.startActivity(MarketIntents.getReviewIntent());		
	}
}
