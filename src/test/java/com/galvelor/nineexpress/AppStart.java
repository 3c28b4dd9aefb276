/*
 * Runs the whole app once under Robolectric as a printed walkthrough, not a check. It asserts
 * nothing, so only a thrown exception fails it. The server is started before the app and stopped
 * in finally, so it is stopped even when a step throws.
 */
package com.galvelor.nineexpress;

import static com.galvelor.nineexpress.TestSupport.shownTexts;

import android.app.Activity;
import android.view.View;

import com.jaltaren.huajiaozhimai.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start on its host: `mvn test -Dtest=AppStart` starts the stand-in backend,
 * launches WelcomeActivity, follows the splash to the tab screen and prints what the user sees on
 * each tab and in the side menu, then ends. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		try {
			TabbarActivity tabbar = TestSupport.startApp();
			show("tab screen, 九块九", tabbar);
			// tags and radios are paired by index, with tags[i] naming the tab that radios[i]
			// selects, so the two arrays must stay the same length and order.
			String[] tags = { "worth", "team", "cat", "me" };
			int[] radios = { R.id.radio_worth, R.id.radio_team, R.id.radio_cat, R.id.radio_me };
			for (int i = 0; i < tags.length; i++) {
				tabbar.findViewById(radios[i]).performClick();
				show("tab " + tags[i], tabbar);
			}
			// The side menu opens from the nine tab's left button, so that tab is selected again
			// before the button is looked up.
			tabbar.findViewById(R.id.radio_nine).performClick();
			Activity nine = TestSupport.tab(tabbar, "nine");
			nine.findViewById(R.id.left_iv).performClick();
			show("side menu", tabbar.findViewById(R.id.tabbar_right));
		} finally {
			TestSupport.stopServer();
		}
	}

	private static void show(String step, Activity activity) throws InterruptedException {
		show(step, activity.getWindow().getDecorView());
	}

	private static void show(String step, View view) throws InterruptedException {
		// Lets the screen's loads arrive before it is read.
		for (int i = 0; i < 60; i++) {
			TestSupport.idle();
			Thread.sleep(25);
		}
		List<String> texts = shownTexts(view);
		System.out.println("== " + step + " ==");
		// Prints at most the first 40 texts, so a long list cannot flood the output; a screen with
		// fewer texts prints them all.
		System.out.println(String.join(" | ", texts.subList(0, Math.min(texts.size(), 40))));
	}
}
