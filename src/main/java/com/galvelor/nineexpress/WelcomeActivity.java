/*
 * Splash screen that runs before the tab screen. onCreate stores the display width and height in
 * the static AppFlag fields that later screens use to size their views, and logs the saved list
 * style as an analytics event. Each onResume checks connectivity. When online, it marks AppFlag as
 * connected and schedules the jump to TabbarActivity after SPLASH_DISPLAY_LENGHT milliseconds.
 * When offline, it shows a dialog that either opens the wireless settings or carries on with
 * cached data. onPause drops any pending jump, so the delay restarts on every resume, including
 * the return from the settings screen.
 */
package com.galvelor.nineexpress;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.myhelper.UserInfoSPHelper;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;

public class WelcomeActivity extends BasicActivity {
	// 设置自定时长
	private final int SPLASH_DISPLAY_LENGHT = 1000;
	// 延迟跳转用的Handler，onPause时取消未执行的跳转，onResume再重新安排
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 获取手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppFlag.screenwidth = dm.widthPixels;
		AppFlag.screenheight = dm.heightPixels;

		// Turns off automatic per-activity duration tracking, so the onPageStart and onPageEnd
		// calls in onResume and onPause are what mark this page.
		MobclickAgent.openActivityDurationTrack(false);
		/**
		 * 友盟事件统计：记录用户选择的列表样式
		 */

		UserInfoSPHelper userInfoSPHelper = new UserInfoSPHelper();
		MobclickAgent.onEvent(this, "listStyle",
				String.valueOf(userInfoSPHelper.getListStyle(this)));
		savePhoneWidth();
	}

	// 获得手机像素
	private void savePhoneWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// Zhidemai_JinxuanActivity reads this width back through AppFlag.getPhoneWidth to size its
		// images.
		AppFlag.setPhoneWidth(width);
	}

	/**
	 * 延迟执行，网络判断完毕后开启
	 */
	private void display() {
		// 切换到主界面
		handler.postDelayed(new Runnable() {
			public void run() {
				DataParsing dataParsing = new DataParsing();
				// Exceptions from the ad request are only logged, so TabbarActivity still starts.
				try {
					dataParsing.getAdBlinkData(WelcomeActivity.this,
							getResources().getString(R.string.app_id));
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(); // 创建Intent对象
				intent.setClass(WelcomeActivity.this, TabbarActivity.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from the tab screen
				// does not come back here.
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);

	}

	/**
	 * 判断是否联网弹提示框
	 */
	private void alert(String alertTitle, String alertMsg,
			final String pervious, String btnPositiveStr,
			String btnNegativeStr) {

		new AlertDialog.Builder(this)
				.setTitle(alertTitle)
				.setMessage(alertMsg)
				.setPositiveButton(btnPositiveStr,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent mIntent = null;
								// API 11 and above use the public wireless settings action. API 10
								// and below fail this check and open the settings app's wireless
								// screen by explicit component instead.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
									mIntent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
								} else {
									mIntent = new Intent();
									ComponentName comp = new ComponentName(
											"com.android.settings",
											"com.android.settings.WirelessSettings");
									mIntent.setComponent(comp);
									mIntent.setAction(
											"android.intent.action.VIEW");
								}
								// Nothing else is scheduled here. When the user returns from
								// settings, onResume runs again and checks the network anew.
								startActivity(mIntent);
							}
						})
				.setNegativeButton(btnNegativeStr,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Toast.makeText(WelcomeActivity.this,
										"网络未打开，使用历史缓存进行浏览……",
										Toast.LENGTH_SHORT).show();
								// Going on offline schedules the same delayed jump as the online
								// path, but without setting the connected flag.
								display();
								arg0.cancel();
							}
						})
				.show();

	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断网络是否可用
		Boolean connect = ConnectInternet
				.isConnectInternet(getApplicationContext());

		// 网络可用则进入主界面，否则提示设置网络
		if (connect) {
			AppFlag.setIsConnectInternet(true);
			display();
		} else {
			alert("网络未打开！", "亲！您的网络未打开，点击“确定”设置网络，点击“取消”，读取历史缓存浏览。", null,
					"确定", "取消");
		}

		/**
		 * 百度统计
		 */
		StatService.onResume(this);
		/**
		 * 友盟页面统计：页面开始
		 */
		MobclickAgent.onPageStart("欢迎界面");

		/**
		 * 极光推送统计
		 */
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		/**
		 * 百度统计
		 */
		StatService.onPause(this);
		/**
		 * 友盟页面统计：页面结束
		 */
		MobclickAgent.onPageEnd("欢迎界面");

		/**
		 * 极光推送统计
		 */
		JPushInterface.onPause(this);
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}
}
