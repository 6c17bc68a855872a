/*
 * Tests ReportManager against a JDK HttpServer on the loopback address: reports are posted to it,
 * a status field set per test decides the reply, and only replies of 200 record the body. Sends
 * run off the test thread, so each test waits with Await.until for the server or the report store
 * to change.
 */
package com.elrora.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsalor.appfrzr.Await;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
	private static HttpServer server;
	/**
	 * Server handler threads write these while the test thread reads, hence a copy-on-write list
	 * and a volatile status.
	 */
	private static final List<String> received = new CopyOnWriteArrayList<>();
	private static volatile int status;

	// The report address points at this local server: it takes reports while status is 200.
	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port, read back below to build the report address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report", exchange -> {
			String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (status == 200)
				received.add(report);
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		// ReportConfig reads this property once, when its REPORT_URL is initialised, so it must be
		// set before that class is first used.
		System.setProperty("mmsdk.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void reset() {
		received.clear();
		status = 200;
	}

	@Test
	public void sendReportPostsTheText() throws Exception {
		ReportManager manager = new ReportManager(RuntimeEnvironment.getApplication());
		assertFalse(manager.isRecentlySent());
		manager.sendReport("crash one", null);
		assertTrue(manager.isRecentlySent());
		Await.until(() -> received.size() == 1);
		assertEquals("crash one", received.get(0));
		assertTrue(manager.store.isEmpty());
		// Backdating the last send by 3001 ms is expected to end the recently-sent window.
		manager.lastSendTime = new Date(System.currentTimeMillis() - 3001);
		assertFalse(manager.isRecentlySent());
	}

	@Test
	public void failedReportIsStored() throws Exception {
		// A 500 reply is not recorded by the server, and the report is expected to stay in the
		// store, readable as the oldest file.
		status = 500;
		ReportManager manager = new ReportManager(RuntimeEnvironment.getApplication());
		manager.sendReport("crash two", null);
		Await.until(() -> !manager.store.isEmpty());
		assertEquals("crash two", new String(Files.readAllBytes(manager.store.getOldestReport().toPath()),
				StandardCharsets.UTF_8));

	}

	@Test
	public void flushStoredSendsOldestFirstAndDeletesSent() throws Exception {
		ReportManager manager = new ReportManager(RuntimeEnvironment.getApplication());
		manager.store.save("first");
		manager.store.save("second");
		// Two saved reports are expected to go out oldest first and be deleted once sent.
		manager.flushStored();
		Await.until(() -> received.size() == 2 && manager.store.isEmpty());
		assertEquals(Arrays.asList("first", "second"), received);
	}
}
