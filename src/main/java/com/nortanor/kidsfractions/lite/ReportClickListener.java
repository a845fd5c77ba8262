/*
 * Opens the mistakes report and finishes the launcher; MistakesActivity's back and home paths
 * start a new launcher.
 */
package com.nortanor.kidsfractions.lite;

import android.content.Intent;
import android.view.View;

class ReportClickListener implements View.OnClickListener	{
	final Launcher launcher;
	ReportClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(launcher, MistakesActivity.class);
		launcher.startActivity(intent);
		launcher.finish();		
	}
}
