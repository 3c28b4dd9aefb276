/*
 * Shows the products for one selected type in a list with pull-to-refresh. The "more" extra
 * becomes the type query parameter of zhideimai_path, and the "type" extra becomes the title. A
 * worker thread stores the parsed list in productBeans and signals the main-thread handler, which
 * attaches an adapter with square image parameters sized to the phone width, or shows a no-data or
 * poor-network view. The scroll listener toggles the back-to-top button and shows a one-time
 * end-of-list toast. Touches this screen receives go to a gesture detector.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.ZhidemaiProductLvAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.mylistener.MyGestureListener;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

public class Zhidemai_jinxuanProductActivity extends BasicActivity {

	private ImageView left_iv = null;
	private ImageView top = null;
	private TextView title = null;
	private ListView lv = null;
	private List<ProductBean> productBeans = null;
	private ZhidemaiProductLvAdapter zhidemaiProductLvAdapter = null;
	private DataParsing dataParsing = new DataParsing();
	private RelativeLayout relativeLayoutPB = null;

	/**
	 * Only a starting value; init overwrites it with the phone width before params is built.
	 */
	private int imageWidth = 170;
	/**
	 * Square size handed to the adapter for item images.
	 */
	private LinearLayout.LayoutParams params = null;

	private String more = null;
	private String type = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhidemai_product);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// init must come first so that title exists for getIntentData, and getIntentData must come
		// before the load because the URL uses more.
		init();
		// 得到传递过来的数据
		getIntentData();
		// 读取服务器数据
		againLoadingData();
		// 监听
		allListener();
	}

	private void allListener() {
		// 返回关闭
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 回到顶部
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.setSelectionFromTop(0, 0);
			}
		});

	}

	private void getIntentData() {
		Intent intent = getIntent();
		// A missing extra leaves more null, and StringBuilder.append then writes the text "null"
		// into the query.
		this.more = intent.getStringExtra("more");
		this.type = intent.getStringExtra("type");

		// 设置title内容
		title.setText(type);
	}

	private void init() {
		// Created here so that onTouchEvent can forward to it as soon as the screen receives
		// touches.
		mGestureDetector = new GestureDetector(this, new MyGestureListener(this));
		left_iv = (ImageView) findViewById(R.id.left_iv);
		lv = (ListView) findViewById(R.id.lv);
		title = (TextView) findViewById(R.id.title);
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		top = (ImageView) findViewById(R.id.top);
		// 设置动态的参数
		imageWidth = AppFlag.getPhoneWidth();
		// Example: a phone width of 720 gives 720 by 720 params.
		params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		// 默认刷新效果
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(new Listener());
		// 设置刷新颜色
		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.white, android.R.color.holo_red_light,
				android.R.color.white);

	}

	/** 重新获取数据 */
	protected void againLoadingData() {
		relativeLayoutPB.setVisibility(android.view.View.VISIBLE);
		ConnectInternet.testNetwork(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder url = new StringBuilder();
					// Example: with more set to "abc", the request goes to zhideimai_path followed
					// by "?type=abc".
					url.append(HttpUrl.zhideimai_path).append("?type=")
							.append(more);
					productBeans = dataParsing.getZhideimai(
							Zhidemai_jinxuanProductActivity.this, url.toString());
					// Sent only after productBeans is assigned, so the handler reads the new list.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread. HANDLE_PRODUCT means the request returned, and a null result
	 * shows the no-data view; HANDLE_ERROR means it threw.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_PRODUCT:
				// A request that returns null counts as "no data", which differs from a thrown
				// exception, shown as a poor network.
				if (productBeans != null) {
					zhidemaiProductLvAdapter = new ZhidemaiProductLvAdapter(
							Zhidemai_jinxuanProductActivity.this, productBeans,
							params);
					lv.setAdapter(zhidemaiProductLvAdapter);
					lv.setOnScrollListener(new ScrollListener());
				} else {
					displayNoData();
				}
				// Both branches clear the spinner and the overlay that againLoadingData showed.
				swipeLayout.setRefreshing(false);
				relativeLayoutPB.setVisibility(android.view.View.GONE);
				break;
			case SomeFlagCode.HANDLE_ERROR:
				displayPoorNet();
				swipeLayout.setRefreshing(false);
				relativeLayoutPB.setVisibility(android.view.View.GONE);
				break;
			}
		}
	};

	private SwipeRefreshLayout swipeLayout;

	/** 下拉更新 */
	public class Listener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			againLoadingData();
		}
	}

	int lastNum = 0;
	/**
	 * Starts true and is cleared the first time the end is reached. Nothing sets it back, so the
	 * end toast appears at most once per activity, even across refreshes.
	 */
	Boolean endFlag = true;

	/** 滚动监听 */
	private final class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				lastNum = lv.getFirstVisiblePosition();
				if (lastNum == 0) {
					top.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {
			int lastItemid = lv.getLastVisiblePosition();
			// Example: with 20 items and row 19 as the last visible one, 19 + 1 equals 20 and the
			// toast shows. If every item fits on screen, this already holds on the first callback
			// after the adapter is set.
			if (endFlag && lastItemid + 1 == totalItemCount) {
				endFlag = false;
				Toast.makeText(Zhidemai_jinxuanProductActivity.this, "没有更多数据了……", Toast.LENGTH_SHORT)
					.show();
			}
			// As in the special-topic list, the button hides when the first visible row passes the
			// resting baseline and shows when it goes above it.
			if (lv.getFirstVisiblePosition() - lastNum > 0) {
				top.setVisibility(View.GONE);
			} else if (lv.getFirstVisiblePosition() - lastNum < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}
	}

	private GestureDetector mGestureDetector;

	/**
	 * 监听滑屏
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is returned, so the event counts as handled only when the gesture
		// listener consumes it.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired by name with onPageEnd in onPause, so both calls must use the same string.
		MobclickAgent.onPageStart("值得买精选详情界面"); // 统计页面
		// 百度统计
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("值得买精选详情界面");
		// 百度统计
		StatService.onPause(this);
	}

}
