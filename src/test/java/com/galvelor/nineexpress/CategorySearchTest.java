/*
 * Drives the category tab end to end against a server started once for the whole class. Each test
 * starts the app fresh through catTab, clicks real views, and checks the texts shown, the intents
 * started and a few private fields read by reflection. Asynchronous loads are awaited with waitFor
 * on a visible result, and fixed delays are used only where a test needs time to pass. Tests that
 * redirect the server with pointServerAt undo it in finally, so a failed wait cannot carry the
 * redirect into the next test.
 */
package com.galvelor.nineexpress;

import static com.galvelor.nineexpress.TestSupport.backToStandIn;
import static com.galvelor.nineexpress.TestSupport.loginPage;
import static com.galvelor.nineexpress.TestSupport.NO_SERVER;
import static com.galvelor.nineexpress.TestSupport.pointServerAt;
import static com.galvelor.nineexpress.TestSupport.shownTexts;
import static com.galvelor.nineexpress.TestSupport.startNext;
import static com.galvelor.nineexpress.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelor.nineexpress.myview.NFViewPager;
import com.jaltaren.huajiaozhimai.R;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The "cat" tab's flows from the app's start: category pages, summary list, login, search. */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
	/**
	 * The page the "mine" button opens. The login test expects it bare before login, and with
	 * "?access_token=" plus the stored token appended after login.
	 */
	private static final String MINE = "https://m.shop.example/act/myself/appkey/YOUR_APP_KEY/";

	/**
	 * Set by catTab so that a test can reach the tab screen itself, as the login test does when it
	 * pauses and resumes it.
	 */
	private TabbarActivity tabbar;

	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stop() {
		TestSupport.stopServer();
	}

	/**
	 * Starts the app, selects the category radio and returns that tab's child activity, which
	 * TestSupport.tab finds by the tag "cat".
	 */
	private CategoryActivity catTab() {
		tabbar = TestSupport.startApp();
		tabbar.findViewById(R.id.radio_cat).performClick();
		return TestSupport.tab(tabbar, "cat");
	}

	/**
	 * Removes the next started activity's intent from the application's queue, so each call
	 * consumes one intent. A null result means nothing has been started since the last one was
	 * taken.
	 */
	private static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void headerButtonsOpenOnePagePerServedSubcategory() {
		final CategoryActivity cat = catTab();
		// The served tree (data.txt [tree]) in button order: the title passed on, then the pages.
		String[] titles = { "女人街", "男人装", "零食店", "居家屋", "美容院", "电器城", "母婴坊", "推荐" };
		String[][] subs = { { "连衣裙", "T恤上衣", "半身裙", "女包", "饰品" }, { "衬衫", "卫衣外套", "休闲裤", "休闲鞋", "手表" },
				{ "坚果炒货", "饼干糕点", "休闲肉食" }, { "收纳整理", "厨房用品", "床上用品" }, { "护肤", "彩妆" },
				{ "手机配件", "耳机音箱", "电脑周边" }, { "宝宝喂养", "童装", "玩具" }, { "T恤上衣", "卫衣外套", "坚果炒货", "耳机音箱" } };
		// buttons, titles and subs are matched by index, so reordering any one of these arrays
		// breaks the checks that use the others.
		int[] buttons = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };
		// The tree changes nothing visible; its last category being parsed is the sign it arrived.
		waitFor(() -> ((int[]) ReflectionHelpers.getField(cat, "counts"))[7] > 0);
		ViewPager women = null;
		for (int i = 0; i < buttons.length; i++) {
			cat.findViewById(buttons[i]).performClick();
			// Each click's page is taken with startNext before the next click, so every loop round
			// checks the page that its own button opened.
			CategoryCatActivity page = startNext(CategoryCatActivity.class);
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
			NFViewPager pager = (NFViewPager) page.findViewById(R.id.viewpage);
			// The title is the assertion message, so a wrong page count names the category it came
			// from.
			assertEquals(titles[i], subs[i].length, pager.getViewPager().getAdapter().getCount());
			// Only the first subs[i].length texts are compared, so texts drawn after the page
			// labels do not affect this check.
			assertEquals(Arrays.asList(subs[i]), shownTexts(pager).subList(0, subs[i].length));
			// Keeps only the first category's pager, because the product check below reads its
			// first page.
			women = i == 0 ? pager.getViewPager() : women;
		}
		// 女人街's first page is 连衣裙 (cid 201): its two products, the deal price after "￥".
		final View first = ((FragmentStatePagerAdapter) women.getAdapter()).getItem(0).getView();
		// The fragment's view fills in asynchronously, so the wait comes before the exact-list
		// check. "下拉刷新" at the head of the expected list is the refresh header's text.
		waitFor(() -> shownTexts(first).contains("碎花雪纺连衣裙 夏季收腰显瘦"));
		assertEquals(Arrays.asList("下拉刷新", "碎花雪纺连衣裙 夏季收腰显瘦", "￥39.9", "原价:128.0", "3.1折", "纯棉睡裙 宽松中长款",
				"￥19.9", "原价:69.0", "2.9折"), shownTexts(first));
	}

	@Test
	public void subcategoryPageRecreatedAndFailed() {
		// The intent carries what a header button would pass: the title, itemcount 1, and for page
		// 0 its label under toubu0 and its category code under typecode0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryCatActivity.class).putExtra("title", "女人街")
				.putExtra("itemcount", 1).putExtra("toubu0", "连衣裙").putExtra("typecode0", "201");
		// Recreated (as after the process was ended) while its page loads: the page shows 连衣裙 again.
		ActivityController<CategoryCatActivity> cat = Robolectric.buildActivity(CategoryCatActivity.class, intent).setup();
		cat.recreate();
		// After recreate, cat.get() returns the new instance, so the product has to be loaded by
		// the recreated page, not by the one set up first.
		waitFor(() -> shownTexts(cat.get().findViewById(R.id.viewpage)).contains("碎花雪纺连衣裙 夏季收腰显瘦"));
		// A web page, not a list, answers: the spinner gives way to 暂无商品.
		pointServerAt(loginPage());
		try {
			CategoryCatActivity page = Robolectric.buildActivity(CategoryCatActivity.class, intent).setup().get();
			waitFor(() -> shownTexts(page.findViewById(R.id.viewpage)).contains("暂无商品"));
		} finally {
			backToStandIn();
		}
	}

	@Test
	public void summaryRowsOpenTheirItemPageWithoutToken() {
		CategoryActivity cat = catTab();
		final ListView lv = (ListView) cat.findViewById(R.id.lv);
		// Served by sales: 每日坚果 (9.9, was 19.9) beside 韩版珍珠耳钉 (3.9, was 15.0), under the header.
		waitFor(() -> lv.getChildCount() > 1);
		// Child 0 is the header, so index 1 is the first data row; its two products sit in ll1 and
		// ll2.
		View row = lv.getChildAt(1);
		assertEquals(Arrays.asList("每日坚果 混合果仁七袋", "￥9.9", "原价:19.9", "5.0折", "韩版珍珠耳钉 一卡六对", "￥3.9",
				"原价:15.0", "2.6折"), shownTexts(row));
		row.findViewById(R.id.ll1).performClick();
		WebActivity2 web = startNext(WebActivity2.class);
		// With no login the link ends in access_token=none. This matches the "none" default that
		// the login test uses when it reads the stored token.
		assertEquals("http://cloud.deal-data.example/goto/item.php?id=40901&access_token=none",
				web.getIntent().getStringExtra("url"));
		row.findViewById(R.id.ll2).performClick();
		// The second product's click is checked through its intent alone, without building the
		// activity.
		assertEquals("http://cloud.deal-data.example/goto/item.php?id=40701&access_token=none",
				nextIntent().getStringExtra("url"));
	}

	@Test
	public void summaryAndButtonsWithoutServer() {
		pointServerAt(NO_SERVER);
		try {
			// Nothing loaded and nothing cached: 暂无商品 in place of the spinner; a button opens no pages.
			CategoryActivity cat = catTab();
			waitFor(() -> cat.findViewById(R.id.no_products).isShown());
			assertFalse(cat.findViewById(R.id.relativeLayoutPB).isShown());
			cat.findViewById(R.id.tv1).performClick();
			// With nothing loaded, the button still opens the subcategory screen, but with
			// itemcount 0. The default of -1 tells a missing extra apart from an actual zero.
			assertEquals(0, startNext(CategoryCatActivity.class).getIntent().getIntExtra("itemcount", -1));
		} finally {
			backToStandIn();
		}
	}

	@Test
	public void loginStoresTokenAndMineOpensDirectlyAfter() {
		CategoryActivity cat = catTab();
		// Logged out, the cart gives the login screen the same page as the logged-in form, without the token.
		cat.findViewById(R.id.btn_cart1).performClick();
		assertEquals("https://m.shop.example/item/cart?&appkey=YOUR_APP_KEY",
				startNext(LoginActivity.class).getIntent().getStringExtra("url"));
		cat.findViewById(R.id.btn_mine).performClick();
		final LoginActivity login = startNext(LoginActivity.class);
		assertEquals(MINE, login.getIntent().getStringExtra("url"));
		// The tab screen's Instrumentation, read by reflection, lets the test pause and resume it
		// by hand. This mimics the tab screen going behind the login and web screens and then
		// returning.
		Instrumentation host = ReflectionHelpers.getField(tabbar, "mInstrumentation");
		host.callActivityOnPause(tabbar);
		// Empty fields: the toast comes at once, from the screen itself, and nothing opens.
		login.findViewById(R.id.login_commit).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_password)).setText("654321");
		login.findViewById(R.id.login_commit).performClick();
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password shows the server's error toast and starts nothing, so the queue of
		// started activities stays empty.
		assertNull(nextIntent());
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_commit).performClick();
		// On success the login screen finishes itself. It has stored the token under "token" in
		// the "configuration" preferences and opened its url with the token appended, both checked
		// next.
		waitFor(() -> login.isFinishing());
		String token = login.getSharedPreferences("configuration", Context.MODE_PRIVATE).getString("token", "none");
		// The token is the assertion message, so a failure shows what was stored; only its prefix
		// is fixed.
		assertTrue(token, token.startsWith("tk10001"));
		WebActivity web = startNext(WebActivity.class);
		assertEquals(MINE + "?access_token=" + token, web.getIntent().getStringExtra("url"));
		// Back on the tab screen: its "mine" button now goes straight to the page.
		host.callActivityOnResume(tabbar);
		cat.findViewById(R.id.btn_mine).performClick();
		WebActivity again = startNext(WebActivity.class);
		assertEquals(MINE + "?access_token=" + token, again.getIntent().getStringExtra("url"));
	}

	@Test
	public void searchSuggestsShowsResultsPagesAndRestartsOnNewKeyword() {
		catTab().findViewById(R.id.search).performClick();
		SearchActivity search = startNext(SearchActivity.class);
		final View hot = search.findViewById(R.id.vPager);
		waitFor(() -> shownTexts(hot).containsAll(Arrays.asList("面膜", "小白鞋")));
		((EditText) search.findViewById(R.id.et)).setText("零食");
		final ListView suggest = (ListView) search.findViewById(R.id.lv_search);
		// Setting the text sends the suggestion request. The list is awaited by its row count
		// because its rows arrive asynchronously.
		waitFor(() -> suggest.getChildCount() > 0);
		// Row 0 is the typed word itself, followed by the server's suggestions.
		assertEquals(Arrays.asList("零食", "坚果", "饼干", "牛肉干", "鸭脖", "面包", "核桃"), shownTexts(suggest));
		suggest.performItemClick(suggest.getChildAt(0), 0, 0);
		final NewSearchActivity results = startNext(NewSearchActivity.class);
		assertEquals("零食", results.getIntent().getStringExtra("key"));
		final ListView lv = (ListView) results.findViewById(R.id.lv);
		waitFor(() -> shownTexts(lv).contains("每日坚果 混合果仁七袋"));
		// Only the first eight texts are checked, four per product for two products, so further
		// products in the list do not matter.
		assertEquals(Arrays.asList("每日坚果 混合果仁七袋", "￥9.9", "原价:19.9", "5.0折", "手剥山核桃 500克", "￥19.9", "原价:39.0",
				"5.1折"), shownTexts(lv).subList(0, 8));
		// A second keyword typed with the keyboard action starts again at its first page (start=60
		// would be past its two results and leave the old list).
		results.findViewById(R.id.et_tv).performClick();
		EditText et = (EditText) results.findViewById(R.id.et);
		et.setText("连衣裙");
		et.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> shownTexts(lv).contains("碎花雪纺连衣裙 夏季收腰显瘦"));
		assertEquals(Arrays.asList("碎花雪纺连衣裙 夏季收腰显瘦", "￥39.9", "原价:128.0", "3.1折", "纯棉睡裙 宽松中长款", "￥19.9",
				"原价:69.0", "2.9折"), shownTexts(lv));
		// At the list's end the next page of the same keyword is asked for (no keyword in the data
		// has more than 60 results, so the server answers that the list has ended).
		lv.setSelection(lv.getCount() - 1);
		// The url field holds the last address requested. The second page begins at start=60, one
		// page of 60 after the first.
		waitFor(() -> ((String) ReflectionHelpers.getField(results, "url")).contains("%E8%BF%9E%E8%A1%A3%E8%A3%99&start=60&"));
		// The empty answer past the end ends the list, so no further page is asked for.
		waitFor(() -> ReflectionHelpers.<Boolean>getField(results, "isEnd"));
	}

	@Test
	public void searchTapsTheShownWordAndSortDropsTheOlderPage() throws InterruptedException {
		catTab().findViewById(R.id.search).performClick();
		SearchActivity search = startNext(SearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.et);
		box.setText("零食");
		final ListView suggest = (ListView) search.findViewById(R.id.lv_search);
		waitFor(() -> suggest.getChildCount() > 0);
		// Typing on, the user taps the shown 零食 before the words for 饼 are shown.
		box.setText("饼");
		// Real time passes so that the request for 饼 is under way when row 0 is tapped. The search
		// must still use the word that row shows.
		Thread.sleep(1000);
		suggest.performItemClick(suggest.getChildAt(0), 0, 0);
		final NewSearchActivity results = startNext(NewSearchActivity.class);
		assertEquals("零食", results.getIntent().getStringExtra("key"));
		final ListView lv = (ListView) results.findViewById(R.id.lv);
		waitFor(() -> shownTexts(lv).contains("每日坚果 混合果仁七袋"));
		// Sorting by sales while the next page is asked for (the list laid out at once, before the answer is
		// handled): the list sorted anew is still paged from its start.
		lv.setSelection(lv.getCount() - 1);
		lv.measure(MeasureSpec.makeMeasureSpec(lv.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lv.getHeight(), MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		// Checked right after layout, without waiting: the request for start=60 under the default
		// sort s has already been made.
		assertTrue(((String) ReflectionHelpers.getField(results, "url")).contains("&start=60&sort=s&"));
		// tv1 changes the sort. The sorted list must page again from its start, so reaching its
		// end has to ask for start=60 once more, not a later offset.
		results.findViewById(R.id.tv1).performClick();
		Thread.sleep(1000);
		// The spinner going away marks the sorted first page as loaded, so the next setSelection
		// reaches the new list's real end.
		waitFor(() -> results.findViewById(R.id.relativeLayoutPB).getVisibility() == View.GONE);
		lv.setSelection(lv.getCount() - 1);
		waitFor(() -> ((String) ReflectionHelpers.getField(results, "url")).contains("&start=60&sort=d&"));
		// Text with no suggestions leaves the shown words, and a tap searches the one tapped.
		results.findViewById(R.id.et_tv).performClick();
		final ListView words = (ListView) results.findViewById(R.id.up_lv);
		// up_lv has to show 坚果 before any text is typed, so the tap below has a known word in row
		// 1.
		waitFor(() -> shownTexts(words).contains("坚果"));
		((EditText) results.findViewById(R.id.et)).setText("zzz");
		// A second of waiting lets the request for zzz come back with nothing; the words already
		// shown must survive that empty answer.
		final long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		// Row 1 is tapped rather than row 0, so the check proves that the word of the tapped row,
		// 坚果, is the one searched.
		words.performItemClick(words.getChildAt(1), 1, 1);
		assertEquals("坚果", ((TextView) results.findViewById(R.id.et_tv)).getText().toString());
	}
}
