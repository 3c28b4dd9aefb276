/*
 * Checks that DataLoader keeps what it has fetched and answers from that copy when the test server
 * is down or the device reports no active network. TestSupport starts the server once for the
 * class. The test stops it partway through, and the finally block starts it again so the class
 * teardown has a running server to stop.
 */
package com.galvelor.nineexpress.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galvelor.nineexpress.TestSupport;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.StreamTool;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void cacheAnswersWhenServerIsGone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DataLoader loader = new DataLoader(app);
		String url = HttpUrl.today_path + "3";
		// The first read goes to the live server and must yield product JSON; this is the read
		// that fills the cache for this URL.
		String fresh = StreamTool.inputStream2String(loader.getData(url));
		assertTrue(fresh, fresh.contains("\"num_iid\""));

		TestSupport.stopServer();
		try {
			assertEquals(fresh, StreamTool.inputStream2String(loader.getData(url)));
			// getDataNoCacahe always goes to the network, so with the server stopped it gives
			// null.
			assertNull(loader.getDataNoCacahe(url));
			// Page 4 was never fetched, so nothing is cached for it and the read gives null.
			assertNull(loader.getData(HttpUrl.today_path + "4"));
		} finally {
			// Restarted before the offline check, so that check proves the cache answers because
			// there is no network, not because there is no server.
			TestSupport.startServer();
		}
		// Offline the cache answers without the network, and the uncached read gives nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(fresh, StreamTool.inputStream2String(loader.getData(url)));
		assertNull(loader.getDataNoCacahe(url));
	}
}
