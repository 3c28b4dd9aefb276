/*
 * Walks the lottery from its on/off switch through repeated joins. Where the web login page would
 * be driven, the test instead calls the app's own DataParsing to log in and to build beans
 * directly. AppFlag holds the switches and the current NewHuodongBean for the whole app, so the
 * order of steps matters. The switches must be read from the server before the login screen is
 * built, and the bean is swapped by hand so that later screens start from older or different data.
 */
package com.galvelor.nineexpress;

import static com.galvelor.nineexpress.TestSupport.backToStandIn;
import static com.galvelor.nineexpress.TestSupport.NO_SERVER;
import static com.galvelor.nineexpress.TestSupport.pointServerAt;
import static com.galvelor.nineexpress.TestSupport.startNext;
import static com.galvelor.nineexpress.TestSupport.waitFor;
import static com.galvelor.nineexpress.UnstartedScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.vo.NewHuodongBean;
import com.jaltaren.huajiaozhimai.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The lottery: its login page, the way back with a token, and joining once per phone. */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {
	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stop() {
		TestSupport.stopServer();
	}

	@Test
	public void lotteryJoinsOncePerPhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Switches off: the no-activity page instead of the login.
		AppFlag.setSwith("false");
		WebView off = Robolectric.buildActivity(HuodongLoginWebActivity.class).setup().get().findViewById(R.id.webview);
		assertEquals(HttpUrl.noHuodong, shadowOf(off).getLastLoadedUrl());

		// The nine tab reads the switches from the server (all on).
		TestSupport.startApp();
		// Both flags are awaited because the nine tab's request sets them asynchronously after
		// startApp returns.
		waitFor(() -> "true".equals(AppFlag.getSwith()) && "true".equals(AppFlag.getConTinue()));
		// Clears the activities queued while the app started, so the wait below sees only what the
		// login screen starts.
		shadowOf(app).clearNextStartedActivities();
		HuodongLoginWebActivity login = Robolectric.buildActivity(HuodongLoginWebActivity.class).setup().get();
		WebView web = login.findViewById(R.id.webview);
		assertEquals(HttpUrl.login_Path, shadowOf(web).getLastLoadedUrl());

		// The login page sends the browser back to reTao.php with the user's token.
		String token = new DataParsing().getLoginBean(app, HttpUrl.login_path + "?phone=13800138000&password=123456")
				.getRp_access_token();
		// true means the client handles the address itself instead of loading it. The screen then
		// finishes and opens the details screen, both checked next.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/reTao.php?access_token=" + token));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(login.isFinishing());
		HuodongDetailsActivity details = startNext(HuodongDetailsActivity.class);
		assertEquals("石英手表 简约学生表", text(details, R.id.tv1));
		assertEquals("13800138000", text(details, R.id.tv4));
		assertEquals("128人参与", text(details, R.id.tv5));
		assertEquals("我要抽奖", text(details, R.id.tv_btn));
		// Kept so that a later screen can be built from the state as it was before the join.
		NewHuodongBean before = AppFlag.getNewHuodongBean();

		details.findViewById(R.id.tv_btn).performClick();
		// The count going from 128 to 129 shows the join was sent and the count was reloaded.
		waitFor(() -> "129人参与".equals(text(details, R.id.tv5)));
		assertEquals("已参与抽奖", text(details, R.id.tv_btn));
		// rl_item is GONE once the join and the reload are over; the last step waits for the same
		// sign.
		assertEquals(View.GONE, details.findViewById(R.id.rl_item).getVisibility());

		// A screen still holding the bean from before the join tries again: the server refuses.
		AppFlag.setNewHuodongBean(before);
		HuodongDetailsActivity again = Robolectric.buildActivity(HuodongDetailsActivity.class, details.getIntent()).setup().get();
		assertEquals("我要抽奖", text(again, R.id.tv_btn));
		again.findViewById(R.id.tv_btn).performClick();
		waitFor(() -> "参与抽奖失败,或该号码已经参与抽奖！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the button shows 已参与抽奖 all the same, just as on the screen that
		// joined.
		assertEquals("已参与抽奖", text(again, R.id.tv_btn));

		// Another phone joins and the count's reload then gets no answer: the screen is freed all the same.
		String other = new DataParsing().getLoginBean(app, HttpUrl.login_path + "?phone=13900139000&password=abc123")
				.getRp_access_token();
		// The second phone's bean is built from the reTao.php answer for its token, the same
		// address the login redirect uses.
		AppFlag.setNewHuodongBean(new DataParsing().getNewHuodongBean(app,
				"http://api.app-backend.example/sx/dev_a/h5gai/chouJiangIndex/reTao.php?access_token=" + other));
		HuodongDetailsActivity joined = Robolectric.buildActivity(HuodongDetailsActivity.class, details.getIntent()).setup().get();
		joined.findViewById(R.id.tv_btn).performClick();
		waitFor(() -> "成功参与抽奖！".equals(ShadowToast.getTextOfLatestToast()));
		// The server is cut only after the join's toast, so the join succeeds and only the count
		// reload that follows fails.
		pointServerAt(NO_SERVER);
		try {
			waitFor(() -> joined.findViewById(R.id.rl_item).getVisibility() == View.GONE);
		} finally {
			backToStandIn();
		}
		// The last toast is still the success one, so the failed reload shows no toast of its own.
		assertEquals("成功参与抽奖！", ShadowToast.getTextOfLatestToast());
	}
}
