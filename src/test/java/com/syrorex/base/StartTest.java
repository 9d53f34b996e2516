package com.syrorex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.common.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StubServer server;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void serverTimeAndStartupDataReachSystemParamsAndCache() {
		long before = System.currentTimeMillis();
		BaseApplication.getServerTime();
		new AppData(RuntimeEnvironment.getApplication()).refresh();
		AppRun.run(1000);

		assertTrue(SystemParams.getCurrentTimeMillis() >= before);
		assertEquals("1.0", CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-version"));
		assertEquals(server.getUrl() + "/region.json",
				CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-curr-regionurl"));
	}
}
