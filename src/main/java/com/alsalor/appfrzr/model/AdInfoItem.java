/*
 * Carries one offer's text, icon address, revenue data and the AppnextAd it came from. iconBitMap
 * starts null and is set by DownloadImageFeed once the icon arrives.
 */
package com.alsalor.appfrzr.model;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.appnext.appnextsdk.API.AppnextAd;

/**
 * An offer of the free apps list.
 */
public class AdInfoItem {
	public String appName;
	public String packageName;
	public String description;
	public String iconUrl;
	public Bitmap iconBitMap;
	public int revenueRate;
	public String revenueType;
	public AppnextAd ad;

	public AdInfoItem(Context context, String appName, String packageName, String description,
			String iconUrl, int revenueRate, String revenueType, AppnextAd ad) {
		this.appName = appName;
		this.packageName = packageName;
		this.description = description;
		this.iconUrl = iconUrl;
		this.revenueRate = revenueRate;
		this.revenueType = revenueType;
		this.ad = ad;
	}

	//Show the whole description.
	public void showDesc(Context context) {
		// A null listener on OK means the button only closes the dialog.
		new AlertDialog.Builder(context).setTitle(appName).setMessage(description)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
