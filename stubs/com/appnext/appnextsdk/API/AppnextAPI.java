/*
 * Stand-in for the Appnext ads SDK (an ad service, not served): it reads the offer feed, a JSON array
 * of offers, from the address in the system property appnext.feed (a file: or local http: URL).
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AppnextAPI {

	public interface AppnextAdListener {
		void onError(String error);

		void onAdsLoaded(ArrayList<AppnextAd> ads);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AppnextAdListener listener;
	private boolean willShowLoadingAnimation;

	public AppnextAPI(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(AppnextAdListener listener) {
		this.listener = listener;
	}

	public void setWillShowLoadingAnimation(boolean willShowLoadingAnimation) {
		this.willShowLoadingAnimation = willShowLoadingAnimation;
	}

	// Reads the feed off the main thread and answers on the main thread.
	public void loadAds(final AppnextAdRequest request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
				try (InputStream in = new URL(System.getProperty("appnext.feed")).openStream()) {
					JSONArray feed = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					for (int i = 0; i < Math.min(request.getCount(), feed.length()); i++) {
						ads.add(new AppnextAd(feed.getJSONObject(i)));
					}
				} catch (Exception e) {
					ads = null;
				}
				final ArrayList<AppnextAd> loaded = ads;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded == null) {
							listener.onError("Failed parsing response");
						} else {
							listener.onAdsLoaded(loaded);
						}
					}
				});
			}
		}).start();
	}

	// Opens the offer's store page.
	public void adClicked(AppnextAd ad) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + ad.getAdPackage())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
