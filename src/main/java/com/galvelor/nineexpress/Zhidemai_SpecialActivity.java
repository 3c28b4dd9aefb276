/*
 * Shows a list of special-topic entries loaded from HttpUrl.zhuanti_path, with pull-to-refresh and
 * a back-to-top button. onCreate binds the views, starts a background load, then wires the button.
 * The worker thread stores the parsed list in lunboBeans and posts a message to the main-thread
 * handler, which builds the adapter and clears both loading indicators. Pulling down reruns the
 * same load. The scroll listener shows the back-to-top button only while the list moves back
 * toward the top, and the back key switches the app to its "nine" tab instead of closing this
 * screen.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.ZhuantiListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.LunboBean;

import java.util.List;

public class Zhidemai_SpecialActivity extends Activity {
	
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Written by the worker thread and read by the handler; the message is sent only after the
	 * assignment, so the handler sees the new list.
	 */
	private List<LunboBean> lunboBeans = null;

	private ListView lv = null;
	private ZhuantiListViewAdapter zhuantiListViewAdapter = null;
	private RelativeLayout relativeLayoutPB = null;
	private ImageView top = null;
	/**
	 * Reassigned at the start of every load, before the thread that reads it starts.
	 */
	private String dayUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhidemai3);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// init must run first, because LoadData and Listener dereference views that init assigns.
		init();
		LoadData();
		Listener();
	}

	private void init() {
		lv = (ListView) findViewById(R.id.lv);
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		top = (ImageView) findViewById(R.id.top);
		// 默认刷新效果
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// This is the inner Listener class, not the method of the same name; each pull starts
		// another LoadData thread.
		swipeLayout.setOnRefreshListener(new Listener());
		// 设置刷新颜色
		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.white, android.R.color.holo_red_light,
				android.R.color.white);
	}

	private void LoadData() {
		// Both handler branches hide this overlay again, so it cannot stay visible once a load
		// finishes.
		relativeLayoutPB.setVisibility(android.view.View.VISIBLE);
		this.dayUrl = HttpUrl.zhuanti_path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request runs off the main thread. Any exception is turned into
					// HANDLE_ERROR, so the indicators are still cleared.
					lunboBeans = dataParsing.getLunboBean(Zhidemai_SpecialActivity.this, dayUrl);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void Listener() {
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.setSelectionFromTop(0, 0);
			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. HANDLE_PRODUCT
	 * means the load returned; HANDLE_ERROR means it threw.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_PRODUCT:
				if (lunboBeans != null) {
					zhuantiListViewAdapter = new ZhuantiListViewAdapter(Zhidemai_SpecialActivity.this,
							lunboBeans);
					// Each successful load builds a new adapter and a new scroll listener,
					// replacing the previous ones.
					lv.setAdapter(zhuantiListViewAdapter);
					lv.setOnScrollListener(new ScrollListener());
				} else {
					Toast.makeText(Zhidemai_SpecialActivity.this.getApplicationContext(), "尚未加载到数据...",
							Toast.LENGTH_LONG).show();
				}
				// Cleared in both branches, because a pull-to-refresh leaves the spinner running
				// until a message arrives.
				swipeLayout.setRefreshing(false);
				relativeLayoutPB.setVisibility(android.view.View.GONE);
				break;
			case SomeFlagCode.HANDLE_ERROR:
				if (Zhidemai_SpecialActivity.this != null) {
					Toast.makeText(Zhidemai_SpecialActivity.this.getApplicationContext(), "尚未加载到数据...",
							Toast.LENGTH_LONG).show();
				}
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
			LoadData();
		}
	}

	/**
	 * First visible position when scrolling last came to rest; onScroll compares against it.
	 */
	int lastNum = 0;
	Boolean endFlag = true;

	/** 滚动监听 */
	private final class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// The baseline is updated only when the list settles, so one fling is compared
				// against where it began.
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

			// Example: if lastNum is 5 and the first visible row is now 8, the list moved down and
			// the button hides. At 3 the list moved up and the button shows. At 5 nothing changes.
			if (lv.getFirstVisiblePosition() - lastNum > 0) {
				top.setVisibility(View.GONE);
			} else if (lv.getFirstVisiblePosition() - lastNum < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 监听返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFrag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the activity is never finished from here.
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				AppFlag.getSlidingMenu().toggle();
			} else {
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");
			}
			isFrag = true;
		} else {
			isFrag = super.onKeyDown(keyCode, event);
		}
		return isFrag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("值得买专题界面"); // 统计页面
		// 百度统计
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("值得买专题界面");
		// 百度统计
		StatService.onPause(this);
	}

}
