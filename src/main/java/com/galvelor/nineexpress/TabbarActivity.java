/*
 * Runs the main screen: five tab activities hosted in a TabHost through a LocalActivityManager, a
 * right-side sliding menu, and a splash ad overlay shown on top at start. onCreate first shows the
 * overlay, starts a 4000 ms timer thread and starts a thread that loads the ad. Both threads post
 * to `handler`, which runs on the UI thread and hides or fills the overlay. Then the menu and the
 * tabs are built. The SlidingMenu, RadioGroup and TabHost are published through AppFlag so the tab
 * activities can toggle the menu and switch tabs. Pause, resume and destroy are forwarded to the
 * manager so the hosted activities follow this one's lifecycle.
 */
package com.galvelor.nineexpress;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.myactivity.SlidingFragmentActivity;
import com.galvelor.nineexpress.myfragment.TabbarRightFragment;
import com.galvelor.nineexpress.myview.SlidingMenu;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.util.SomeUtil;
import com.galvelor.nineexpress.vo.ADBean;

public class TabbarActivity extends SlidingFragmentActivity {
	private RadioGroup radioGroup;
	private TabHost tabHost;
	/**
	 * Placeholder sizes; init replaces Width with the phone width and derives Height from it.
	 */
	private int Width = 360;
	private int Height = 50;
	private LinearLayout.LayoutParams lp = null;
	private LocalActivityManager mLocalActivityManager = null;

	private ImageView adblink_iv = null;
	private ImageView closed_iv = null;
	private RelativeLayout adb_rl = null;
	private ADBean adBean = null;

