/*
 * Finishes the launcher activity when the attached view is clicked, so the app leaves the lesson
 * picker.
 */
package com.nortanor.kidsfractions.lite;

import android.view.View;

class ExitClickListener implements View.OnClickListener	{
	final Launcher launcher;
	ExitClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		launcher.finish();		
	}
}
