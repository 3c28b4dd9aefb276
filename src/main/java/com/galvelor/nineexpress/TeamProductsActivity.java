/*
 * Lists the products of one group-buy shop. The title and a code string arrive as intent extras,
 * and the code is passed as the url to DataParsing.getTeamShopBean. Each load shows a progress
 * view, runs on a worker thread and posts to a UI-thread handler, which fills the list or shows
 * the empty view. Pull-to-refresh waits 2000 ms and then starts the same load again.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.TeamProductsContentListAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myview.MyListView;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.util.List;

public class TeamProductsActivity extends Activity {
	private ImageView top;
	private MyListView lv;
	private ImageView back;
	private TextView title;
	private RelativeLayout relativeLayoutPB;
	private RelativeLayout no_products;
	private LinearLayout.LayoutParams params;
	private DataParsing dataParsing = new DataParsing();
	private List<TeamCatBean> teamCatBeans;
	private TeamProductsContentListAdapter teamProductsContentListAdapter = null;

	private String url = null;
	private String titleString = "团购店";
	private String codeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teamproduct);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		getIntentData();
		init();
		LoadData();
		Listener();
	}

	private void getIntentData() {
		// Both extras are required, since getExtras() is used without a null check and the title
		// is shown as given.
		titleString = getIntent().getExtras().getString("title");
		codeStr = getIntent().getExtras().getString("code");
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		title = (TextView) this.findViewById(R.id.title);
		top = (ImageView) this.findViewById(R.id.top);
		lv = (MyListView) this.findViewById(R.id.mylv);
		lv.setTopView(top);
		relativeLayoutPB = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutPB);
		no_products = (RelativeLayout) this.findViewById(R.id.no_products);
		// Item size derived from the phone width, e.g. 1080 gives 1080 * 30 / 64 = 506 wide and
		// 1080 * 100 / 320 = 337 high.
		params = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 30 / 64,
				AppFlag.getPhoneWidth() * 100 / 320);
		title.setText(titleString);
	}

	private void LoadData() {
		// Every load, refresh included, shows the progress view and hides the empty view first.
		relativeLayoutPB.setVisibility(View.VISIBLE);
		no_products.setVisibility(View.GONE);
		url = codeStr;
		Log.i("message", "url=" + url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// teamCatBeans is written on this worker thread and read by the handler after
					// the posted message arrives.
					teamCatBeans = dataParsing.getTeamShopBean(
							TeamProductsActivity.this, url);
					TeamProductsActivity.this.handler
							.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					TeamProductsActivity.this.handler.sendMessage(handler
							.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}

			}
		}).start();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failed load (HANDLE_ERROR) leaves teamCatBeans as it was, so it shows what the last load
			// left, or the empty view.
			case SomeFlagCode.HANDLE_ERROR:
			case SomeFlagCode.HANDLE_PRODUCT:
				// A null or empty result shows the empty view. The progress view is hidden in both
				// branches.
				if (teamCatBeans == null || teamCatBeans.size() == 0) {
					no_products.setVisibility(View.VISIBLE);
				}else {
					// 适配器
					teamProductsContentListAdapter = new TeamProductsContentListAdapter(
							TeamProductsActivity.this, teamCatBeans, params);
					lv.setAdapter(teamProductsContentListAdapter);
				}
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			}
		}
	};

	private void Listener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TeamProductsActivity.this.finish();
			}
		});

		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.setSelection(1);
			}
		});
		lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The 2000 ms sleep runs in the background. onRefreshComplete is called right
				// after LoadData only starts the next load, not after its data arrives.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						LoadData();
						lv.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("团购点商品界面"); //统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("团购点商品界面");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
