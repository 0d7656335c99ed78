/*
 * Holds the helpers all tests import statically, plus one test that prints the list screen's texts
 * and DVRs. The helpers act as a user would: tap by visible text, wait, move to the next screen,
 * press back. After a tap and on each wait round, the main looper is idled so that posted work
 * such as dialogs and handler messages runs.
 */
package com.jalvirix.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import webserver.WebServer;

/** The start: the launcher in the app's host, Robolectric, with the stand-in server; prints its screen */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * Started once and shared by every test in the JVM; app() creates it on first use.
	 */
	static WebServer server;

	@Test
	public void start() throws Exception {
		System.out.println("Server: " + app().getServer());
		print(Robolectric.setupActivity(Equipos.class).getWindow().getDecorView());
	}

	static void print(View view) {
		if (view instanceof TextView)
			System.out.println("[" + ((TextView) view).getText() + "]");
		// A ListView prints its adapter items as well as any child views.
		for (int i = 0; view instanceof ListView && i < ((ListView) view).getCount(); i++)
			System.out.println("  DVR: " + ((ListView) view).getItemAtPosition(i));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}

	// What the tests share with the start: a person's taps and waits

	/** The app, with its server setting pointed at the stand-in server */
	static MyApp app() throws Exception {
		// The preference is rewritten on each call, since a test may have changed it.
		if (server == null)
			server = new WebServer();
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("com.jalvirix.sts", MyApp.MODE_PRIVATE).edit().putString("server", server.base()).commit();
		return app;
	}

	/** The view that shows this text, or null */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		View found = null;
		// The search is depth-first and stops at the first match, so with repeated texts the
		// earliest view in tree order is used.
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = find(((ViewGroup) view).getChildAt(i), text);
		return found;
	}

	static void click(Activity activity, String text) {
		click(find(activity.getWindow().getDecorView(), text));
	}

	static void click(View view) {
		view.performClick();
		// Runs what the click posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done, for 10 s at most */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms make about 10 s. The final assert fails if the condition never held.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Opens the activity that the app started last, which must be of this type */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built with the started intent, so extras such as the login handle reach
		// it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void back(Activity activity) {
		// Calls the activity's key handler directly with only a down event.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
