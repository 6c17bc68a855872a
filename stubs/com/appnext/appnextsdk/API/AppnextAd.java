/* Stand-in for the Appnext ads SDK's offer (an ad service, not served): one offer of the feed. */
package com.appnext.appnextsdk.API;

import org.json.JSONException;
import org.json.JSONObject;

public class AppnextAd {

	private final String adTitle;
	private final String adDescription;
	private final String imageURL;
	private final String adPackage;
	private final String revenueType;
	private final String revenueRate;

	// Throws when the offer lacks one of its keys.
	AppnextAd(JSONObject offer) throws JSONException {
		adTitle = offer.getString("adTitle");
		adDescription = offer.getString("adDescription");
		imageURL = offer.getString("imageURL");
		adPackage = offer.getString("adPackage");
		revenueType = offer.getString("revenueType");
		revenueRate = offer.getString("revenueRate");
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdDescription() {
		return adDescription;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getRevenueType() {
		return revenueType;
	}

	public String getRevenueRate() {
		return revenueRate;
	}
}
