/*
 * Kills the background processes of each package that MainActivity.getRunningApps returns, which
 * leaves out whitelisted packages and this app, then stops itself.
 */
package com.alsalor.appfrzr;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Freezes every running app that is not whitelisted, then stops.
 */
public class FrService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (InstalledAppInfo app : MainActivity.getRunningApps(this)) {
			am.killBackgroundProcesses(app.packageName);
		}
		stopSelf();
		// Each start does all its work at once, so the system need not restart the service after
		// killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
