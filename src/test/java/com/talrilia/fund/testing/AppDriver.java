package com.talrilia.fund.testing;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talrilia.fund.FundGuideActivity;
import com.talrilia.fund.MoreActivity;
import com.talrilia.fund.MyFundActivity;
import com.talrilia.fund.News;
import com.talrilia.fund.R;
import com.talrilia.fund.Splash;

/**
 * Drives the app under Robolectric as the system would: runs the main looper while the app's own threads talk to
 * the replacement server, and brings up the screens the app starts.
 */
public final class AppDriver {

	/** The screens brought up by follow in the current test, oldest first: Robolectric keeps no task stack. */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	/**
	 * Each test gets a new Application, so a change of application means the screens in the static
	 * list belong to an earlier test.
	 */
	private static Application screensOf;

	private AppDriver() {
	}

	/** Runs the main looper (its clock moving on) until the condition holds; fails after the timeout. */
	public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMillis + " ms");
			}
			// idleFor moves the looper clock on and runs posted work that is due. The sleep gives
			// the app's own threads real time. The timeout counts wall time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start a screen of the given class and returns that intent (the screen is not created). */
	public static Intent started(Class<? extends Activity> screen, long timeoutMillis) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// A lambda can only capture an effectively final variable, so the result goes into a
		// one-slot array.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// getNextStartedActivity takes intents off the queue, so intents for other screens
			// that were started first are dropped.
			for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
				if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		}, timeoutMillis);
		return found[0];
	}

	/**
	 * Like follow, but hands back the controller, so a test can pause and resume the screen as the system would. As the
	 * manifest's launch mode says, an intent for a singleTask screen that is alive, or a singleTop one on top, goes to
	 * that instance (new intent, then resume); a singleTask screen first finishes the screens above it. So does an
	 * intent with FLAG_ACTIVITY_CLEAR_TOP; then a screen that is neither singleTop nor asked for with
	 * FLAG_ACTIVITY_SINGLE_TOP is finished too and created again from the intent.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> followController(Class<T> screen, long timeoutMillis) {
		Intent intent = started(screen, timeoutMillis);
		Application app = RuntimeEnvironment.getApplication();
		if (screensOf != app) {
			screens.clear();
			screensOf = app;
		}
		// A screen that has finished itself must not receive the intent.
		screens.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
		int at = -1;
		// The last match is the topmost instance of the class.
		for (int i = 0; i < screens.size(); i++) {
			if (screens.get(i).get().getClass() == screen) {
				at = i;
			}
		}
		int mode = launchMode(app, screen);
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		// A new instance is needed when none is alive, or when the screen is not singleTask, has
		// no CLEAR_TOP, and is not singleTop on top.
		if (at < 0 || !(mode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop || singleTop && at == screens.size() - 1)) {
			return create(screen, intent);
		}
		while (screens.size() > at + 1) {
			close(screens.remove(screens.size() - 1));
		}
		// CLEAR_TOP without single-top recreates the instance that was found.
		if (mode != ActivityInfo.LAUNCH_SINGLE_TASK && !singleTop) {
			close(screens.remove(at));
			return create(screen, intent);
		}
		// The system delivers a new intent to a paused screen, so it is paused first and resumed
		// after.
		return ((ActivityController<T>) screens.get(at)).pause().newIntent(intent).resume();
	}

	private static <T extends Activity> ActivityController<T> create(Class<T> screen, Intent intent) {
		ActivityController<T> created = Robolectric.buildActivity(screen, intent).setup();
		screens.add(created);
		return created;
	}

	private static void close(ActivityController<?> screen) {
		// Calling finish first makes isFinishing true while the controller runs the screen down.
		screen.get().finish();
		screen.close();
	}

	private static int launchMode(Application app, Class<? extends Activity> screen) {
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the app to start a screen of the given class, then creates, starts and resumes it with that intent. */
	public static <T extends Activity> T follow(Class<T> screen, long timeoutMillis) {
		return followController(screen, timeoutMillis).get();
	}

	/** Starts the app from its launcher as a new process: the screens followed before are gone. */
	public static ActivityController<Splash> launch() {
		screens.clear();
		return Robolectric.buildActivity(Splash.class).setup();
	}

	/** From the launcher to the More tab: Splash, the guide of the first start, the main screen, the News home tab, More. */
	public static ActivityController<MoreActivity> openMore() {
		Robolectric.buildActivity(Splash.class).setup();
		follow(FundGuideActivity.class, 15000).init();
		follow(MyFundActivity.class, 15000);
		News news = follow(News.class, 15000);
		news.findViewById(R.id.btmore).performClick();
		news.findViewById(R.id.morebtset).performClick();
		return followController(MoreActivity.class, 15000);
	}
}
