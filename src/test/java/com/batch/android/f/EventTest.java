/*
 * Builds objects of class a with the application context and checks what its accessors return,
 * before and after a server timestamp is stored in the same preferences file that
 * com.batch.android.a.v reads.
 */
package com.batch.android.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

	@Test
	public void eventRecordsIdTimeZoneParametersAndServerTimestamp() {
		Context context = RuntimeEnvironment.getApplication();
		a first = new a(context, 1000L, "open", Collections.<String, String>emptyMap());
		assertEquals("open", first.b());
		assertEquals(new Date(1000L), first.c());
		assertEquals(TimeZone.getDefault(), first.d());
		assertNull(first.e());
		assertEquals(0L, first.g());

		// Stored as a string under ws.server.timestamp; the next object is expected to carry it as
		// a long, while the first, built with none stored, gives 0.
		context.getSharedPreferences("com.batch.android.parameters", Context.MODE_PRIVATE).edit()
				.putString("ws.server.timestamp", "1700000000").commit();
		a second = new a(context, 2000L, "buy", Collections.singletonMap("item", "gem"));
		assertEquals("{\"item\":\"gem\"}", second.e());
		assertEquals(1700000000L, second.g());
		assertNotEquals(first.a(), second.a());
		assertFalse(second.h());
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankNameIsRefused() {
		// A name of spaces only is expected to be refused with IllegalArgumentException.
		new a(RuntimeEnvironment.getApplication(), 0L, "  ", null);
	}
}
