/*
 * Lists every installed app except this one, each with its checkbox preset from the stored
 * whitelist, and hands the list to WLListAdapter. The Up button in the action bar closes the
 * screen.
 */
package com.alsalor.appfrzr;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.alsalor.appfrzr.adapter.WLListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Whitelist: installed apps that are never frozen.
 */
public class WLActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wl);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		PackageManager pm = getPackageManager();
		Set<String> ignoreList = InstalledAppInfo.getIgnoreList(
				getSharedPreferences(InstalledAppInfo.PREFS, MODE_PRIVATE));
		List<InstalledAppInfo> data = new ArrayList<InstalledAppInfo>();
		// Flag 0 asks for all installed applications without extra metadata.
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if (info.packageName.equals(getPackageName()))
				continue;
			InstalledAppInfo app = new InstalledAppInfo(pm, info);
			// The whitelist is read once at creation, so the checkboxes show it as it stood when
			// the screen opened.
			app.isCheckboxSelected = ignoreList.contains(app.packageName);
			data.add(app);
		}
		((ListView) findViewById(R.id.wl_list)).setAdapter(new WLListAdapter(this, data));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the Up button enabled in onCreate; any other item goes to the
		// default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
