package com.alsalor.appfrzr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Await {
	// Runs what the main looper is given until the condition holds, while background threads work.
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds. Idling before each check lets work posted to the main thread,
		// such as adapter updates, run.
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
