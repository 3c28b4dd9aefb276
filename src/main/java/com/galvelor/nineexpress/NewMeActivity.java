/*
 * Builds the "me" page: a menu button, a login entry, and rows that open the collection, the
 * recommended-app list or fixed account pages in WebActivity. The login row depends on token,
 * which onResume reloads from the shared prefs each time the page comes back, so its text and
 * behaviour follow logins made in LoginActivity. Recommended apps are fetched on a worker thread
 * that stores them in appBeans and posts to handler, which starts TuijianActivity with a copy of
 * the list. The menu button and the Back key act on the sliding menu, radio group and tab host
 * held by AppFlag, not on this activity.
 */
package com.galvelor.nineexpress;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "me" tab page inside TabbarActivity: login state, the local collection, recommended apps and
 * the account web pages.
 */
public class NewMeActivity extends BasicActivity {
	private ImageView left_iv = null;
	private TextView tv_me = null;// 登录 / 已登录
	private TextView tv0 = null;// 我的收藏
	private TextView tv1 = null;// 推荐应用
	private TextView tv2 = null;// 我的订单
	private TextView tv3 = null;// 我的物流
	private TextView tv4 = null;// 购物车
	private TextView tv5 = null;// 浏览记录
	private TextView tv6 = null;// 手机充值
	private TextView tv7 = null;// 彩票
	private TextView tv8 = null;// Q币充值

	private DataParsing dataParsing = new DataParsing();
	private List<AppBean> appBeans = null;
	/** Read in onResume; "none" means not logged in. */
	private String token = "none";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_me);
		init();
		allListener();
	}

	private void init() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		tv_me = (TextView) findViewById(R.id.tv_me);
		tv0 = (TextView) findViewById(R.id.tv0);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
	}

	private void allListener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle opens the shared sliding menu when it is closed and closes it when it is
				// open.
				AppFlag.getSlidingMenu().toggle();
			}
		});
		// 登录，已登录时不做处理
		tv_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares with the same "none" default that onResume uses, so only a missing
				// token opens LoginActivity, with HttpUrl.me_tmall_login as the page to open once
				// login succeeds.
				if ("none".equals(token)) {
					Intent intent = new Intent(NewMeActivity.this, LoginActivity.class);
					intent.putExtra("url", HttpUrl.me_tmall_login);
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});
		// 我的收藏
		tv0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewMeActivity.this, CollectActivity.class));
			}
		});
		// 推荐应用
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTuijian();
			}
		});
		// Each of these rows opens a fixed HttpUrl page as given, with no token added; the label
		// passed becomes WebActivity's title.
		setWebEntry(tv2, "我的订单", HttpUrl.me_book_path);
		setWebEntry(tv3, "我的物流", HttpUrl.me_logistics_path);
		setWebEntry(tv4, "购物车", HttpUrl.me_shopping_cart_path);
		setWebEntry(tv5, "浏览记录", HttpUrl.me_history_product_path);
		setWebEntry(tv6, "手机充值", HttpUrl.me_chongzhi);
		setWebEntry(tv7, "彩票", HttpUrl.me_caipiao);
		setWebEntry(tv8, "Q币充值", HttpUrl.me_Qbi);
	}

	/** A tap on tv opens url in WebActivity under titleContent. */
	private void setWebEntry(TextView tv, final String titleContent, final String url) {
		// titleContent and url are final so each listener keeps its own row's pair; one helper
		// serves all seven rows.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMeActivity.this, WebActivity.class);
				intent.putExtra("flag", SomeFlagCode.WEB_AD);
				intent.putExtra("titleContent", titleContent);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
	}

	/** Loads the recommended apps off the main thread; handler opens them or says there are none. */
	private void loadTuijian() {
		// Each tap starts a new thread and a new request; the result replaces appBeans before the
		// message is posted, so the handler reads the list of that request.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					appBeans = dataParsing.getTuijianData(NewMeActivity.this);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Bound to the main thread by being created with the activity, so the intent is built and
	 * started there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_PRODUCT:
				// A null list shows only the toast; an empty but non-null list still opens
				// TuijianActivity.
				if (appBeans != null) {
					Intent intent = new Intent(NewMeActivity.this, TuijianActivity.class);
					// Copied into an ArrayList because that type is Serializable and selects
					// putExtra's Serializable overload, which the declared List type would not.
					intent.putExtra("list", new ArrayList<AppBean>(appBeans));
					startActivity(intent);
				} else {
					Toast.makeText(NewMeActivity.this, "暂无推荐应用", Toast.LENGTH_SHORT).show();
				}
				break;
			case SomeFlagCode.HANDLE_ERROR:
				displayPoorNet();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It closes the sliding menu or switches to the "nine" tab, and
		// never finishes this activity.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				AppFlag.getSlidingMenu().toggle();
			} else {
				// The radio button and the tab are switched together so the checked button matches
				// the shown tab.
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");
			}
		} else {
			// Keys other than Back keep the default handling and its result.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so a login made in another screen shows on return.
		SharedPreferences preferences = getSharedPreferences("configuration", Context.MODE_PRIVATE);
		// A missing key yields "none", the same value the field starts with, so a user who never
		// logged in sees the login label.
		token = preferences.getString("token", "none");
		tv_me.setText("none".equals(token) ? "登录" : "已登录");
	}
}
