/*
 * Checks app startup against a fresh stub server: the server-time and startup-data refresh, and
 * where the splash screen leads with and without a cached signed-in user. Setup clears Db and
 * starts the server; teardown stops it.
 */
package com.syrorex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Db;
import backend.StubServer;

import android.app.Application;
import android.content.Intent;

import com.syrorex.AppRun;
import com.syrorex.account.NavigationActivity;
import com.syrorex.account.SlashActivity;
import com.syrorex.student.MainPageForStudentActivity;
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
		// Both calls above return before their replies arrive, so a one-second run lets the time
		// and the startup data land before the checks.
		AppRun.run(1000);

		// The app's clock must read no earlier than the moment the test began.
		assertTrue(SystemParams.getCurrentTimeMillis() >= before);
		assertEquals("1.0", CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-version"));
		assertEquals(server.getUrl() + "/region.json",
				CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-curr-regionurl"));
	}

	@Test
	public void bootsToNavigationWhenNobodyIsLoggedIn() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launcher entry must be the splash screen.
		assertEquals(SlashActivity.class.getName(), launch.getComponent().getClassName());

		SlashActivity slash = Robolectric.buildActivity(SlashActivity.class, launch).setup().get();
		// The splash only moves on while the app runs. With nobody cached it must start navigation
		// and finish itself.
		AppRun.run(1200);

		assertEquals(NavigationActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(slash.isFinishing());
	}

	@Test
	public void bootsToTheHomeScreenOfTheCachedUser() {
		// A cached user of type 1 sends the splash to the student home instead.
		AppRun.signIn(server, 1, "学生甲");
		Robolectric.buildActivity(SlashActivity.class).setup();
		AppRun.run(1200);

		assertEquals(MainPageForStudentActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