	private TabbarRightFragment tabbarRightFragment;
	private RelativeLayout bottom_layout;
	private SlidingMenu sm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar);
		adBlink();
		initSlidingMenu(savedInstanceState);
		init(savedInstanceState);
	}

	/**
	 * adBInit must run first because the listener and the timer both use the views it finds. The
	 * overlay stays up at most 4000 ms, and is hidden earlier if there is no ad or the advertised
	 * app is installed.
	 */
	private void adBlink() {
		adBInit();
		adBListener();
		delayed(4000);
		adBLoad();
	}

	/**
	 * @category 加载数据
	 */
	private void adBLoad() {
		// The ad is fetched off the UI thread. Success and failure both post MESSAGE_WHATGETIMG,
		// and failure first sets adBean to null, so the handler always gets exactly one message
		// and hides the overlay on failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataParsing dataParsing = new DataParsing();
					adBean = dataParsing.getAdBlinkData(TabbarActivity.this,
							getResources().getString(R.string.app_id));
					TabbarActivity.this.handler.sendMessage(handler
							.obtainMessage(MESSAGE_WHATGETIMG));
				} catch (Exception e) {
					adBean = null;
					TabbarActivity.this.handler.sendMessage(handler
							.obtainMessage(MESSAGE_WHATGETIMG));
				}
			}
		}).start();
	}

	/**
	 * @category 广告闪屏监听
	 */
	private void adBListener() {
		adblink_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before loading finishes, or after it failed, opens nothing and only
				// records the analytics event.
				if (adBean != null) {
					Intent intent = new Intent(TabbarActivity.this,
							WebActivity.class);
					intent.putExtra("flag", SomeFlagCode.WEB_ADB);
					intent.putExtra("url", adBean.getAdLink());
					intent.putExtra("titleContent", adBean.getAdName());
					intent.putExtra("adb", adBean.getAdName());
					intent.putExtra("actStats", "闪屏广告");
					startActivity(intent);
				}
				MobclickAgent.onEvent(TabbarActivity.this, "adb_click",
						"闪屏广告点击");
			}
		});
		closed_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only hides the overlay. The timer thread still posts later, and hiding
				// an already hidden view changes nothing.
				adb_rl.setVisibility(View.GONE);
				MobclickAgent.onEvent(TabbarActivity.this, "adb_click",
						"闪屏广告关闭");
			}
		});
	}

	/**
	 * @category 广告闪屏初始化
	 */
	private void adBInit() {
		adblink_iv = (ImageView) findViewById(R.id.adblink_iv);
		closed_iv = (ImageView) findViewById(R.id.closed_iv);
		adb_rl = (RelativeLayout) findViewById(R.id.adb_rl);
	}

	final private static int MESSAGE_WHATDEALY = 1004;
	/**
	 * @category 开启线程对延时操作
	 * @param time
	 * a time that dealy
	 */
	private void delayed(final int time) {
		// The overlay is made visible before the timer starts, so the timer's message is what
		// hides it.
		adb_rl.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(time);
					handler.sendMessage(handler.obtainMessage(MESSAGE_WHATDEALY));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
				}
			}
		}).start();
	}

	final private static int MESSAGE_WHATGETIMG = 1002;
	/**
	 * The Handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread, where the view changes below are allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_WHATGETIMG:
				if (adBean != null) {
					// If the advertised package is already installed, the overlay is hidden at
					// once instead of showing an ad for it.
					if (SomeUtil.isInstalledOfApp(TabbarActivity.this,
							adBean.getPackagename())) {
						adb_rl.setVisibility(View.GONE);
					} else {
						// Otherwise the ad image is loaded into adblink_iv, and the overlay stays
						// until the timer fires or the user closes it.
						ImageLoader imageLoader = new ImageLoader(
								TabbarActivity.this);
						imageLoader.DisplayImage(adBean.getAdImage(),
								TabbarActivity.this, adblink_iv, 1000,
								R.drawable.kaiji_img);
					}
				} else {
					adb_rl.setVisibility(View.GONE);
				}
				break;
			case MESSAGE_WHATDEALY:
				// Timer expiry hides the overlay whatever the state of the ad load.
				adb_rl.setVisibility(View.GONE);
				break;
			}
		}
	};

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int check_id) {
			// Each radio id maps to a tag given to addTab in init, so the tags here and there must
			// match.
			switch (check_id) {
			case R.id.radio_nine:
				tabHost.setCurrentTabByTag("nine");
				MobclickAgent.onEvent(TabbarActivity.this,"tab_click",
						"九块九");
				break;
			case R.id.radio_worth:
				tabHost.setCurrentTabByTag("worth");
				MobclickAgent.onEvent(TabbarActivity.this,"tab_click",
						"值得买");
				break;
			case R.id.radio_team:
				tabHost.setCurrentTabByTag("team");
				MobclickAgent.onEvent(TabbarActivity.this,"tab_click",
						"团购");
				break;
			case R.id.radio_cat:
				tabHost.setCurrentTabByTag("cat");
				MobclickAgent.onEvent(TabbarActivity.this,"tab_click",
						"分类");
				break;
			case R.id.radio_me:
				tabHost.setCurrentTabByTag("me");
				MobclickAgent.onEvent(TabbarActivity.this,"tab_click",
						"我的");
				break;
			}
		}
	};

	/**
	 * @category 侧滑初始化配置
	 * @param savedInstanceState
	 * Bundle for savedInstance
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {

		// 设置侧滑菜单
		tabbarRightFragment = new TabbarRightFragment();

		// If the main layout already contains tabbar_right, the menu fragment goes into that view,
		// and sliding is turned off behind an empty placeholder view. Otherwise the right layout
		// is inflated as the behind view and sliding is enabled.
		if (findViewById(R.id.tabbar_right) == null) {
			setBehindContentView(R.layout.layout_tabbar_right);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(0);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(2);
		}
		// set the Behind View Fragment
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.tabbar_right, tabbarRightFragment).commit();
		// This local shadows the field `sm`, which is not assigned here.
		SlidingMenu sm = getSlidingMenu();
		// Shared through AppFlag so tab activities such as TeamActivity can toggle the menu.
		AppFlag.setSlidingMenu(sm);

		// A quarter of the phone width is passed, e.g. 1080 gives 270.
		sm.setBehindOffsetRes(AppFlag.getPhoneWidth() / 4); // 菜单的偏移量
		sm.setFadeEnabled(false); // 是否启用渐变效果
		sm.setBehindScrollScale(0.25f); // 菜单滑动缩放比例
		sm.setFadeDegree(0.25f); // 滑动过程中渐变的程度值
		sm.setBackgroundImage(R.drawable.left_fra_bg);
		// 打开菜单时的缩放效果
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu grows from 0.75 when closed to 1.0 when fully open, e.g. percentOpen
				// 0.5 gives 0.875. The pivot x is half a width to the left of the canvas.
				float scale = (float) (0.75 + percentOpen * 0.25);
				// 缩放中心(左右位置，上下位置)
				canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content shrinks from 1.0 to 0.75 as the menu opens, pivoting on its left
				// edge at mid-height.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2); // 缩放中心(先左右位置，再上下位置)
			}
		});
	}

	/**
	 * @category 初始化
	 * @param savedInstanceState
	 * Bundle
	 */
	private void init(Bundle savedInstanceState) {
		mLocalActivityManager = new LocalActivityManager(this, true);
		// dispatchCreate must come before tabHost.setup, because the TabHost starts each tab's
		// activity through this manager.
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		Width = AppFlag.getPhoneWidth();
		// The tab bar height is one fifth of the width (one slot per tab) scaled by 112/144, in
		// integer steps, e.g. 1080 gives 216 and then 168.
		Height = Width / 5 * 112 / 144;
		bottom_layout = (RelativeLayout) findViewById(R.id.layout_bottom);
		lp = new LinearLayout.LayoutParams(Width, Height);
		bottom_layout.setLayoutParams(lp);
		tabHost = (TabHost) findViewById(R.id.th);
		tabHost.setup(mLocalActivityManager);
		// Tags are added in this order. The first one added, "nine", is the tab shown at start.
		tabHost.addTab(tabHost
				.newTabSpec("nine")
				.setIndicator("nine")
				.setContent(new Intent(this, NineActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("worth")
				.setIndicator("worth")
				.setContent(new Intent(this, ZhidemaiActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("team")
				.setIndicator("team")
				.setContent(new Intent(this, TeamActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("cat").setIndicator("cat")
				.setContent(new Intent(this, CategoryActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("me")
				.setIndicator("me")
				.setContent(new Intent(this, NewMeActivity.class)));

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Published so the back key in a tab activity can check radio_nine and switch to the
		// "nine" tab.
		AppFlag.setRadioGroup(radioGroup);
		AppFlag.setTabHost(tabHost);
	}

	/**
	 * Activity切换时LocalActivityManager需要dispatchPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the hosted activities are being paused for good.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	/**
	 * onResume中调用LocalActivityManager的dispatchResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	/**
	 * onDestroy中调用LocalActivityManager的dispatchDestroy，销毁各个tab的Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

}
