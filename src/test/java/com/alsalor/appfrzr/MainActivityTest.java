/*
 * Runs MainActivity, WLActivity and FrService against Robolectric's shadow package and activity
 * managers, filled in setUp with three installed packages and four running processes. The tests
 * check which running apps are listed and how rows look, tapping to select, freezing selected
 * apps, editing the whitelist kept in the InstalledAppInfo preferences file and seeing the main
 * list drop a whitelisted app, the boot broadcast starting FrService, and the fonts RobotoTextView
 * applies. Kills are observed through the shadow activity manager's getBackgroundPackage, the
 * package last passed to killBackgroundProcesses, or null when none was.
 */
package com.alsalor.appfrzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private ActivityManager am;
	private SharedPreferences prefs;

	// Running: this app, Mail (foreground, push receiver, 2000-byte apk), Game (background), Notes (whitelisted).
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		prefs = app.getSharedPreferences(InstalledAppInfo.PREFS, Context.MODE_PRIVATE);
		// Two thousand zero bytes give Mail an apk size that the list is expected to show as 2.0
		// kB; Game and Notes get no source path.
		File apk = File.createTempFile("mail", ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[2000]);
		}
		install("com.example.mail", "Mail", apk.getPath());
		install("com.example.game", "Game", null);
		install("com.example.notes", "Notes", null);
		// Mail is the only package with a receiver for the push RECEIVE action, and only its row
		// is expected to show the cloud icon.
		ComponentName push = new ComponentName("com.example.mail", "com.example.mail.Push");
		shadowOf(app.getPackageManager()).addReceiverIfNotPresent(push);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(push,
				new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
		// commit writes synchronously, so the whitelist holding Notes is saved before any activity
		// reads it.
		prefs.edit().putStringSet(InstalledAppInfo.IGNORE_LIST, Collections.singleton("com.example.notes")).commit();

		List<RunningAppProcessInfo> processes = new ArrayList<>();
		// This app's own process is listed too, so the tests can check it is left out of the main
		// list.
		processes.add(process(app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
		// Importances set the label: the foreground Mail row is expected to read Foreground, the
		// cached Game row an empty string.
		processes.add(process("com.example.mail", RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
		processes.add(process("com.example.game", RunningAppProcessInfo.IMPORTANCE_CACHED));
		processes.add(process("com.example.notes", RunningAppProcessInfo.IMPORTANCE_CACHED));
		shadowOf(am).setProcesses(processes);
	}

	private void install(String packageName, String label, String sourceDir) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel is the name the rows show, so no string resources are needed.
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = sourceDir;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static RunningAppProcessInfo process(String packageName, int importance) {
		RunningAppProcessInfo process = new RunningAppProcessInfo(packageName, 0, new String[] {packageName});
		process.importance = importance;
		return process;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row) {
		// Rows are expected to carry a plain colour background; the cast fails otherwise.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void listShowsRunningAppsButThisAndWhitelisted() {
		ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_list);
		// Four running processes less this app and whitelisted Notes leave two rows, Mail then
		// Game.
		assertEquals(2, list.getAdapter().getCount());

		View mail = row(list, 0);
		assertEquals("Mail", text(mail, R.id.appName));
		assertEquals("Foreground", text(mail, R.id.appImp));
		assertEquals("2.0 kB", text(mail, R.id.appSize));
		assertEquals(View.VISIBLE, mail.findViewById(R.id.cloud_icon).getVisibility());
		assertEquals(View.VISIBLE, mail.findViewById(R.id.appDescript_lin).getVisibility());

		View game = row(list, 1);
		assertEquals("Game", text(game, R.id.appName));
		assertEquals("", text(game, R.id.appImp));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.cloud_icon).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.appDescript_lin).getVisibility());
	}

	@Test
	public void tapSelectsThenUnselects() {
		ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_list);
		View game = row(list, 1);
		game.performClick();
		assertEquals("Game selected", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getColor(R.color.main_color_grey_300), background(game));
		game.performClick();
		assertEquals("Game unselected", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getColor(R.color.white_15_percent), background(game));
	}

	@Test
	public void freezeKillsTheSelectedAppsOnly() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// With nothing selected, freezing is expected to kill nothing, so no package has been
		// recorded.
		main.findViewById(R.id.button_freeze).performClick();
		assertEquals(null, shadowOf(am).getBackgroundPackage());

		ListView list = main.findViewById(R.id.main_list);
		row(list, 0).performClick();
		main.findViewById(R.id.button_freeze).performClick();
		assertEquals("com.example.mail", shadowOf(am).getBackgroundPackage());
		// The list is reloaded, nothing selected.
		assertEquals(app.getColor(R.color.white_15_percent), background(row(list, 0)));
	}

	@Test
	public void whitelistTapSavesAndMainListReloadsWithoutIt() {
		// Built through a controller so the test can later stop and restart MainActivity around
		// the whitelist screen.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.button_wlist).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(WLActivity.class.getName(), next.getComponent().getClassName());
		main.pause().stop();

		ListView wlList = Robolectric.buildActivity(WLActivity.class, next).setup().get().findViewById(R.id.wl_list);
		// Three rows, one per installed package; they are found by label below so the test does
		// not rely on their order.
		assertEquals(3, wlList.getAdapter().getCount());
		View game = null;
		View notes = null;
		for (int i = 0; i < 3; i++) {
			View row = row(wlList, i);
			if (text(row, R.id.wl_appName).equals("Game"))
				game = row;
			if (text(row, R.id.wl_appName).equals("Notes"))
				notes = row;
		}
		assertEquals("Whitelisted", text(notes, R.id.wl_button));
		assertEquals("Add", text(game, R.id.wl_button));
		// Tapping the row toggles the app: the button turns to Whitelisted and the package is
		// saved in the ignore list, then a second tap at the end reverses both.
		game.performClick();
		assertEquals("Whitelisted", text(game, R.id.wl_button));
		assertTrue(InstalledAppInfo.getIgnoreList(prefs).contains("com.example.game"));

		// Restarting is expected to reload the main list, which now leaves out Game as well.
		main.restart().start().resume();
		ListView list = main.get().findViewById(R.id.main_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Mail", text(row(list, 0), R.id.appName));

		game.performClick();
		assertEquals("Add", text(game, R.id.wl_button));
		assertFalse(InstalledAppInfo.getIgnoreList(prefs).contains("com.example.game"));
	}

	@Test
	public void bootStartsFreezeOfRunningAppsNotWhitelisted() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast, whose receiver is expected to start
		// FrService.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FrService.class.getName(), started.getComponent().getClassName());

		// startCommand with flags 0 and start id 1 runs the service once; it is expected to end
		// with Game as the last package killed and to stop itself.
		ServiceController<FrService> service = Robolectric.buildService(FrService.class, started).create()
				.startCommand(0, 1);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void robotoTextViewTakesTheFontItsAttributeNames() {
		ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_list);
		View mail = row(list, 0);
		assertEquals("fonts/Roboto-Medium.ttf", shadowOf(((TextView) mail.findViewById(R.id.appName))
				.getTypeface()).getFontDescription().getFamilyName());
		assertEquals("fonts/Roboto-Light.ttf", shadowOf(((TextView) mail.findViewById(R.id.appSize))
				.getTypeface()).getFontDescription().getFamilyName());
	}
}
