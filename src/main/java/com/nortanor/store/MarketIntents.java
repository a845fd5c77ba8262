/*
 * Builds view intents for two market URIs: a search of the publisher's apps for the shop, and this
 * app's details page for a review.
 */
package com.nortanor.store;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open the store's pages.
 */
public class MarketIntents {

	public static Intent getShopIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:nortanor"));
	}

	public static Intent getReviewIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nortanor.kidsfractions.lite"));
	}
}
