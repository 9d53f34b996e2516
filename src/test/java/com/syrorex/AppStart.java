package com.syrorex;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StubServer;

/**
 * The app's start (README): the server stand-in on this machine, then the app booted under
 * Robolectric from its manifest (BaseApplication, then the launcher activity), its looper run as
 * the app goes on, and each screen it reaches saved as a PNG under target/screens.
 * Run with: mvn -o -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppStart.WithServer.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Starts the server stand-in before the app is created, at the address the app uses by default. */
	public static class WithServer extends RobolectricTestRunner {
		public WithServer(Class<?> testClass) throws InitializationError {
			super(testClass);
			// Runs in the runner's constructor, before Robolectric creates the app, so its first
			// requests find the server. The port comes from -Dport, default 8765.
			StubServer.start(Integer.parseInt(System.getProperty("port", "8765")));
		}
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		// Follows the activity each screen starts, stopping at ten screens or when none is
		// started.
		for (int screen = 1; next != null && screen <= 10; screen++) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// visible() attaches the window, so the decor view gets a size to draw.
			Activity activity = Robolectric.buildActivity(cls, next).setup().visible().get();
			// Gives replies and delayed work time to land before the capture.
			AppRun.run(1500);
			File png = new File(dir, screen + "-" + cls.getSimpleName() + ".png");
			save(activity.getWindow().getDecorView(), png);
			System.out.println("screen " + screen + ": " + cls.getName() + " -> " + png);
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	private static void save(View view, File png) throws Exception {
		// createBitmap rejects a zero width or height, so an unlaid view still gives a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		try {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
