package com.syrorex;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import backend.StubServer;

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
		System.setProperty("syrorex.server", server.getUrl());
		return server;
	}

	/** Lets the app run for about this long: posted work, delays and network replies. */
	public static void run(long millis) {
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
