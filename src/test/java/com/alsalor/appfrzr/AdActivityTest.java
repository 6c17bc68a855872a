/*
 * Drives AdActivity as a user would, opening it from MainActivity's ads button with the offer feed
 * held in a temporary JSON file whose URL goes into the appnext.feed system property. Offers load
 * on a background thread and answer through the main looper, so each test waits with Await.until
 * before reading rows. The tests cover sort order and button labels, the description dialog, the
 * store link, reloading after a restart, dropping unreadable offers and closing when nothing
 * loads.
 */
package com.alsalor.appfrzr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	private File feed;

	private static String offer(String title, String rate) {
		// Builds one offer with all six keys the feed parser requires; the package is com.offer
		// plus the lower-cased title, so Alpha gives com.offer.alpha, the id the store-link test
		// expects.
		return "{\"adTitle\":\"" + title + "\",\"adDescription\":\"About " + title
				+ "\",\"imageURL\":\"file:/no-icon.png\",\"adPackage\":\"com.offer." + title.toLowerCase()
				+ "\",\"revenueType\":\"cpi\",\"revenueRate\":\"" + rate + "\"}";
	}

	/**
	 * Overwrites the same file, so a later call changes what the next load reads without touching
	 * the system property.
	 */
	private void writeFeed(String... offers) throws IOException {
		Files.write(feed.toPath(), ("[" + String.join(",", offers) + "]").getBytes());
	}

	// Opens the offers from MainActivity's button, with the feed at appnext.feed.
	private ActivityController<AdActivity> open(String... offers) throws IOException {
		feed = File.createTempFile("feed", ".json");
		writeFeed(offers);
		System.setProperty("appnext.feed", feed.toURI().toString());
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button_ads).performClick();
		// Takes the intent MainActivity just fired and builds AdActivity from it, so the activity
		// starts with what the button put in.
		return Robolectric.buildActivity(AdActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private static ListView list(ActivityController<AdActivity> ads) {
		return ads.get().findViewById(R.id.game_list);
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void offersAppearSortedByRevenueRateThenName() throws Exception {
		// Bravo and Alpha tie at 0.45, so the expected order Alpha, Bravo, Echo (0.30), Delta
		// (0.10), Charlie (0.05) checks highest rate first with names ascending on ties; the first
		// three rows read Top free and the rest Free.
		ActivityController<AdActivity> ads = open(offer("Delta", "0.10"), offer("Bravo", "0.45"),
				offer("Alpha", "0.45"), offer("Echo", "0.30"), offer("Charlie", "0.05"));
		ListView list = list(ads);
		Await.until(() -> list.getAdapter().getCount() == 5);
		String[] names = {"Alpha", "Bravo", "Echo", "Delta", "Charlie"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(list, i, R.id.ad_appName));
			assertEquals(i < 3 ? "Top free" : "Free", text(list, i, R.id.ad_button));
		}
		assertEquals("About Alpha", text(list, 0, R.id.ad_appSum));
		assertEquals(View.GONE, ads.get().findViewById(R.id.ad_progress_bar_loading).getVisibility());
	}

	@Test
	public void buttonOpensStorePageDescriptionItsDialogAndReturnReloads() throws Exception {
		ActivityController<AdActivity> ads = open(offer("Alpha", "0.45"), offer("Bravo", "0.30"));
		ListView list = list(ads);
		Await.until(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);

		row.findViewById(R.id.ad_appSum).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alpha", shadowOf(dialog).getTitle());
		assertEquals("About Alpha", shadowOf(dialog).getMessage());

		row.findViewById(R.id.ad_button).performClick();
		assertEquals("market://details?id=com.offer.alpha",
				shadowOf(ads.get()).getNextStartedActivity().getDataString());

		// Carol at 0.90 outranks the rest, so seeing her first proves the restart cycle loaded the
		// feed again.
		writeFeed(offer("Alpha", "0.45"), offer("Bravo", "0.30"), offer("Carol", "0.90"));
		ads.pause().stop().restart().start().resume();
		Await.until(() -> list.getAdapter().getCount() == 3);
		assertEquals("Carol", text(list, 0, R.id.ad_appName));
	}

	@Test
	public void unparsableOffersAreRetriedWithOneLess() throws Exception {
		// The loader reads the first offers up to the requested count, so any count above two
		// reaches the broken third entry and fails; the test expects the list to settle at Alpha
		// and Bravo.
		ActivityController<AdActivity> ads = open(offer("Alpha", "0.45"), offer("Bravo", "0.30"),
				"{\"adTitle\":\"Broken\"}", offer("Delta", "0.10"));
		ListView list = list(ads);
		Await.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("Bravo", text(list, 1, R.id.ad_appName));
	}

	@Test
	public void nothingReadableEndsWithToastAndClose() throws Exception {
		// Text that is not a JSON array makes the load fail, and the test expects a toast and the
		// activity finishing.
		ActivityController<AdActivity> ads = open("not an offer");
		Await.until(() -> ads.get().isFinishing());
		assertEquals("No apps to show! Try next time.", ShadowToast.getTextOfLatestToast());
	}
}
