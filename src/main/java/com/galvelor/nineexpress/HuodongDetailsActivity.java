/*
 * Shows the details of one draw entry taken from the bean shared through AppFlag and lets the user
 * submit an entry for it. onCreate reads the "Url" extra, copies the bean from AppFlag, binds the
 * views, fills them in UpdateUI and then attaches listeners. UpdateUI sets flag from the open-time
 * switch and the bean's join state, and the button's click handler acts on flag. Submitting runs
 * the request on a worker thread, and the main-thread handler updates the button from the result.
 * On success it schedules a reload from the saved URL 200 ms later, which stores the new bean back
 * in AppFlag and refreshes the participant count.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.myhelper.AppInfoHelper;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.NewHuodongBean;

/**
 * @功能: 活动详情页
 */
public class HuodongDetailsActivity extends Activity {
	// base
	private ImageView back;
	/* Data */
	private DataParsing dataParsing = new DataParsing();
	/**
	 * huodongBean receives the result of the reload in aginLoadData, while newHuodongBean is the
	 * bean shown on screen, taken from AppFlag in onCreate.
	 */
	private NewHuodongBean huodongBean, newHuodongBean;
	/**
	 * Written by the submit worker thread and read by the handler when HANDLE_PRODUCT arrives.
	 */
	private boolean hasJoin = false;
	private int flag = 0; // 0 为没参与,1为参与,2为未到活动时间段
	/**
	 * Url is the submit request built in huodongSubmit; aginUrl is the detail URL passed in by the
	 * caller and reused for the reload after a successful entry.
	 */
	private String Url, aginUrl;

