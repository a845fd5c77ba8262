/*
 * Handles the restart dialog's yes button: it opens the store's shop intent, then cancels the
 * dialog, leaving the launcher shown and the lesson's progress untouched.
 */
package com.nortanor.kidsfractions.lite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.nortanor.store.MarketIntents;

class RestartYesClickListener implements View.OnClickListener {
	final Launcher launcher;
	final AlertDialog dialog;
	RestartYesClickListener(Launcher launcher, AlertDialog dialog) {
		this.launcher = launcher;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = MarketIntents.getShopIntent();
		launcher.startActivity(intent);
		dialog.cancel();
	}
}
