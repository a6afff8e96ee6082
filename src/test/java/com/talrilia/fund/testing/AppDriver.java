package com.talrilia.fund.testing;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * Drives the app under Robolectric as the system would: runs the main looper while the app's own threads talk to
 * the replacement server, and brings up the screens the app starts.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Runs the main looper (its clock moving on) until the condition holds; fails after the timeout. */
	public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMillis + " ms");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start a screen of the given class, then creates, starts and resumes it with that intent. */
	public static <T extends Activity> T follow(Class<T> screen, long timeoutMillis) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
				if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		}, timeoutMillis);
		return Robolectric.buildActivity(screen, found[0]).setup().get();
	}
}
