/*
 * Lists running packages that are neither this app nor whitelisted, and kills the background
 * processes of those the user checks. getRunningApps builds the list from the running processes
 * and is also used by FrService. loadList rebuilds data and a new adapter at creation, after each
 * kill, and on resume when needRefresh is true.
 */
package com.alsalor.appfrzr;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;

import com.alsalor.appfrzr.adapter.MainListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Running apps to freeze.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Public and static, so code outside this activity can ask for a reload; onResume clears it
	 * once the reload is done.
	 */
	public static boolean needRefresh = false;
	private List<InstalledAppInfo> data;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.main_list);

		//Freeze the selected apps.
		findViewById(R.id.button_freeze).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Only checked entries of the list now shown are killed; the list is then rebuilt,
				// since killed packages may no longer be running.
				for (InstalledAppInfo app : data) {
					if (app.isCheckboxSelected)
						am.killBackgroundProcesses(app.packageName);
				}
				loadList();
			}
		});
		findViewById(R.id.button_wlist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WLActivity.class));
			}
		});
		findViewById(R.id.button_ads).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AdActivity.class));
			}
		});
		loadList();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			loadList();
			needRefresh = false;
		}
	}

	private void loadList() {
		data = getRunningApps(this);
		listView.setAdapter(new MainListAdapter(this, data));
	}

	//Running apps but this one and the whitelisted ones.
	public static List<InstalledAppInfo> getRunningApps(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		Set<String> skipped = InstalledAppInfo.getIgnoreList(
				context.getSharedPreferences(InstalledAppInfo.PREFS, MODE_PRIVATE));
		// The skip set also gets this app's own package, which keeps the app out of its own list.
		skipped.add(context.getPackageName());
		List<InstalledAppInfo> apps = new ArrayList<InstalledAppInfo>();
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, in which case an empty list is returned.
		if (processes == null)
			return apps;
		for (RunningAppProcessInfo process : processes) {
			// A process can host several packages, and a package can run in several processes;
			// each package is listed once, with the importance of the first process it was found
			// in.
			for (String packageName : process.pkgList) {
				//Skip the app if seen already.
				if (!skipped.add(packageName))
					continue;
				// A package that was uninstalled meanwhile throws NameNotFoundException and is
				// left out of the list.
				try {
					ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
					InstalledAppInfo app = new InstalledAppInfo(pm, info);
					app.importance = getImportance(process.importance);
					// The size is the length of the installed APK file at sourceDir, or 0 when
					// there is no such path.
					app.appSizeLong = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
					app.appSize = Formatter.formatShortFileSize(context, app.appSizeLong);
					//Cloud push can wake the app again.
					app.isCloud = !pm.queryBroadcastReceivers(new Intent(
							"com.google.android.c2dm.intent.RECEIVE").setPackage(packageName), 0).isEmpty();
					apps.add(app);
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		return apps;
	}

	/**
	 * Only three importance levels get a label; any other level, a background one for example,
	 * gives an empty string.
	 */
	private static String getImportance(int importance) {
		switch (importance) {
			case RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
				return "Foreground";
			case RunningAppProcessInfo.IMPORTANCE_VISIBLE:
				return "Visible";
			case RunningAppProcessInfo.IMPORTANCE_SERVICE:
				return "Service";
			default:
				return "";
		}
	}
}