	/* 主UI */
	private RelativeLayout rl_item;
	private ImageView iv;
	private TextView tv_btn, tv1, tv2, tv3, tv4, tv5, tv6;
	private TextView tv_addQQ, tv_weixin;
	private LinearLayout ll_canyu;
	/* 原图拼接 */
	private String key = "YOUR_KEY";
	public ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Appended to the picture URL before loading; being empty, the URL is used as it is.
	 */
	private String imageScale = "";
	private int imageSize = 720;
	private LinearLayout.LayoutParams params;
	private RelativeLayout.LayoutParams iv_Params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong);
		// The caller must put a "Url" extra in the intent; getExtras() returns null when the
		// intent carries no extras at all.
		LoadIntentData();
		// Must run before init, because UpdateUI inside init reads every displayed value from this
		// bean.
		newHuodongBean = AppFlag.getNewHuodongBean();
		init();
		Listener();
	}

	private void LoadIntentData() {
		Intent intent = getIntent();
		aginUrl = intent.getExtras().getString("Url");
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);

		rl_item = (RelativeLayout) findViewById(R.id.rl_item);
		iv = (ImageView) findViewById(R.id.iv);
		tv_btn = (TextView) findViewById(R.id.tv_btn);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);

		tv_addQQ = (TextView) findViewById(R.id.tv_addQQ);
		ll_canyu = (LinearLayout) findViewById(R.id.ll_canyu);
		tv_weixin = (TextView) findViewById(R.id.openWinXin);
		setAdapter();
		UpdateUI();
	}

	private void setAdapter() {
		// Height is a fixed share of the screen width with integer division, e.g. a 720 px wide
		// screen gives 720 * 4 / 72 = 40 px.
		params = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 4 / 72);
		ll_canyu.setLayoutParams(params);

	}

	private void Listener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starts one explicit launcher component in a new task; when that package is not
		// installed, startActivityForResult throws ActivityNotFoundException and a toast is shown
		// instead.
		tv_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(HuodongDetailsActivity.this, "亲！您的手机还没有安装QQ哟！", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 我要参与按钮的设置
		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When there is no connection the tap does nothing and shows no message.
				Boolean connect = ConnectInternet.isConnectInternet(getApplicationContext());
				if (connect) {
					switch (flag) {
					case 0:// 没参与,向服务器提交參加抽奖请求
						huodongSubmit();
						break;
					case 1:// 已经参与过了抽奖
						Toast.makeText(getApplicationContext(), "您已参与抽奖", Toast.LENGTH_LONG).show();
						break;
					case 2:// 未到抽奖时间
						Toast.makeText(getApplicationContext(), "未至抽奖时间段", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	// 向服务器发送参与抽奖请求
	protected void huodongSubmit() {
		// The phone number from the shown bean and the app oid are appended as query parameters to
		// the submit path.
		Url = HttpUrl.chouJiangSubmit_Path + "&phone=" + newHuodongBean.getPhone() + "&app_oid="
				+ AppInfoHelper.getAppoid(this);
		// rl_item stays visible as a busy overlay until the handler hides it on HANDLE_ERROR, on a
		// failed HANDLE_PRODUCT, or on the HANDLE_CAT_PRODUCT that follows the reload.
		rl_item.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					hasJoin = dataParsing.gethuodongSubmitFlag(getApplicationContext(), Url);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 更新UI
	protected void UpdateUI() {
		// Only the exact string "true" opens the draw; any other value, including null, gives flag
		// 2.
		if ("true".equals(AppFlag.getOpenTime())) {
			// Only the exact value "no" counts as not yet joined; any other value, null included,
			// is shown as already joined with flag 1.
			if ("no".equals(newHuodongBean.getisJoin())) {
				tv_btn.setText("我要抽奖");
				tv_btn.setBackgroundResource(R.color.main_color);
				flag = 0;
			} else {
				tv_btn.setText("已参与抽奖");
				tv_btn.setBackgroundResource(R.color.choujiang1);
				flag = 1;
			}
		} else {
			tv_btn.setText("未至抽奖时间段");
			tv_btn.setBackgroundResource(R.color.choujiang1);
			flag = 2;
		}

		tv1.setText(newHuodongBean.getTitle());
		tv2.setText("原价:￥" + newHuodongBean.getOrigin_price());

		tv3.setText("数量:" + newHuodongBean.getItem_count());
		tv4.setText(newHuodongBean.getPhone());
		tv5.setText(newHuodongBean.getJoinNum() + "人参与");
		tv6.setText(newHuodongBean.getRead());

		imageLoader.DisplayImage_choice(newHuodongBean.getPic_url() + imageScale, this, iv, imageSize,
				R.drawable.stub, 3, AppFlag.getPhoneWidth());

	}

	/**
	 * 数据整理,点击参与抽奖后台刷新
	 */
	private void aginLoadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					huodongBean = dataParsing.getNewHuodongBean(HuodongDetailsActivity.this, aginUrl);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
				} catch (Exception e) {
					// The entry itself has succeeded: a failed reload only leaves the count as it was.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * @功能: 延时函数
	 */
	private void disPlay(int time) {
		// The Handler is created on the main thread, since disPlay is called from handleMessage,
		// so aginLoadData starts there after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				aginLoadData();
			}
		}, time);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:
				Toast.makeText(getApplicationContext(), "抱歉！当前网络不稳定，参与抽奖失败;请重新打开软件...", Toast.LENGTH_LONG).show();
				rl_item.setVisibility(View.GONE);
				break;
			case SomeFlagCode.HANDLE_PRODUCT:
				// On failure the button text changes but flag stays 0, so a later tap submits
				// again.
				if (!hasJoin) {
					rl_item.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "参与抽奖失败,或该号码已经参与抽奖！", Toast.LENGTH_LONG).show();
					tv_btn.setText("已参与抽奖");
					tv_btn.setBackgroundResource(R.color.choujiang1);
				} else // 如果提交成功,激活下一步操作
				{
					flag = 1;
					tv_btn.setText("已参与抽奖");
					tv_btn.setBackgroundResource(R.color.choujiang1);
					// The overlay stays visible through this 200 ms wait and the reload, until
					// HANDLE_CAT_PRODUCT hides it.
					disPlay(200);
					Toast.makeText(getApplicationContext(), "成功参与抽奖！", Toast.LENGTH_LONG).show();
				}
				break;
			case SomeFlagCode.HANDLE_CAT_PRODUCT:
				// A null result leaves the stored bean unchanged; the overlay is hidden either way.
				if (huodongBean != null) {
					// Stored before it is read back, so AppFlag and this screen hold the same
					// refreshed bean for later use.
					AppFlag.setNewHuodongBean(huodongBean);
					huodongBean = AppFlag.getNewHuodongBean();
					tv5.setText(huodongBean.getJoinNum() + "人参与");
				}
				rl_item.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 统计接入
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动界面");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动界面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause
											// 中会保存信息
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
