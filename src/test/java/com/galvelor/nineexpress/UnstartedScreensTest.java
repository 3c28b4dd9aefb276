/*
 * Builds screens straight from an Intent with Robolectric rather than through the app's
 * navigation, each against the local StubServer. It checks what they list, where a tap leads, and
 * how they end their spinner when the server is down or answers with a web page. startWith moves
 * the server setting only for one screen's start and restores it afterwards. The last test runs
 * the splash with no active network and follows it into the tab screen, served from earlier cached
 * responses. Rows are found through their shown text, so a changed served title breaks these
 * tests.
 */
package com.galvelor.nineexpress;

import static com.galvelor.nineexpress.TestSupport.backToStandIn;
import static com.galvelor.nineexpress.TestSupport.loginPage;
import static com.galvelor.nineexpress.TestSupport.NO_SERVER;
import static com.galvelor.nineexpress.TestSupport.pointServerAt;
import static com.galvelor.nineexpress.TestSupport.shownTexts;
import static com.galvelor.nineexpress.TestSupport.startNext;
import static com.galvelor.nineexpress.TestSupport.tab;
import static com.galvelor.nineexpress.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.jaltaren.huajiaozhimai.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The screens nothing in the app starts, each started by its Intent, and the splash offline. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
	/**
	 * Product link prefix that a product id follows.
	 */
	private static final String ITEM = "http://cloud.deal-data.example/goto/item.php?id=";

	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stop() {
		TestSupport.stopServer();
	}

	@Test
	public void matchCollectionsPageAndOpenTheirItems() {
		Match_WomanActivity woman = start(Match_WomanActivity.class, new Intent());
		// 2310 is shown from the first page.
		waitFor(() -> shows(woman, "2310"));
		// 1302 comes from the second page, which is not loaded yet.
		assertFalse(shows(woman, "1302"));
		// Scrolling to the end of the two columns loads page 2 below page 1.
		View list = woman.findViewById(R.id.mclv);
		// A y of 100000 lies past any content, so the list scrolls to its end.
		list.scrollTo(0, 100000);
		waitFor(() -> shows(woman, "1302"));
		// Page 1 is still shown, so page 2 was added below it rather than replacing it.
		assertTrue(shows(woman, "2310"));

		// iv1 opens the first collection.
		woman.findViewById(R.id.iv1).performClick();
		Match_ChoiceActivity choice = startNext(Match_ChoiceActivity.class);
		// The collection's id is passed on as the content_id extra.
		assertEquals("7001", choice.getIntent().getStringExtra("content_id"));
		waitFor(() -> shows(choice, "碎花雪纺连衣裙 夏季收腰显瘦"));
		assertTrue(shows(choice, "￥39.9"));
		tap(choice, "碎花雪纺连衣裙 夏季收腰显瘦", R.id.ll);
		// The item opens the page of its product, the prefix followed by its id.
		assertEquals(HttpUrl.pItem + "40201", loaded(startNext(WebActivity.class), R.id.webView));
	}

	@Test
	public void matchPagesEndTheirSpinnerWithoutData() {
		// Each start waits for its spinner to go before the next one begins.
		startWith(loginPage(), Match_WomanActivity.class, new Intent());
		startWith(loginPage(), Match_ChoiceActivity.class, new Intent().putExtra("content_id", "7001"));
		startWith(NO_SERVER, Match_ChoiceActivity.class, new Intent().putExtra("content_id", "7002"));
		// Only the last start's toast, the one with no server, is checked.
		assertEquals("当前网络无数据可加载...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zhidemaiGroupOpensItsProducts() {
		Zhidemai_JinxuanActivity groups = start(Zhidemai_JinxuanActivity.class, new Intent());
		waitFor(() -> shows(groups, "居家好物值得买"));
		assertTrue(shows(groups, "【编辑精选】小物件提升生活幸福感"));
		tap(groups, "居家好物值得买", R.id.ll);
		Zhidemai_jinxuanProductActivity products = startNext(Zhidemai_jinxuanProductActivity.class);
		assertEquals("居家好物值得买", text(products, R.id.title));
		waitFor(() -> shows(products, "桌面收纳盒 多格抽屉式"));
		// Original prices show with their label, here for the first product.
		assertTrue(shows(products, "原价:25.0"));
	}

	@Test
	public void specialTopicOpensItsLink() {
		Zhidemai_SpecialActivity special = start(Zhidemai_SpecialActivity.class, new Intent());
		waitFor(() -> shows(special, "面膜节 补水囤货季"));
		tap(special, "面膜节 补水囤货季", R.id.ll);
		WebActivity web = startNext(WebActivity.class);
		assertEquals("面膜节 补水囤货季", text(web, R.id.title));
		assertTrue(loaded(web, R.id.webView).startsWith("http://deals.example/lws/team/index.php?"));
		assertTrue(loaded(web, R.id.webView).contains("id=8051"));
	}

	@Test
	public void topListMarksEditorsPicks() {
		Zhidemai_TopActivity top = start(Zhidemai_TopActivity.class, new Intent());
		waitFor(() -> shows(top, "透明硅胶手机壳 防摔气囊款"));
		assertTrue(shows(top, "小编推荐"));
		// A love of -1 is shown as the pick label, never as a count.
		assertFalse(shows(top, "-1人喜欢"));
	}

	@Test
	public void dayShopListsCheapItems() {
		Day_shopActivity day = start(Day_shopActivity.class, new Intent());
		waitFor(() -> shows(day, "苹果安卓二合一数据线 1米快充"));
		// Items go two to a row; the right one opens its own product.
		tap(day, "透明硅胶手机壳 防摔气囊款", R.id.ll2);
		assertEquals(HttpUrl.pItem + "40102", loaded(startNext(WebActivity.class), R.id.webView));
	}

	@Test
	public void dayShopEndsItsSpinnerWithoutData() {
		// startWith has already waited for the spinner to go.
		startWith(NO_SERVER, Day_shopActivity.class, new Intent());
		assertEquals("当前网络无数据可加载...", ShadowToast.getTextOfLatestToast());
		// The toast record is cleared, so the next assertion proves that the second start showed
		// the toast again.
		ShadowToast.reset();
		startWith(loginPage(), Day_shopActivity.class, new Intent());
		assertEquals("当前网络无数据可加载...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryProductsListAndEnd() {
		Intent intent = new Intent().putExtra("Name", "连衣裙").putExtra("Cid", "201");
		Category_Cat_productActivity cat = start(Category_Cat_productActivity.class, intent);
		assertEquals("连衣裙", text(cat, R.id.title));
		waitFor(() -> shows(cat, "碎花雪纺连衣裙 夏季收腰显瘦") && shows(cat, "纯棉睡裙 宽松中长款"));
		// Scrolled to the end, the list asks for the next page (start=60): it is empty.
		((ListView) cat.findViewById(R.id.lv)).scrollListBy(2000);
		waitFor(() -> "亲！我们已经到底了...".equals(ShadowToast.getTextOfLatestToast()));
		tap(cat, "纯棉睡裙 宽松中长款", R.id.ll2);
		// This list opens WebActivity2, with access_token=none appended to the item link.
		assertEquals(ITEM + "40202&access_token=none", loaded(startNext(WebActivity2.class), R.id.webView));
	}

	@Test
	public void categoryProductsLoadFailures() {
		// The Intent names its component because it is used for two screens, the second built
		// directly.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Category_Cat_productActivity.class)
				.putExtra("Name", "T恤上衣").putExtra("Cid", "202");
		try {
			// No answer to the first batch: the spinner goes, with the no-data toast.
			pointServerAt(NO_SERVER);
			// A failed first batch must both show the no-data toast and hide the spinner.
			Category_Cat_productActivity none = start(Category_Cat_productActivity.class, intent);
			waitFor(() -> "亲！现在还没有数据！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(none.findViewById(R.id.relativeLayoutPB).isShown());
			// The first batch served, a web page (not a list) answers the next: a later scroll asks again.
			backToStandIn();
			// Only created: the first batch is requested and served before start, while the server
			// is back.
			ActivityController<Category_Cat_productActivity> cat = Robolectric
					.buildActivity(Category_Cat_productActivity.class, intent).create();
			ListView lv = cat.get().findViewById(R.id.lv);
			// A set adapter means the first batch has arrived.
			waitFor(() -> lv.getAdapter() != null);
			// Switched before start and resume, so the next request the screen makes gets a page.
			pointServerAt(loginPage());
			cat.start().resume().visible();
			waitFor(() -> "当前网络无数据可加载...".equals(ShadowToast.getTextOfLatestToast()));
			backToStandIn();
			// Selecting the last row asks for the next page again, now from the server, which has
			// no more.
			lv.setSelection(lv.getCount() - 1);
			waitFor(() -> "亲！我们已经到底了...".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restores the setting if anything above fails.
			backToStandIn();
		}
	}

	@Test
	public void teamProductsOfATopic() {
		// The code extra carries the full request path with the topic id appended.
		Intent intent = new Intent().putExtra("title", "手机配件九块九").putExtra("code", HttpUrl.teamshopProduct_path + "8011");
		TeamProductsActivity team = start(TeamProductsActivity.class, intent);
		assertEquals("手机配件九块九", text(team, R.id.title));
		waitFor(() -> shows(team, "苹果安卓二合一数据线 1米快充"));
		tap(team, "苹果安卓二合一数据线 1米快充", R.id.ll);
		assertEquals(ITEM + "40101", loaded(startNext(WebActivity.class), R.id.webView));

		// A topic the server does not know shows the empty view.
		intent.putExtra("code", HttpUrl.teamshopProduct_path + "9999");
		// The same Intent is reused with only its code extra changed.
		TeamProductsActivity none = start(TeamProductsActivity.class, intent);
		// getVisibility is checked rather than isShown.
		waitFor(() -> none.findViewById(R.id.no_products).getVisibility() == View.VISIBLE);
		// So does a topic answered by a page instead of data.
		intent.putExtra("code", HttpUrl.teamshopProduct_path + "8011");
		// startWith returns once the spinner has gone, so the empty view must already be shown.
		assertTrue(startWith(loginPage(), TeamProductsActivity.class, intent).findViewById(R.id.no_products).isShown());
	}

	@Test
	public void worthBuyPageSendsLinksToWebActivity() {
		String page = "http://deals.example/lws/team/index.php?id=8071";
		WorthBuyWebview worth = start(WorthBuyWebview.class, new Intent().putExtra("url", page).putExtra("title", "连衣裙上新"));
		assertEquals("连衣裙上新", text(worth, R.id.title));
		WebView view = worth.findViewById(R.id.wvWeb);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// A product link is taken over by the page's client, which returns true for it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ITEM + "40201"));
		// The web view itself stays on the first page.
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		WebActivity web = startNext(WebActivity.class);
		// WebActivity gets the link with flag WEB_TAOBAO and no title.
		assertEquals(SomeFlagCode.WEB_TAOBAO, web.getIntent().getIntExtra("flag", 0));
		assertEquals("", text(web, R.id.title));
		assertEquals(ITEM + "40201", loaded(web, R.id.webView));
	}

	@Test
	public void worthBuyPageHasNoBridgeBelowJellyBeanMr1() {
		// Below Android 4.2 a page's script could reach every public method of an added object, and Java through it.
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is written by reflection for this one start.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
		try {
			WorthBuyWebview worth = start(WorthBuyWebview.class, new Intent().putExtra("url", "http://deals.example/lws/team/index.php?id=8071"));
			// No object may be added under the name handler at this level.
			assertNull(shadowOf((WebView) worth.findViewById(R.id.wvWeb)).getJavascriptInterface("handler"));
		} finally {
			// Restored in finally, so later tests in the same run see the real level.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void welcomeOfflineBrowsesTheCache() {
		Application app = RuntimeEnvironment.getApplication();
		// Online first, so the nine tab's list is in the response cache.
		TabbarActivity online = TestSupport.startApp();
		// The nine tab's list must load online first, so its responses are in the cache.
		waitFor(() -> shows(tab(online, "nine"), "￥9.9"));
		// The first tv1_1 of the nine tab gives the title expected offline.
		String first = text(tab(online, "nine"), R.id.tv1_1);
		// Clears the earlier starts, so the offline splash's Intent is the next one.
		shadowOf(app).clearNextStartedActivities();

		// With no active network info, the splash asks about the network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("网络未打开！", shadowOf(dialog).getTitle().toString());
		// The negative button chooses to browse from the cache.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle without moving the clock runs only what is already due, here the toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络未打开，使用历史缓存进行浏览……", ShadowToast.getTextOfLatestToast());
		// At 900 ms the splash has not started the tab screen yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(app).peekNextStartedActivity());
		// Another 100 ms, 1000 ms in all, is when it starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TabbarActivity offline = startNext(TabbarActivity.class);
		// The title seen online must show again, served from the cache.
		waitFor(() -> shows(tab(offline, "nine"), first));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// The component is set here, so callers may pass an Intent that has only extras.
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen with its requests sent to server, and waits for its spinner to go. */
	private static <T extends Activity> T startWith(String server, Class<T> type, Intent intent) {
		pointServerAt(server);
		try {
			T activity = start(type, intent);
			// Waits until the spinner is hidden, whatever the screen ended with.
			waitFor(() -> !activity.findViewById(R.id.relativeLayoutPB).isShown());
			return activity;
		} finally {
			// Restored as soon as the screen's spinner has gone, so the caller's later requests
			// reach the server again.
			backToStandIn();
		}
	}

	static boolean shows(Activity activity, String text) {
		return shownTexts(activity.getWindow().getDecorView()).contains(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String loaded(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** Clicks the row part (id rowId) around the shown text. */
	static void tap(Activity activity, String text, int rowId) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text, view);
		// Climbs from the text view to its ancestor with rowId and clicks that part, which may be
		// one cell of a row.
		while (view.getId() != rowId) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		// Hidden views and their children are skipped; the first match in depth-first order wins.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
