package com.syrorex.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import backend.Db;
import backend.StubServer;

import com.sina.weibo.sdk.utils.MD5;
import com.syrorex.AppRun;
import com.syrorex.base.MainPageActivity;

/** The account tests' frame: a fresh server and Db, and small steps through the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

	protected StubServer server;

	@Before
	public void startServer() {
		// Empties the shared static Db first, so no user, bind or class left by an earlier test
		// can be seen.
		Db.clear();
		server = AppRun.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A password as the app sends it: MD5 hex of the URL-encoded text. */
	protected static String md5(String pwd) throws Exception {
		return MD5.hexdigest(URLEncoder.encode(pwd, "UTF-8"));
	}

	/** Runs the app until the condition holds (10 s at most). */
	protected static void until(BooleanSupplier condition) {
		// 500 rounds of 20 ms give the 10 s cap. The condition is tested before each round, so one
		// that already holds costs no time.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			AppRun.run(20);
		}
		// Tested again after the loop, because the last round may have made it true.
		if (!condition.getAsBoolean()) {
			fail("timed out");
		}
	}

	/** The next started activity of that class (others started before it are passed over), created. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent intent = nextIntent(cls);
		T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
		// Home screens are moved to their person tab before they are returned, as the tests
		// expect.
		return activity instanceof MainPageActivity ? personTab(activity) : activity;
	}

	/** The teacher's home screen, on its person tab. */
	protected static MainPageActivity teacherHome() {
		return personTab(Robolectric.buildActivity(MainPageActivity.class).setup().get());
	}

	protected static <T extends Activity> T personTab(T home) {
		AppRun.openTab(home, "person");
		AppRun.run(20);
		return home;
	}

	protected static Intent nextIntent(Class<?> cls) {
		for (int i = 0; i < 500; i++) {
			Intent intent;
			// Drains everything started so far. Intents of other classes are discarded, so a later
			// call cannot find them.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
					return intent;
				}
			}
			AppRun.run(20);
		}
		// fail throws, so the return below is never reached.
		fail("not started: " + cls.getSimpleName());
		return null;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		view(a, id).performClick();
		// Lets what the click posted run before the caller looks at the screen.
		AppRun.run(20);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	protected static View view(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing id fails here, rather than as a null dereference in the caller.
		assertNotNull(v);
		return v;
	}

	protected static void untilToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Makes an app look installed (the open sign-ins check for their platform's app). */
	protected static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
