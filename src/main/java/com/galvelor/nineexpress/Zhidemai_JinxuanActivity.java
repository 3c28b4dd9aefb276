/*
 * Product list with pull-to-refresh. againLoadingData runs from onCreate and from each refresh; it
 * shows the progress layout and fetches the list on a new thread. That thread stores the result in
 * productBeans and posts HANDLE_PRODUCT or HANDLE_ERROR to handler. Handler runs on the main
 * thread: it binds a fresh ZhidemaiLvAdapter or shows the no-data or poor-network view, and clears
 * both progress indicators. ScrollListener shows the back-to-top icon while scrolling up, hides it
 * going down or at the top, and toasts once when the last row comes into view.
 */
package com.galvelor.nineexpress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.ZhidemaiLvAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

public class Zhidemai_JinxuanActivity extends BasicActivity {
	private ImageView top = null;
	private ListView lv = null;
	/**
	 * Written by the loading thread before it posts its message, and read by handler afterwards. A
	 * null result means no data.
	 */
	private List<ProductBean> productBeans = null;
	private ZhidemaiLvAdapter zhidemaiLvAdapter = null;
	private DataParsing dataParsing = new DataParsing();
	
	private RelativeLayout relativeLayoutPB = null;
	
	// 动态设置图片宽
	private int imageWidth = 170;
	private LinearLayout.LayoutParams params = null;
	/**
	 * First visible position recorded when scrolling last stopped. onScroll compares against it to
	 * tell the direction.
	 */
	int lastNum = 0;
	
	/**
	 * Cleared after the first end-of-list toast and never set back, so the toast shows at most
	 * once per activity instance, refreshes included.
	 */
	Boolean endFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhidemai2);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		
		init();
		againLoadingData();
		allListener();

	}
	
	private SwipeRefreshLayout swipeLayout;
	private void allListener() {
		// 返回顶部
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.setSelectionFromTop(0, 0);
			}
		});

	}

	private void init() {
		lv = (ListView) findViewById(R.id.lv);
		
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		
		top = (ImageView) findViewById(R.id.top);
		
		// 动态设置图片宽
		imageWidth = AppFlag.getPhoneWidth();
		// The image area is the full phone width at a 3:2 ratio. A 720-pixel width gives 720 * 2 /
		// 3 = 480 pixels high.
		params = new LinearLayout.LayoutParams(imageWidth, imageWidth * 2 / 3);
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// 设置下拉刷新监听器
		swipeLayout.setOnRefreshListener(new Listener());
		
		swipeLayout.setColorScheme(
				android.R.color.holo_red_light, 
				android.R.color.white,
				android.R.color.holo_red_light, 
				android.R.color.white);

	}
	
	public class Listener implements
			SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			againLoadingData();
		}
	}
	
	protected void againLoadingData() {
		
		relativeLayoutPB.setVisibility(View.VISIBLE);
		
		ConnectInternet.testNetwork(this);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					productBeans = dataParsing.getZhideimai(
							Zhidemai_JinxuanActivity.this,
							HttpUrl.zhideimai_path);
					// HANDLE_PRODUCT means the call returned, possibly with null, which shows the
					// no-data view. HANDLE_ERROR means it threw.
					handler.sendMessage(handler
							.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));

				} catch (Exception e) {
					handler.sendMessage(handler
							.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 数据加载完成
			case SomeFlagCode.HANDLE_PRODUCT:
				// Every successful load builds a new adapter and scroll listener, replacing the
				// ones from the last load.
				if (productBeans != null) {
					zhidemaiLvAdapter = new ZhidemaiLvAdapter(
							Zhidemai_JinxuanActivity.this, productBeans, params);
					lv.setAdapter(zhidemaiLvAdapter);
					lv.setOnScrollListener(new ScrollListener());
				} else {
					displayNoData();
				}
				// Both branches clear the pull indicator and hide relativeLayoutPB, so a finished
				// load never leaves a spinner showing.
				swipeLayout.setRefreshing(false);
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			// 网络错误
			case SomeFlagCode.HANDLE_ERROR:
				displayPoorNet();
				swipeLayout.setRefreshing(false);
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * 监听Android设备的返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		// Same as in ZhidemaiActivity: Back is always consumed, either closing the menu or
		// returning to the "nine" tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果侧滑菜单处于打开状态
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				// 关闭侧滑菜单
				AppFlag.getSlidingMenu().toggle();
			} else {
				// 首页
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");

			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 友盟页面统计：页面开始
		 */
		MobclickAgent.onPageStart("值得买精选界面");

		/**
		 * 百度统计
		 */
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 友盟页面统计：页面结束
		 */
		MobclickAgent.onPageEnd("值得买精选界面");

		/**
		 * 百度统计
		 */
		StatService.onPause(this);
	}

	/**
	 * 控制滑动后图标的显示或隐藏
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// 停止滑动后
			if (scrollState == SCROLL_STATE_IDLE) {

				// Coming to rest at position 0 hides the back-to-top icon.
				lastNum = lv.getFirstVisiblePosition();
				if (lastNum == 0) {
					top.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			int lastItemid = lv.getLastVisiblePosition();// 获得当前屏幕显示的最后一个Item的ID
			// Matches when the last visible row is the last item. With 20 items, last visible
			// index 19 gives 19 + 1 = 20. An empty list matches too, since -1 + 1 = 0.
			if (endFlag && (lastItemid + 1) == totalItemCount) {
				endFlag = false;
				Toast.makeText(Zhidemai_JinxuanActivity.this, "没有更多数据了……",
						Toast.LENGTH_SHORT).show();
			}

			// 向下滑动时隐藏返回顶部按钮，向上滑动时显示
			if (lv.getFirstVisiblePosition() - lastNum > 0) {
				// Scrolling down moves the first visible position past lastNum and hides the icon.
				// For lastNum 3, position 5 gives 2 and hides it, position 1 gives -2 and shows
				// it, and position 3 leaves it as it is.
				top.setVisibility(View.GONE);
			} else if (lv.getFirstVisiblePosition() - lastNum < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}

	}
}
