/*
 * Holds one package's label, icon and list state, and keeps the whitelist as a string set in
 * shared preferences. Each add or remove reads a fresh copy of the set, changes that copy and
 * writes it back asynchronously with apply.
 */
package com.alsalor.appfrzr;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

/**
 * An installed app as the lists show it.
 */
public class InstalledAppInfo {
	// Preferences that WLListAdapter saves the whitelist in, and its key.
	public static final String PREFS = "appfrz_pref";
	public static final String IGNORE_LIST = "ignore_list";

	public String packageName;
	public String appName;
	public Drawable icon;
	/**
	 * Both stay empty until getRunningApps fills them; importance stays empty for any state other
	 * than foreground, visible or service.
	 */
	public String importance = "";
	public String appSize = "";
	public long appSizeLong;
	public boolean isCheckboxSelected;
	public boolean isCloud;

	public InstalledAppInfo(PackageManager pm, ApplicationInfo info) {
		packageName = info.packageName;
		appName = info.loadLabel(pm).toString();
		icon = info.loadIcon(pm);
	}

	//Get the whitelisted packages.
	public static Set<String> getIgnoreList(SharedPreferences prefs) {
		// Copies the stored set, because the set that getStringSet returns must not be modified in
		// place; a missing key gives an empty set.
		return new HashSet<String>(prefs.getStringSet(IGNORE_LIST, new HashSet<String>()));
	}

	public void addToIgnoreList(SharedPreferences prefs) {
		Set<String> ignoreList = getIgnoreList(prefs);
		ignoreList.add(packageName);
		prefs.edit().putStringSet(IGNORE_LIST, ignoreList).apply();
	}

	public void removeFromIgnoreList(SharedPreferences prefs) {
		Set<String> ignoreList = getIgnoreList(prefs);
		ignoreList.remove(packageName);
		prefs.edit().putStringSet(IGNORE_LIST, ignoreList).apply();
	}
}
