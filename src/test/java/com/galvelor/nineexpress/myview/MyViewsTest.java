/*
 * Drives the app's own views with synthetic touches under Robolectric: the pull-to-refresh
 * MyListView and its back-to-top view, the SlidingMenu opened from the nine screen, the
 * MyViewPager banner, the back swipe on SetActivity and the NFViewPager title strip. Each test
 * starts the app through TestSupport against the class's test server. It waits for the screen's
 * data to load, sends a scripted gesture through drag, then checks what the view shows. drag
 * builds a down, five moves and an up, all timed from the current uptime clock, and hands them to
 * whichever dispatch method the test passes in.
 */
package com.galvelor.nineexpress.myview;

import static com.galvelor.nineexpress.TestSupport.idle;
import static com.galvelor.nineexpress.TestSupport.shownTexts;
import static com.galvelor.nineexpress.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.galvelor.nineexpress.SetActivity;
import com.galvelor.nineexpress.TabbarActivity;
import com.galvelor.nineexpress.TestSupport;
import com.galvelor.nineexpress.WebActivity;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.jaltaren.huajiaozhimai.R;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app's own views and the back-swipe listener, driven by touches on the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class MyViewsTest {
	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void nineListPullsToRefreshAndGoesBackToTop() {
		Activity nine = TestSupport.tab(TestSupport.startApp(), "nine");
		MyListView lv = (MyListView) nine.findViewById(R.id.mylv);
		View top = nine.findViewById(R.id.top);
		// Waits until rows have loaded and been laid out, so both header positions exist before
		// they are read.
		waitFor(() -> lv.getCount() > 8 && lv.getChildCount() > 1);
		// Position 0 is the list's own refresh header, position 1 the screen's banner header.
		ViewGroup head = (ViewGroup) lv.getAdapter().getView(0, null, lv);
		TextView tips = (TextView) head.getChildAt(0);
		// The tips view's layout height is the header's full open height; every pull below is
		// measured in multiples of it.
		int full = tips.getLayoutParams().height;
		assertNull(head.findViewById(R.id.mvpager));
		assertNotNull(lv.getAdapter().getView(1, null, lv).findViewById(R.id.mvpager));
		assertEquals(View.GONE, top.getVisibility());

		// Counts the calls, keeping the screen's own reload.
		MyListView.OnRefreshListener own = ReflectionHelpers.getField(lv, "refreshListener");
		// An array, so the lambda can change the count.
		int[] refreshes = { 0 };
		lv.setonRefreshListener(() -> {
			refreshes[0]++;
			own.onRefresh();
		});
		float x = lv.getWidth() / 2f;
		// Starts two header heights above the bottom, so pulls that end here stay inside the list.
		float y = lv.getHeight() - 2 * full;
		// Short pull: the header grows by half the travel, less than its height, and closes again.
		drag(lv::dispatchTouchEvent, x, y - full, x, y, 100);
		idle();
		assertEquals(0, refreshes[0]);
		assertEquals(0, head.getHeight());
		assertEquals("下拉刷新", tips.getText().toString());
		// Pull past the header: one refresh, the header held open; a pull while refreshing adds none.
		Object rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// A travel of 3 * full grows the header by 1.5 * full, which is past its height, so the
		// release fires a refresh.
		drag(lv::dispatchTouchEvent, x, y - 3 * full, x, y, 100);
		idle();
		assertEquals(1, refreshes[0]);
		assertEquals("正在刷新…", tips.getText().toString());
		assertEquals(full, head.getHeight());
		// This pull lands while the refresh is still running, so the count must stay at 1.
		drag(lv::dispatchTouchEvent, x, y - 3 * full, x, y, 100);
		assertEquals(1, refreshes[0]);
		// The screen's reload calls onRefreshComplete, which closes the header.
		waitFor(() -> head.getHeight() == 0);
		assertEquals("下拉刷新", tips.getText().toString());
		// The reloaded rows arrive after that, in a new adapter.
		waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != rows);

		// A swipe up scrolls the rows: the back-to-top view shows; its click brings row 1 to the top.
		drag(lv::dispatchTouchEvent, x, lv.getHeight() - 10, x, 10, 300);
		waitFor(() -> lv.getFirstVisiblePosition() > 1);
		for (int i = 0; i < 150; i++) {
			idle(); // lets the fling run out (3 s of the looper's clock)
		}
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		// Position 1 is the banner header, so after the jump its view pager is the first child on
		// screen.
		waitFor(() -> lv.getFirstVisiblePosition() == 1);
		assertNotNull(lv.getChildAt(0).findViewById(R.id.mvpager));
		assertEquals(View.GONE, top.getVisibility());
	}

	@Test
	public void nineLeftButtonTogglesTheSideMenu() {
		TabbarActivity tabbar = TestSupport.startApp();
		Activity nine = TestSupport.tab(tabbar, "nine");
		SlidingMenu sm = AppFlag.getSlidingMenu();
		View content = tabbar.findViewById(R.id.th);
		View menu = tabbar.findViewById(R.id.tabbar_right);
		assertFalse(sm.isMenuShowing());
		assertFalse(menu.isShown());

		nine.findViewById(R.id.left_iv).performClick();
		assertTrue(sm.isMenuShowing());
		// The content slides right until only a quarter of the screen width of it shows.
		int open = sm.getWidth() - AppFlag.getPhoneWidth() / 4;
		// isMenuShowing changes at once, but the content only reaches its place after the slide
		// animation, hence the wait.
		waitFor(() -> left(content) == open);
		assertTrue(menu.isShown());
		assertTrue(shownTexts(menu).containsAll(Arrays.asList("搜索", "我的", "设置")));
		// A tap on the menu leaves it open; a tap on the strip of content closes it.
		drag(sm::dispatchTouchEvent, 20, sm.getHeight() / 2f, 20, sm.getHeight() / 2f, 50);
		assertTrue(sm.isMenuShowing());
		// At width - 10 the tap lands on the quarter of content still showing.
		drag(sm::dispatchTouchEvent, sm.getWidth() - 10, 100, sm.getWidth() - 10, 100, 50);
		assertFalse(sm.isMenuShowing());
		waitFor(() -> left(content) == 0 && !menu.isShown());
		// The button toggles: open, then shut again.
		nine.findViewById(R.id.left_iv).performClick();
		waitFor(() -> left(content) == open);
		nine.findViewById(R.id.left_iv).performClick();
		assertFalse(sm.isMenuShowing());
		waitFor(() -> left(content) == 0 && !menu.isShown());
	}

	@Test
	public void bannerTapOpensItsAdAndSwipeDoesNot() throws InterruptedException {
		Activity nine = TestSupport.tab(TestSupport.startApp(), "nine");
		MyViewPager pager = (MyViewPager) nine.findViewById(R.id.mvpager);
		// Four banners must be loaded, and the pager laid out, before its width can size the
		// swipe.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4
				&& pager.getWidth() > 0);
		// The 5 s auto-scroll runs on its own thread; stopped so the page under the finger stays put.
		ExecutorService autoScroll = ReflectionHelpers.getField(nine, "scheduledExecutorService");
		autoScroll.shutdownNow();
		// Waiting for the thread to end keeps a late page change from landing in the middle of a
		// gesture.
		assertTrue(autoScroll.awaitTermination(5, TimeUnit.SECONDS));
		TestSupport.idle();
		// getNextStartedActivity removes each start it returns, so looping until null empties the
		// queue and later checks see only starts made by the gestures.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// Drops the starts made so far.
		}
		float w = pager.getWidth();
		float y = pager.getHeight() / 2f;
		// From the first banner, a swipe pages and opens nothing.
		pager.setCurrentItem(0, false);
		// A swipe from the right edge to the left edge moves from page 0 to page 1.
		drag(pager::dispatchTouchEvent, w - 10, y, 10, y, 100);
		assertEquals(1, pager.getCurrentItem());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// A tap opens the ad on screen, the second served banner.
		drag(pager::dispatchTouchEvent, w / 2, y, w / 2, y, 50);
		WebActivity web = TestSupport.startNext(WebActivity.class);
		assertEquals(SomeFlagCode.WEB_AD, web.getIntent().getIntExtra("flag", 0));
		assertEquals("http://deals.example/lws/team/index.php?id=8031", web.getIntent().getStringExtra("url"));
		// No product comes with an ad, so there is nothing to collect.
		assertFalse(web.findViewById(R.id.collect).isShown());
	}

	@Test
	public void setScreenFinishesOnARightFlingOnly() {
		// The gestures below go straight to the activity's onTouchEvent rather than through a
		// view.
		SetActivity set = Robolectric.buildActivity(SetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
		// Left, too steep, too short, too slow: none is a back swipe.
		drag(set::onTouchEvent, 300, 200, 50, 210, 100);
		drag(set::onTouchEvent, 50, 100, 200, 400, 100);
		drag(set::onTouchEvent, 50, 200, 130, 200, 50);
		drag(set::onTouchEvent, 50, 200, 250, 200, 1500);
		assertFalse(set.isFinishing());
		// 250 px right and 10 px down in 100 ms is long, flat and fast enough, so the activity
		// finishes.
		drag(set::onTouchEvent, 50, 200, 300, 210, 100);
		assertTrue(set.isFinishing());
	}

	@Test
	public void worthTitlesAndPagesFollowEachOther() {
		TabbarActivity tabbar = TestSupport.startApp();
		tabbar.findViewById(R.id.radio_worth).performClick();
		Activity worth = TestSupport.tab(tabbar, "worth");
		NFViewPager nf = (NFViewPager) worth.findViewById(R.id.viewpage);
		// The pager's width is 0 until layout, and a swipe sized from it would do nothing.
		waitFor(() -> nf.getViewPager().getWidth() > 0);
		int marked = worth.getResources().getColor(R.color.main_color);
		// Colour of a title that is not selected; the selected title takes main_color.
		int plain = Color.rgb(102, 102, 102);
		assertEquals(marked, title(nf, "全部").getCurrentTextColor());

		// A swipe to the left shows the next page and marks its title.
		View vp = nf.getViewPager();
		float y = vp.getHeight() / 2f;
		// Right to left across the pager moves from page 0 to page 1.
		drag(vp::dispatchTouchEvent, vp.getWidth() - 10, y, 10, y, 100);
		assertEquals(1, nf.getViewPager().getCurrentItem());
		assertEquals(marked, title(nf, "零食").getCurrentTextColor());
		assertEquals(plain, title(nf, "全部").getCurrentTextColor());
		// A tap on a title shows its page.
		((View) title(nf, "女装").getParent()).performClick();
		assertEquals(2, nf.getViewPager().getCurrentItem());
		assertEquals(marked, title(nf, "女装").getCurrentTextColor());
		assertEquals(plain, title(nf, "零食").getCurrentTextColor());
	}

	/** Puts a finger down at (x0, y0), moves it in five steps over ms milliseconds to (x1, y1), lifts it. */
	private static void drag(Predicate<MotionEvent> target, float x0, float y0, float x1, float y1,
			long ms) {
		// Every event keeps this down time, and move times step by ms / 5, so a view that measures
		// speed sees the whole distance over ms.
		long t = SystemClock.uptimeMillis();
		send(target, t, t, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 5; i++) {
			// Each move is i fifths of the way: from x 50 to 300, the moves land at 100, 150, 200,
			// 250 and 300.
			send(target, t, t + ms * i / 5, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5,
					y0 + (y1 - y0) * i / 5);
		}
		send(target, t, t + ms, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void send(Predicate<MotionEvent> target, long down, long time, int action,
			float x, float y) {
		// metaState is 0; the event is recycled once the target returns, so the target must not
		// keep it.
		MotionEvent ev = MotionEvent.obtain(down, time, action, x, y, 0);
		target.test(ev);
		ev.recycle();
	}

	/**
	 * Screen x of the view's left edge, which shows how far the sliding menu has pushed the
	 * content.
	 */
	private static int left(View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		return xy[0];
	}

	/**
	 * Depth-first search for the first TextView whose text equals text exactly; gives null when
	 * none does.
	 */
	private static TextView title(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = title(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
