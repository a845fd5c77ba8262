/*
 * Opens the shop intent; locked lessons and the restart dialog's yes button open it too.
 */
package com.nortanor.kidsfractions.lite;

import android.view.View;

import com.nortanor.store.MarketIntents;

class ShopClickListener implements View.OnClickListener	{
	final Launcher launcher;
	ShopClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		launcher.startActivity(MarketIntents.getShopIntent());		
	}
}
