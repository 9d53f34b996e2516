package com.syrorex;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;

import backend.Db;
import backend.StubServer;

import com.syrorex.R;
import com.syrorex.common.CacheManager;
import com.syrorex.network.respose.account.LoginUserInfo;

/**
 * Test helper: a server stand-in for the app on a free port, and a main looper that runs on in
 * step with real time while replies arrive.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Starts the server stand-in and points the app at it. */
	public static StubServer startServer() {
		StubServer server = StubServer.start(0);
		// The free port is only known after start, so the URL is handed on through this property.
		System.setProperty("syrorex.server", server.getUrl());
		return server;
	}

	/**
	 * A user of the given type (0 teacher, 1 student) on the server, logged in on the app as a login
	 * would leave it: the user and the secret the server issued in the cache.
	 */
	public static Db.User signIn(StubServer server, int userType, String realName) {
		Db.User user = new Db.User();
		user.id = Db.nextId();
		user.userType = userType;
		user.realName = realName;
		// Id 3 gives "13810000003", eleven digits like the other phone numbers.
		user.phone = "138" + (10000000 + user.id);
		Db.users.add(user);
		LoginUserInfo info = new LoginUserInfo();
		info.setUserId(String.valueOf(user.id));
		info.setUserType(userType);
		info.setRealName(realName);
		info.setCellPhone(user.phone);
		info.setSubjectId("12");
		CacheManager.saveObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo", info);
		// The secret is issued by the server's store, so the app's encrypted calls decrypt there.
		CacheManager.saveString(CacheManager.TYPE_USER_INFO, "userinfo-userSecret",
				server.getStore().issueSecret(String.valueOf(user.id)));
		return user;
	}

	/** Opens a tab of a home screen: its own tab host, beside its content (a tab may hold one of its own). */
	public static void openTab(Activity home, String tag) {
		ViewGroup root = (ViewGroup) home.findViewById(R.id.realtabcontent).getParent();
		((FragmentTabHost) root.getChildAt(root.getChildCount() - 1)).setCurrentTabByTag(tag);
	}

	/** Lets the app run for about this long: posted work, delays and network replies. */
	public static void run(long millis) {
		// Each 20 ms step sleeps in real time so network replies can arrive, then advances the
		// looper as far. 1500 gives 75 steps, and 30 rounds up to 40 ms.
		for (long t = 0; t < millis; t += 20) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
