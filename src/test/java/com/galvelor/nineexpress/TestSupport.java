/*
 * Holds the state shared by the test classes: one StubServer for the class, and the tab screen
 * that startApp built last. pointServerAt only sets the nineexpress.server system property, so a
 * redirect stays in place until backToStandIn resets it to the server's port. startApp must come
 * before closeApp, and startNext consumes the Intent the app recorded last. Waiting moves the
 * paused main looper on in 20 ms steps while the app's real worker threads finish.
 */
package com.galvelor.nineexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * Shared by the start and the tests: the stand-in backend, the app's start as Android runs it,
 * waiting for the app's worker threads, and reading what a screen shows.
 */
public final class TestSupport {
	/**
	 * Null before startServer and after stopServer; loginPage and backToStandIn need it set.
	 */
	private static StubServer server;
	/**
	 * The last tab screen from startApp, kept so that closeApp can end it.
	 */
	private static ActivityController<TabbarActivity> app;

	private TestSupport() {
	}

	/** Starts the stand-in backend on a free port and points the app at it. */
	public static void startServer() {
		// Port 0 lets the server pick a free port, which server.port() reports afterwards.
		server = StubServer.start(0);
		backToStandIn();
	}

	/** A backend setting where nothing listens: every request fails. */
	public static final String NO_SERVER = "http://127.0.0.1:1";

	/** The stand-in's host that answers every request with a web page, as a Wi-Fi login page does. */
	public static String loginPage() {
		return "http://127.0.0.1:" + server.port() + "/m.shop.example";
	}

	/** Sends the app's requests to url (NO_SERVER, loginPage()) until backToStandIn(). */
	public static void pointServerAt(String url) {
		System.setProperty("nineexpress.server", url);
	}

	public static void backToStandIn() {
		pointServerAt("http://127.0.0.1:" + server.port());
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper until the condition holds, while the app's threads work. */
	public static void waitFor(Callable<Boolean> condition) {
		// Deadline of 15 seconds from the first check; a condition still false after that fails
		// the test.
		long end = System.currentTimeMillis() + 15000;
		try {
			// Boolean.TRUE.equals treats a null result as false, so the wait goes on.
			while (!Boolean.TRUE.equals(condition.call())) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				// idle delivers the results posted to the main looper, and the sleep gives the
				// worker threads time to post them.
				idle();
				Thread.sleep(20);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs what the main looper has due, with its clock moved on a little for animations. */
	public static void idle() {
		// idleFor also moves the looper's clock on 20 ms, so delayed messages become due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Launches WelcomeActivity and follows its splash to TabbarActivity. */
	public static TabbarActivity startApp() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// One second of looper time lets the splash's delayed start of the tab screen fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// next requires that the recorded Intent names TabbarActivity.
		app = next(TabbarActivity.class);
		return app.get();
	}

	/**
	 * Leaves the tab screen that startApp started, as Android ends it: its tabs stop (the nine
	 * tab's banner timer with them, which would otherwise go on into later tests) and are destroyed.
	 */
	public static void closeApp() {
		// A test may already have destroyed the tab screen; it is not destroyed a second time.
		if (app != null && !app.get().isDestroyed()) {
			app.pause().stop().destroy();
		}
		// Cleared even when nothing was open, so a later closeApp does not touch an old
		// controller.
		app = null;
	}

	/** Starts the activity the app asked for last, as Android would, and checks its class. */
	public static <T extends Activity> T startNext(Class<T> type) {
		return next(type).get();
	}

	private static <T extends Activity> ActivityController<T> next(Class<T> type) {
		// getNextStartedActivity removes the Intent it returns, so each Intent is consumed only
		// once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The activity of one tab of the tab screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(TabbarActivity tabbar, String tag) {
		// The tab activities live in the tab screen's LocalActivityManager under their tags.
		LocalActivityManager manager = ReflectionHelpers.getField(tabbar, "mLocalActivityManager");
		return (T) manager.getActivity(tag);
	}

	/** The texts the user sees under a view, in layout order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts are trimmed, and blank ones are left out.
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
