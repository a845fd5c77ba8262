/*
 * Calls removeDialog; showDialogOnUiThread posts it so the layout change runs on the UI thread.
 */
package com.nortanor.kidsfractions.lite;

class RemoveDialogRunnable implements Runnable {
	final FractionsActivity fractionsActivity;
	RemoveDialogRunnable(FractionsActivity activity) {
		fractionsActivity = activity;
	}
	
	@Override
	public void run() { fractionsActivity.removeDialog(); }		
}
