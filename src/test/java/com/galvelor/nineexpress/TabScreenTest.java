/*
 * Drives the app in Robolectric from its splash through the tab screen and the screens it opens,
 * with every request answered by a local StubServer started once for the class. Each test starts
 * the app with TestSupport.startApp and reads each tab's activity out of the tab screen. It polls
 * with waitFor while the app's worker threads load, and builds each screen the app asks for from
 * its last recorded Intent with startNext. Tests that move the server setting with pointServerAt
 * restore it in a finally block, because that system property outlives the test. Private fields,
 * handlers and the banner's ScrollTask are reached by reflection so that messages and timer ticks
 * can be fired directly.
 */
package com.galvelor.nineexpress;

import static com.galvelor.nineexpress.TestSupport.backToStandIn;
import static com.galvelor.nineexpress.TestSupport.idle;
import static com.galvelor.nineexpress.TestSupport.loginPage;
import static com.galvelor.nineexpress.TestSupport.NO_SERVER;
import static com.galvelor.nineexpress.TestSupport.pointServerAt;
import static com.galvelor.nineexpress.TestSupport.shownTexts;
import static com.galvelor.nineexpress.TestSupport.startApp;
import static com.galvelor.nineexpress.TestSupport.startNext;
import static com.galvelor.nineexpress.TestSupport.tab;
import static com.galvelor.nineexpress.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.myview.MyViewPager;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ADBean;
import com.galvelor.nineexpress.vo.ProductBean;
import com.jaltaren.huajiaozhimai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The tab screen and the screens it opens, from the app's own start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {
	/**
	 * Title of a product the server lists in the nine tab's default band and in cid 1. Several
	 * tests find its row by this exact text, so it must match the served data character for
	 * character.
	 */
	private static final String CABLE = "苹果安卓二合一数据线 1米快充";

	/**
	 * A single server serves the whole class, and startServer also points the app at it, so every
	 * test begins with the default setting.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stop() {
		TestSupport.stopServer();
	}

	/** Each test is a fresh process: no decoded images kept from an earlier test. */
	@Before
	public void freshImages() {
		((LruCache<?, ?>) ReflectionHelpers.getStaticField(ImageLoader.class, "memoryCache")).evictAll();
	}

	/**
	 * Runs even when a test fails, so a half-finished test still ends the tab screen it started.
	 */
	@After
	public void leave() {
		TestSupport.closeApp();
	}

	/**
	 * The nine tab is read without a click because it is the one shown first; each other tab is
	 * reached through its radio button.
	 */
	@Test
	public void splashToTabsAndEachTabsList() {
		TabbarActivity tabbar = startApp();
		// Looked up once before any waiting, so the wait below polls this same view object until
		// it is GONE.
		View adb = tabbar.findViewById(R.id.adb_rl);
		Activity nine = tab(tabbar, "nine");
		// Titles and prices must all appear; shownTexts reads only views that are shown, so a
		// loaded but hidden list does not pass.
		waitFor(() -> shownTexts(nine.getWindow().getDecorView()).containsAll(
				Arrays.asList(CABLE, "￥9.9", "加厚游戏鼠标垫 锁边大号", "￥6.9")));
		// Only the 9.9 band: the 15.8 product of the same category stays out of the first row.
		assertFalse(shownTexts(nine.getWindow().getDecorView()).contains("透明硅胶手机壳 防摔气囊款"));
		// adb_rl must end GONE once the nine tab has loaded.
		waitFor(() -> adb.getVisibility() == View.GONE);
		showsAfterRadio(tabbar, R.id.radio_worth, "worth", CABLE);
		showsAfterRadio(tabbar, R.id.radio_team, "team", "小户型收纳术");
		showsAfterRadio(tabbar, R.id.radio_cat, "cat", "每日坚果 混合果仁七袋");
		showsAfterRadio(tabbar, R.id.radio_me, "me", "登录");
	}

	@Test
	public void teamTopicOpensItsPage() {
		// The team tab is not shown at start, so its radio button is clicked before its list is
		// read.
		TabbarActivity tabbar = startApp();
		tabbar.findViewById(R.id.radio_team).performClick();
		Activity team = tab(tabbar, "team");
		waitFor(() -> team.findViewById(R.id.mylv) != null
				&& shownTexts(team.findViewById(R.id.mylv)).contains("面膜节 补水囤货季"));
		ListView lv = team.findViewById(R.id.mylv);
		// Row 1 is the newest topic (row 0 is the list's own header).
		lv.performItemClick(null, 1, 0);
		// The item click only records an Intent; startNext builds the WorthBuyWebview from it and
		// checks its class.
		WorthBuyWebview page = startNext(WorthBuyWebview.class);
		assertEquals("面膜节 补水囤货季", page.getIntent().getStringExtra("title"));
		// The title is appended to the query percent-encoded as UTF-8, with its space as %20, so
		// the expected url changes whenever the served title does.
		assertEquals("http://deals.example/lws/team/index.php?control=tianmao&model=get_sec_ten_two_view&id=8051"
				+ "&title=%E9%9D%A2%E8%86%9C%E8%8A%82%20%E8%A1%A5%E6%B0%B4%E5%9B%A4%E8%B4%A7%E5%AD%A3",
				page.getIntent().getStringExtra("url"));
	}

	@Test
	public void worthAndTeamListsEndTheirSpinnerOnAPage() {
		TabbarActivity tabbar = startApp();
		// Every request answered by a web page instead of data, as a Wi-Fi login page does.
		pointServerAt(loginPage());
		// The finally block restores the server setting even when an assertion fails, because the
		// system property carries over into later tests.
		try {
			for (String tag : new String[] { "worth", "team" }) {
				// The radio id is chosen from the tag, so one loop body covers both tabs.
				tabbar.findViewById(tag.equals("worth") ? R.id.radio_worth : R.id.radio_team).performClick();
				Activity page = tab(tabbar, tag);
				// no_products is checked for null before isShown, so the poll does not throw while
				// the tab's views are not yet in place.
				waitFor(() -> page.findViewById(R.id.no_products) != null && page.findViewById(R.id.no_products).isShown());
				// Once the empty notice shows, the spinner must be hidden too; an answer in HTML
				// must not leave it running.
				assertFalse(page.findViewById(R.id.relativeLayoutPB).isShown());
			}
		} finally {
			backToStandIn();
		}
	}

	@Test
	public void nineTabPriceBands() {
		// The nine tab is read without clicking its radio button, because it is the tab shown at
		// start.
		Activity nine = tab(startApp(), "nine");
		waitFor(() -> shownTexts(nine.getWindow().getDecorView()).contains(CABLE));
		ListView lv = nine.findViewById(R.id.mylv);
		// The band entries of the list header (the row of the banner).
		View header = nine.findViewById(R.id.mvpager);
		// Climbs from the banner pager to the ListView's direct child, which is the header row.
		// findViewById then searches only that row for the band entries.
		while (header.getParent() != lv) {
			header = (View) header.getParent();
		}
		// On the second band, both of its products must appear and CABLE, from the first band,
		// must be gone. This shows the list was replaced rather than appended to.
		header.findViewById(R.id.tv2_2).performClick();
		waitFor(() -> shownTexts(lv).containsAll(Arrays.asList("透明硅胶手机壳 防摔气囊款", "USB分线器 一拖四高速扩展")));
		assertFalse(shownTexts(lv).contains(CABLE));
		header.findViewById(R.id.tv2_3).performClick();
		waitFor(() -> shownTexts(lv).containsAll(Arrays.asList("入耳式有线耳机 重低音线控", "蓝牙小音箱 便携迷你低音炮")));
		// Going back to the first band brings CABLE back, so switching bands works in both
		// directions.
		header.findViewById(R.id.tv2_1).performClick();
		waitFor(() -> shownTexts(lv).contains(CABLE));
	}

	@Test
	public void bannerIsBuiltForMoreThanEightAds() {
		Activity nine = tab(startApp(), "nine");
		MyViewPager pager = nine.findViewById(R.id.mvpager);
		// Waits for the screen's own first banner build, so the message sent below is handled
		// after it and is not overwritten by it.
		waitFor(() -> pager.getAdapter() != null);
		// The stand-in serves at most eight; nine ads are handed to the screen's own handler.
		List<ADBean> ads = new ArrayList<ADBean>();
		for (int i = 0; i < 9; i++) {
			ads.add(new ADBean("http://img.deal-data.example/a/" + i + ".jpg", "http://deals.example/" + i, "广告" + i));
		}
		// The handler builds from this field, so replacing the list lets nine ads through even
		// though the server never serves that many.
		ReflectionHelpers.setField(nine, "adBeans", ads);
		// HANDLE_AD is sent straight to the screen's handler, as the screen's own load would send
		// it.
		ReflectionHelpers.<Handler>getField(nine, "handler").sendEmptyMessage(SomeFlagCode.HANDLE_AD);
		// The message is only queued until the main looper runs; idle handles it.
		TestSupport.idle();
		// The banner is built with an image for each of the nine, only without the dots.
		assertEquals(9, ReflectionHelpers.<List<?>>getField(nine, "imageViews").size());
		assertFalse(nine.findViewById(R.id.ll_dot).isShown());
	}

	@Test
	public void nineTabNoticeGoesWhenABandHasProducts() {
		// Set before the app starts, so the nine tab's first load fails and shows its empty
		// notice.
		pointServerAt(NO_SERVER);
		try {
			Activity nine = tab(startApp(), "nine");
			View none = nine.findViewById(R.id.no_products);
			waitFor(none::isShown);
			// Restored before the band click, so the second band's request gets data.
			backToStandIn();
			// tv2_2 is looked up in the whole activity here, not in the list header.
			nine.findViewById(R.id.tv2_2).performClick();
			waitFor(() -> shownTexts(nine.findViewById(R.id.mylv)).contains("USB分线器 一拖四高速扩展"));
			// The same notice view that was shown at first must now be hidden, since the band has
			// products.
			assertFalse(none.isShown());
		} finally {
			// A second restore that covers a failure before the first one ran.
			backToStandIn();
		}
	}

	@Test
	public void nineTabSpinnerGoesWhenTheAnswerIsNoList() {
		// Every request is answered by a web page (as behind a Wi-Fi login page), not by the list.
		pointServerAt(loginPage());
		try {
			Activity nine = tab(startApp(), "nine");
			// The spinner must go even though the answer is a page and not a list.
			waitFor(() -> !nine.findViewById(R.id.relativeLayoutPB).isShown());
			// The network-error toast must be the latest one shown.
			assertEquals("网络较差，请稍后重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			backToStandIn();
		}
	}

	@Test
	public void bannerTapOpensTheAdShown() {
		Activity nine = tab(startApp(), "nine");
		MyViewPager pager = nine.findViewById(R.id.mvpager);
		waitFor(() -> pager.getAdapter() != null);
		// The auto-scroll timer fires and the banner is tapped before the page has moved.
		scrollTask(nine).run();
		// The item read here is the ad on screen at the moment of the tap.
		int shown = pager.getCurrentItem();
		// A down and an up at the same point (5, 5) with no move in between count as a tap, not a
		// swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		List<ADBean> ads = ReflectionHelpers.getField(nine, "adBeans");
		// getNextStartedActivity takes the Intent the tap recorded.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The link must be the one of the ad at the shown index, not of the page the timer was
		// about to move to.
		assertEquals(ads.get(shown).getAdLink(), web.getStringExtra("url"));
	}

	@Test
	public void categoryRecreatedListsAllWithTheBanner() {
		// catFlag 3 opens the screen for one category, whose list has no banner.
		ActivityController<NineItemActivity> screen = Robolectric.buildActivity(NineItemActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NineItemActivity.class).putExtra("catFlag", 3)).setup();
		// The auto-scroll timer fires on a category's list, which has no banner.
		scrollTask(list(screen)).run();
		// Recreated, the list comes back through its no-arg constructor: all products, with the banner.
		screen.recreate();
		// After recreate, list() must be called again; the earlier fragment belongs to the
		// destroyed screen.
		Fragment all = list(screen);
		waitFor(() -> shownTexts(all.getView()).contains(CABLE));
		// The pager is read from the fragment's own field once its products show.
		MyViewPager pager = ReflectionHelpers.getField(all, "viewPager");
		waitFor(() -> pager.getAdapter() != null);
		// The expected page after one tick wraps around: with 8 pages and page 7 shown, (7 + 1) %
		// 8 gives 0.
		int next = (pager.getCurrentItem() + 1) % pager.getAdapter().getCount();
		// Ticks the new fragment's timer this time, so the banner built by the no-arg constructor
		// is the one that moves.
		scrollTask(all).run();
		// Runs the scroll that the tick posted, before the current item is read.
		idle();
		assertEquals(next, pager.getCurrentItem());
	}

	@Test
	public void categoryClosedBeforeItsEmptyListArrives() {
		// With no server the category list gets an empty answer.
		pointServerAt(NO_SERVER);
		try {
			ActivityController<NineItemActivity> screen = Robolectric.buildActivity(NineItemActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), NineItemActivity.class).putExtra("catFlag", 3)).setup();
			// The fragment is kept before the screen is destroyed, so its handler can still be
			// reached afterwards.
			Fragment list = list(screen);
			// pause, stop and destroy run in the order Android uses to close a screen.
			screen.pause().stop().destroy();
			// The list's empty answer comes after the screen has closed.
			ReflectionHelpers.<Handler>getField(list, "handler").sendEmptyMessage(SomeFlagCode.HANDLE_PRODUCT);
			// No assertion follows: the test passes as long as handling HANDLE_PRODUCT on the
			// closed screen throws nothing.
			idle();
		} finally {
			backToStandIn();
		}
	}

	@Test
	public void productTapOpensItsPage() {
		WebActivity web = openCable(startApp());
		// The whole product travels as a Serializable extra, so its id and title must both
		// survive.
		ProductBean bean = (ProductBean) web.getIntent().getSerializableExtra("bean");
		assertEquals("40101", bean.getNum_iid());
		assertEquals(CABLE, bean.getTitle());
		assertEquals(CABLE, text(web, R.id.title));
		// The page loaded is the item link prefix followed by the product's num_iid.
		assertEquals(HttpUrl.pItem + "40101", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void collectedProductIsListed() {
		TabbarActivity tabbar = startApp();
		tabbar.findViewById(R.id.radio_me).performClick();
		Activity me = tab(tabbar, "me");
		// tv0 opens the collection screen.
		me.findViewById(R.id.tv0).performClick();
		CollectActivity empty = startNext(CollectActivity.class);
		// With nothing collected yet, the empty picture shows and the list is hidden.
		assertTrue(empty.findViewById(R.id.no_collect_iv).isShown());
		assertFalse(empty.findViewById(R.id.lv).isShown());

		// shownTexts reads only shown views, so the nine tab must be the visible tab again before
		// openCable looks for the row.
		tabbar.findViewById(R.id.radio_nine).performClick();
		WebActivity web = openCable(tabbar);
		// Tapping collect on the product page must report success in a toast.
		web.findViewById(R.id.collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		tabbar.findViewById(R.id.radio_me).performClick();
		me.findViewById(R.id.tv0).performClick();
		// A new CollectActivity is built, so the list is read fresh after the collect.
		CollectActivity collect = startNext(CollectActivity.class);
		List<String> texts = shownTexts(collect.findViewById(R.id.lv));
		// The first three texts of the list are the title, the price and the original price of the
		// collected product.
		assertEquals(Arrays.asList(CABLE, "￥9.9", "原价:29.0"), texts.subList(0, 3));
		// The title appears exactly once, so the product is not listed twice.
		assertEquals(1, texts.stream().filter(CABLE::equals).count());
	}

	@Test
	public void menuCategoryOpensItsList() {
		TabbarActivity tabbar = startApp();
		View menu = openMenu(tabbar);
		// The points-wall button follows the server's switch (on in the data).
		waitFor(() -> menu.findViewById(R.id.dianle_bu).isShown());
		// tv3 opens the category screen for cid 1.
		menu.findViewById(R.id.tv3).performClick();
		NineItemActivity digital = startNext(NineItemActivity.class);
		assertEquals("数码", text(digital, R.id.title));
		// right_iv is shown on a category list and hidden on the top list below.
		assertTrue(digital.findViewById(R.id.right_iv).isShown());
		ListView lv = digital.findViewById(R.id.lv);
		waitFor(() -> shownTexts(lv).containsAll(Arrays.asList(CABLE, "透明硅胶手机壳 防摔气囊款", "3.4折")));
		// cid 1 serves six products, two to a row.
		assertEquals(3, lv.getCount() - lv.getHeaderViewsCount());

		// tv2 opens the top list from the same menu, which stays open.
		menu.findViewById(R.id.tv2).performClick();
		NineItemActivity top = startNext(NineItemActivity.class);
		assertEquals("精选", text(top, R.id.title));
		assertFalse(top.findViewById(R.id.right_iv).isShown());
		ListView topLv = top.findViewById(R.id.lv);
		// The top list starts with the editor's picks (love -1), shown as 小编推荐.
		waitFor(() -> shownTexts(topLv).containsAll(
				Arrays.asList("透明硅胶手机壳 防摔气囊款", "USB分线器 一拖四高速扩展", "小编推荐")));
	}

	@Test
	public void recommendedAppsAreFiltered() {
		TabbarActivity tabbar = startApp();
		tabbar.findViewById(R.id.radio_me).performClick();
		Activity me = tab(tabbar, "me");
		Application app = RuntimeEnvironment.getApplication();
		me.findViewById(R.id.tv1).performClick();
		// The app list is fetched before the screen starts, so the test waits until an activity
		// has been recorded.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// 比价助手 is switched off (app_switch 0) and 优惠券夹 is for the other OS (app_os 1).
		ListView apps = startNext(TuijianActivity.class).findViewById(R.id.lv);
		assertEquals(Arrays.asList("省钱日历", "每日优惠提醒", "秒杀助手", "整点秒杀不错过"), shownTexts(apps));
		// A tap hands the app's .apk link to the system.
		apps.getChildAt(1).findViewById(R.id.ll).performClick();
		// Only the tap on the second row records this Intent, so it is the next one started.
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The link is handed over as the Intent's data with ACTION_VIEW.
		assertEquals("http://downloads.example/apk/com.example.miaosha.apk", download.getDataString());

		// Installed apps are left out too; with none left the tab says so and opens nothing.
		install(app, "com.example.calendar");
		// Each tap on tv1 fetches and filters again, so the new install is taken into account.
		me.findViewById(R.id.tv1).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Arrays.asList("秒杀助手", "整点秒杀不错过"),
				shownTexts(startNext(TuijianActivity.class).findViewById(R.id.lv)));
		install(app, "com.example.miaosha");
		me.findViewById(R.id.tv1).performClick();
		// With every remaining app installed, a toast appears in place of a new screen.
		waitFor(() -> "暂无推荐应用".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing was started, so peekNextStartedActivity finds no Intent.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void settingsClearHelpAbout() {
		TabbarActivity tabbar = startApp();
		File images = new File(tabbar.getCacheDir(), "images");
		File data = new File(tabbar.getCacheDir(), "data");
		// Both cache folders must hold files first; otherwise the clearing below would prove
		// nothing.
		waitFor(() -> count(images) > 0 && count(data) > 0);
		openMenu(tabbar).findViewById(R.id.tv_set).performClick();
		SetActivity set = startNext(SetActivity.class);
		// The file list is taken before clearing, because after it the folders may be empty or
		// gone.
		List<File> cached = new ArrayList<File>(Arrays.asList(images.listFiles()));
		cached.addAll(Arrays.asList(data.listFiles()));
		set.findViewById(R.id.tv_1).performClick();
		// Every file cached before must be gone; its path is the failure message.
		for (File f : cached) {
			assertFalse(f.getPath(), f.exists());
		}

		// tv_3 opens the help page in WebActivity.
		set.findViewById(R.id.tv_3).performClick();
		WebActivity help = startNext(WebActivity.class);
		assertEquals("常见问题", text(help, R.id.title));
		assertEquals(HttpUrl.problem_path, shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

		// tv_4 opens the about screen, which must show the app name and version text.
		set.findViewById(R.id.tv_4).performClick();
		AboutActivity about = startNext(AboutActivity.class);
		assertTrue(shownTexts(about.getWindow().getDecorView()).containsAll(Arrays.asList("九块九包邮", "5.4.6")));
	}

	@Test
	public void feedbackIsSentAndEmptyRefused() {
		openMenu(startApp()).findViewById(R.id.tv_set).performClick();
		SetActivity set = startNext(SetActivity.class);
		// The empty text goes first, so the refusal is checked before any feedback is sent.
		for (String text : new String[] { "", "希望多些数码商品", "页面很好用" }) {
			set.findViewById(R.id.tv_2).performClick();
			// Each click opens a new dialog, so the latest one is the dialog for this round.
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// idle runs whatever the button posted before the toast is read.
			idle();
			if (text.isEmpty()) {
				assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
				// A refused dialog is closed by hand before the next round opens a new one.
				dialog.dismiss();
			}
		}
		// Only the two non-empty texts are counted, so the final toast must report two.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("（共2条）"));
	}

	/** Checks a tab's radio button and waits for the tab to show the served text. */
	private static void showsAfterRadio(TabbarActivity tabbar, int radio, String tag, String served) {
		// The click makes the tab the shown one, which shownTexts needs.
		tabbar.findViewById(radio).performClick();
		Activity page = tab(tabbar, tag);
		waitFor(() -> shownTexts(page.getWindow().getDecorView()).contains(served));
	}

	/** Taps the first product of the nine tab's list and follows it to WebActivity. */
	private static WebActivity openCable(TabbarActivity tabbar) {
		Activity nine = tab(tabbar, "nine");
		ListView lv = nine.findViewById(R.id.mylv);
		waitFor(() -> shownTexts(lv).contains(CABLE));
		// Only the rows currently laid out are searched, so the product must be on screen; if no
		// row matches, an AssertionError follows.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView title = lv.getChildAt(i).findViewById(R.id.tv1_1);
			if (title != null && CABLE.contentEquals(title.getText())) {
				// The click goes to the row's ll1 view, not to the row itself.
				lv.getChildAt(i).findViewById(R.id.ll1).performClick();
				return startNext(WebActivity.class);
			}
		}
		throw new AssertionError("no row for " + CABLE);
	}

	/** The product list of a NineItemActivity. */
	private static Fragment list(ActivityController<NineItemActivity> screen) {
		// The fragment is looked up each time, so after a recreate it is the new screen's
		// fragment.
		return screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** A tick of a screen's banner auto-scroll timer. */
	private static Runnable scrollTask(Object screen) {
		try {
			// ScrollTask is found by name as an inner class of the screen's class. A class without
			// one fails the test with an AssertionError.
			Class<?> task = Class.forName(screen.getClass().getName() + "$ScrollTask");
			// The constructor's one parameter is the screen instance, which becomes the task's
			// enclosing instance.
			return (Runnable) ReflectionHelpers.callConstructor(task, ClassParameter.from(screen.getClass(), screen));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the side menu with the nine tab's left button. */
	private static View openMenu(TabbarActivity tabbar) {
		// left_iv lives in the nine tab's activity, but the menu it opens belongs to the tab
		// screen.
		tab(tabbar, "nine").findViewById(R.id.left_iv).performClick();
		View menu = tabbar.findViewById(R.id.tabbar_right);
		// The menu must report that it is showing and its view must be shown, so a half-opened
		// menu does not pass.
		waitFor(() -> AppFlag.getSlidingMenu().isMenuShowing() && menu.isShown());
		return menu;
	}

	private static void install(Application app, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int count(File dir) {
		String[] names = dir.list();
		// list() gives null for a missing folder, which counts as 0 files.
		return names == null ? 0 : names.length;
	}
}
