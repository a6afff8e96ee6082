package com.talrilia.fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.activity.basic.SharedPreferencesManager;
import com.talrilia.fund.com.ResourceManagerUtils;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the replacement server, launches the activity the manifest names for MAIN/LAUNCHER and
 * runs the app until the main screen is up, then prints the text it shows and saves it as target/start-screen.png.
 * <p>
 * By default the device holds what an earlier run left: the user demo signed in with auto-login and chose 我的自选 as
 * the home screen, so the main screen lists the funds the server keeps for him. With -Dstart.fresh=true the app starts
 * as just installed: the first-use guide is paged through and its button tapped, and the home screen the app then
 * forwards to is the one shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubBackend.start();
		Application app = RuntimeEnvironment.getApplication();
		ResourceManagerUtils.setAppContext(app);
		// Boolean.getBoolean is false when the property is absent, so a plain run seeds the
		// earlier run's state.
		if (!Boolean.getBoolean("start.fresh")) {
			earlierRun(app);
		}

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		Activity screen = show(launch.setClassName(app.getPackageName(), launcher.name));
		// follow every screen the app starts until a tab screen is up that starts no other
		while (!(screen instanceof MyFundActivity || screen instanceof News) || shadowOf(app).peekNextStartedActivity() != null) {
			if (screen instanceof FundGuideActivity) {
				((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(3);
				screen.findViewById(R.id.btn).performClick();
			}
			// The next screen is started some time after this one is set up, so each step waits up
			// to 30 s for it.
			AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
			screen = show(shadowOf(app).getNextStartedActivity());
		}
		Activity shown = screen;
		// Each wait concerns one tab type and passes at once for the other; the fund list counts
		// as ready when its empty text shows or a row is laid out.
		AppDriver.waitFor(() -> !(shown instanceof MyFundActivity) || shown.findViewById(R.id.emptyText).isShown()
				|| listIn(shown.findViewById(R.id.myfundlist)).getChildCount() > 0, 30000);
		// getChildCount counts the rows a ListView has laid out, not its adapter's items; News
		// waits for more than one.
		AppDriver.waitFor(() -> !(shown instanceof News) || listIn(shown.getWindow().getDecorView()).getChildCount() > 1, 30000);

		View decor = shown.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		print(decor, text);
		System.out.println(shown.getClass().getSimpleName() + ":" + text);
		// setup() has laid out the decor view; createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; target must exist or the stream fails to
		// open.
		File png = new File("target", "start-screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png.getAbsolutePath());
	}

	/** What an earlier run leaves: guide seen, home screen set to 我的自选, the user demo signed in with auto-login. */
	private static void earlierRun(Application app) throws Exception {
		SharedPreferencesManager.writePreferencesFirstUse(app);
		SharedPreferencesManager.writeMainActivitySet(app, 1);
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// The version is stored as the digits of versionName, e.g. 1.0.2 gives 102; a versionName
		// with anything but digits and dots makes parseInt throw.
		app.getSharedPreferences("main_activity_set", 0).edit().putInt("mainsetversion", Integer.parseInt(version.replace(".", ""))).commit();
		SharedPreferencesManager login = new SharedPreferencesManager();
		login.setUserName("demo");
		login.setPassword("demo123");
		login.setUserToken("token-of-an-earlier-sign-in");
		login.setAutoLogin(true);
		login.writeSharedPreferences("user_infohunt");
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws ClassNotFoundException {
		System.out.println("-> " + intent.getComponent().getShortClassName());
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Visible text in screen order; each row of a list on a line of its own. */
	private static void print(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		// Buttons are TextViews and are printed too; empty texts add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(' ').append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (view instanceof ListView) {
					text.append("\n  ");
				}
				print(((ViewGroup) view).getChildAt(i), text);
			}
			if (view instanceof ListView) {
				text.append('\n');
			}
		}
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
