/*
 * Shows ads fetched through the Appnext API, sorted by revenue rate. onCreate registers a listener
 * and asks for MAX_ADS_COUNT ads. onAdsLoaded copies them into adsavail and runs ListAppTask,
 * which builds and sorts AdInfoItems off the main thread, then refills the shared data list, hides
 * the wheel and installs an animated adapter. A parsing error retries with one ad fewer. On
 * resume, a set needRefresh flag starts a fresh load, while a handler loop spins the progress
 * wheel once a second.
 */
package com.alsalor.appfrzr;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;
import com.alsalor.appfrzr.adapter.ListAdAdapter;
import com.alsalor.appfrzr.model.AdInfoItem;
import com.alsalor.appfrzr.view.ProgressWheel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AdActivity extends ActionBarActivity {

	/**
	 * Shared by the adapter and ListAppTask; recreated in onCreate and refilled in place after
	 * each load.
	 */
	private static List<AdInfoItem> data;
	public static boolean needRefresh = false;
	private ListAdAdapter adapter;
	private ListView swipeListView;
	Handler mHandler = new Handler();
	ArrayList<AppnextAd> adsavail = new ArrayList<AppnextAd>();
	/**
	 * Reposts itself every 1000 ms; onResume starts the loop and onPause removes it.
	 */
	private Runnable mUpdateTextNum = new Runnable() {
		public void run() {
			if (pLoading.isShown()) {
				pLoading.spin();
			} else {
				pLoading.stopSpinning();
				mHandler.removeCallbacks(mUpdateTextNum);
			}
			try {
				mHandler.postDelayed(mUpdateTextNum, 1000);
			} catch (Exception e) {

			}
		}
	};
	ProgressWheel pLoading;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mUpdateTextNum);
	}

	public static boolean needUpdate = false;

	@Override
	public void onResume() {
		mHandler.post(mUpdateTextNum);
		refresh();
		super.onResume();
	}

	private void refresh() {
		// needRefresh is public and static so other code can ask for a reload; the new ads reach
		// the list later through onAdsLoaded, and the adapter set here replaces any animated
		// wrapper.
		if (needRefresh) {

			api.loadAds(new AppnextAdRequest().setCount(MAX_ADS_COUNT));
			adapter = new ListAdAdapter(cont, data, act, api);

			swipeListView.setAdapter(adapter);
			needRefresh = false;
		}
	}

	private void setAnimateAdapters() {

		// Each call wraps the plain ListAdAdapter afresh and installs the wrapper in its place on
		// the list.
		final AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(
				adapter);

		animAdapter.setAbsListView(swipeListView);

		swipeListView.setAdapter(animAdapter);

	}

	/**
	 * Subtracts 0 to 10 from input and appends a percent sign, so 50 gives a string from "40%" to
	 * "50%".
	 */
	String getRand(int input) {
		Random r = new Random();
		int randNum = r.nextInt(11);
		return Integer.toString(input - randNum) + "%";
	}

	static Context cont;
	static Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adactivitylayout);
		data = new ArrayList<AdInfoItem>();

		swipeListView = (ListView) findViewById(R.id.game_list);

		// Static references let the listener, the task and the adapter reach this activity and its
		// context.
		act = this;
		cont = this;

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		pLoading = (ProgressWheel) act
				.findViewById(R.id.ad_progress_bar_loading);
		api = new AppnextAPI(this, "YOUR_APPNEXT_PLACEMENT_ID");
		api.setAdListener(new AppnextAPI.AppnextAdListener() {

			@Override
			public void onError(String error) {
				// on a parsing failure retry with one ad less until none are left
				if (error.equals("Failed parsing response")) {
					// Starting from 25, repeated parsing failures lead to retries for 24, 23 and
					// so on down to 1 ad.
					if (adLoad > 1) {
						adLoad--;
						try {
							api.loadAds(new AppnextAdRequest()
									.setCount(adLoad));
						} catch (Exception | Error e) {
						}
					} else {
						// Reached only when a request for a single ad also fails to parse; other
						// error strings are not handled here.
						Toast.makeText(cont, "No apps to show! Try next time.",
								Toast.LENGTH_LONG).show();
						finish();
					}
				}

			}

			@Override
			public void onAdsLoaded(ArrayList<AppnextAd> ads) {
				adsavail.clear();
				adsavail.addAll(ads);
				new ListAppTask().execute();
			}
		});
		api.setWillShowLoadingAnimation(true);
		try {
			api.loadAds(new AppnextAdRequest().setCount(adLoad));
		} catch (Exception | Error e) {
		}
		adapter = new ListAdAdapter(cont, data, act, api);

		swipeListView.setAdapter(adapter);
		
	}

	AppnextAPI api;
	int loadDot = 0;
	/**
	 * Current request size, lowered by the error listener on each parsing failure.
	 */
	int adLoad = MAX_ADS_COUNT;
	private static final int MAX_ADS_COUNT = 25;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Orders items by app name using the collation rules of the default locale.
	 */
	private static final Comparator<Object> sAppNameComparator = new Comparator<Object>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(Object ob1, Object ob2) {
			AdInfoItem insApp1 = (AdInfoItem) ob1;
			AdInfoItem insApp2 = (AdInfoItem) ob2;
			return collator.compare(insApp1.appName, insApp2.appName);
		}
	};

	// sorts by revenue rate, highest first
	private static final Comparator<Object> sRevComparator = new Comparator<Object>() {

		@Override
		public int compare(Object ob1, Object ob2) {
			// Operands are swapped so that a higher rate compares as smaller and sorts first.
			AdInfoItem insApp1 = (AdInfoItem) ob2;
			AdInfoItem insApp2 = (AdInfoItem) ob1;

			return insApp1.revenueRate > insApp2.revenueRate ? 1
					: insApp1.revenueRate == insApp2.revenueRate ? 0 : -1;
		}
	};

	public class ListAppTask extends AsyncTask<Void, Void, List<AdInfoItem>> {

		@Override
		protected List<AdInfoItem> doInBackground(Void... arg0) {
			// Local list shadowing the static field; it is built on the background thread and
			// handed to onPostExecute.
			List<AdInfoItem> data = new ArrayList<AdInfoItem>();
			for (int i = 0; i < adsavail.size(); i++) {
				try {
					AppnextAd Ad = adsavail.get(i);

					String revenueType = Ad.getRevenueType();
					String revenueRate = Ad.getRevenueRate();
					double revRate = 0;
					try {
						// A rate string such as "0.35" becomes 35.0 and is truncated to 35 in the
						// item; an unparseable rate leaves 0.
						revRate = Double.parseDouble(revenueRate) * 100;
					} catch (Exception e) {
					}
					String adDescription = Ad.getAdDescription();
					String adTitle = Ad.getAdTitle();
					String imageURL = Ad.getImageURL();
					String adPackage = Ad.getAdPackage();
					AdInfoItem ti = new AdInfoItem(cont, adTitle, adPackage,
							adDescription, imageURL, (int) revRate,
							revenueType, adsavail.get(i));
					data.add(ti);
				} catch (Exception e) {
				}
			}
			// Collections.sort is stable, so sorting by name first keeps ads with equal rates in
			// alphabetical order after the rate sort.
			Collections.sort(data, sAppNameComparator);
			Collections.sort(data, sRevComparator);
			return data;
		}

		@Override
		protected void onPostExecute(List<AdInfoItem> result) {
			// Here data is the activity's static list, refilled on the main thread before the
			// adapter is notified.
			data.clear();
			// With no results the wheel stays visible.
			if (result.size() > 0) {
				pLoading.stopSpinning();
				pLoading.setVisibility(View.GONE);
			}

			data.addAll(result);
			adapter.notifyDataSetChanged();
			setAnimateAdapters();

			needUpdate = true;

		}
	}
}
