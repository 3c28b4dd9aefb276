/*
 * Shows the products of one category, identified by the "Cid" extra, in a list that grows in
 * batches of 60 as the user scrolls. onCreate reads the extras, binds the views and starts the
 * first load on a worker thread. Each worker stores its result in a field and posts a message, and
 * the handler then updates the list on the main thread. page, first and endFlag are shared between
 * the handler and the scroll listener, and together they decide which start offset is requested
 * next and whether a request may be sent.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galvelor.nineexpress.adapter.CategoryContentListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.util.List;

public class Category_Cat_productActivity extends Activity {
	private int catFlag=0;
	private ListView lv=null;
	private List<TeamCatBean> categoryTeamBeans;
	private View footView=null;
	private DataParsing dataParsing=new DataParsing();
	private String dayUrl=null;
	private CategoryContentListViewAdapter categoryContentListViewAdapter=null;
	private ImageView back=null;
	private RelativeLayout relativeLayoutPB=null;// 请稍后对话框控件
	private TextView title;
	private ImageView top = null;
	/**
	 * Replaced in init by half the screen width, so a 1080-pixel-wide screen gives 540. params
	 * then sizes square cells of that width for the adapter.
	 */
	private int imageWidth = 170;
	private LinearLayout.LayoutParams params = null;
	private String name,cid;
	/**
	 * 0 means no paging request is running and 1 means one is in flight. onScroll sets it, and it
	 * is cleared on a new batch or on an error.
	 */
	private int first = 0;
	/**
	 * The start offset sent with each request. It grows by 60 after each good batch, so the
	 * requests go start=0, then 60, then 120.
	 */
	private int page=0;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * The worker threads only post messages, and every view change happens in this handler.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SomeFlagCode.HANDLE_CAT_PRODUCT:
				if(categoryTeamBeans!=null){
					// The adapter wraps the same list object that later pages are appended to,
					// which is why the paging case only needs notifyDataSetChanged.
					categoryContentListViewAdapter=new CategoryContentListViewAdapter(Category_Cat_productActivity.this, categoryTeamBeans,params);
						lv.setAdapter(categoryContentListViewAdapter);
					relativeLayoutPB.setVisibility(View.GONE);//进度条隐藏
					page+=60;
					// The scroll listener is attached only after the first batch arrives, so
					// paging cannot start before the list and adapter exist.
					lv.setOnScrollListener(new ScrollListener());
				}else{
					// Nothing served and nothing cached: handled as a failed first batch.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
				}
				break;
			// Sent when either load throws, and for a null first batch. The spinner goes, the toast
			// depends on whether a connection is available, and first is reopened so that a later
			// scroll asks for the failed batch again.
			case SomeFlagCode.HANDLE_ERROR:
				relativeLayoutPB.setVisibility(View.GONE);
				first = 0;
				if (Category_Cat_productActivity.this != null) {
					boolean coon = ConnectInternet.isConnectInternet(getApplicationContext());
					if (!coon) {
						Toast.makeText(Category_Cat_productActivity.this,
								"当前网络不稳定，请稍后……", Toast.LENGTH_SHORT).show();
					} else {
						// page is still 0 only when the first batch failed.
						if (page == 0) {
							footView.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "亲！现在还没有数据！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), "当前网络无数据可加载...",
									Toast.LENGTH_LONG).show();
						}

					}
				}

				break;
			case SomeFlagCode.HANDLE_CAT_PRODUCT_page:

				if (categoryTeamPagerBeans == null
						|| categoryTeamPagerBeans.size() == 0) {
					// A null or empty batch marks the end of the data. With endFlag false,
					// onScroll stops requesting, and this toast is shown once.
					endFlag = false;
					Toast.makeText(Category_Cat_productActivity.this,
							"亲！我们已经到底了...", Toast.LENGTH_SHORT).show();
				} else {
					categoryTeamBeans.addAll(categoryTeamPagerBeans);
					categoryContentListViewAdapter.notifyDataSetChanged();
					relativeLayoutPB.setVisibility(View.GONE);// 进度条隐藏
					page += 60;
					first = 0;
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_twenty_shop);
		// 推送服务
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		// The order matters: the extras give the cid and name that LoadingData uses, and init must
		// bind the views that LoadingData touches.
		getIntentData();
		init();
		LoadingData();
		allListener();
	}
	

	private void getIntentData() {
		//获取传过来的数据
		Intent intent=getIntent();
		
		// The activity must be started with "Name" and "Cid" extras. Intent.getExtras returns null
		// when the intent carries none.
		Bundle bundle =intent.getExtras();
		name=bundle.getString("Name");
		cid =bundle.getString("Cid");
	}


	private void allListener() {
		// 返回顶部
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.setSelectionFromTop(0, 0);
			}
		});

		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	/**
	 * 第一次进入界面时加载数据
	 */
	private void LoadingData() {
		relativeLayoutPB.setVisibility(View.VISIBLE);
		title.setText(name);
		// With page 0 this asks for start=0. The first batch is stored in categoryTeamBeans and
		// reported with HANDLE_CAT_PRODUCT.
		dayUrl = HttpUrl.category_product_path+"&cid="+cid+"&start="+page+"&sort=s&price=5,50";
		footView.setVisibility(View.VISIBLE);
		// The network call runs off the main thread. categoryTeamBeans is written before the
		// message is sent, so the handler reads the finished result.
		new Thread(new Runnable() {
			public void run() {

				try {
					categoryTeamBeans = dataParsing.getCategoryTeamBeans(
							Category_Cat_productActivity.this, dayUrl);
					//handler信息发送机制
					handler.sendMessage(handler
							.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler
							.obtainMessage(SomeFlagCode.HANDLE_ERROR));// 当网络数据获取失败，显示提示
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * Uses the current page offset. The result goes to categoryTeamPagerBeans and is reported with
	 * HANDLE_CAT_PRODUCT_page.
	 */
	private void aginLoadData() {
		footView.setVisibility(View.VISIBLE);
		dayUrl = HttpUrl.category_product_path + "&cid=" + cid + "&start="
				+ page + "&sort=s&price=5,50";
		new Thread(new Runnable() {
			public void run() {

				try {
					// Each call replaces this field with the newest batch only. The handler then
					// appends it to categoryTeamBeans.
					categoryTeamPagerBeans = dataParsing
							.getCategoryTeamBeans(
									Category_Cat_productActivity.this, dayUrl);
					// handler信息发送机制
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT_page));
				} catch (Exception e) {
					handler.sendMessage(handler
							.obtainMessage(SomeFlagCode.HANDLE_ERROR));// 当网络数据获取失败，显示提示
					e.printStackTrace();
				}
			}
		}).start();

	}
	/**
	 * 初始化控件
	 */
	private void init() {
		title=(TextView)findViewById(R.id.title);
		lv = (ListView)findViewById(R.id.lv);
		relativeLayoutPB=(RelativeLayout)findViewById(R.id.relativeLayoutPB);
		//返回顶部的ImageView
		top = (ImageView)findViewById(R.id.top);
		//手机屏幕宽度的一半进行布局
		imageWidth = AppFlag.getPhoneWidth()/2;
		params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		back=(ImageView)findViewById(R.id.back);
		//为ListView的底部添加footView
		footView=Category_Cat_productActivity.this.getLayoutInflater().inflate(R.layout.footer_choice, null);
		lv.addFooterView(footView);
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("每日特惠页面");
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("每日特惠页面");
		StatService.onPause(this);
	}

	/**
	 * Drives paging when the last row comes into view, and shows or hides the back-to-top button
	 * depending on the scroll direction.
	 */
	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Records the first visible row each time scrolling stops. onScroll compares
				// against it to tell upward from downward movement.
				lastNum = lv.getFirstVisiblePosition();
				if (lastNum == 0) {

					top.setVisibility(View.GONE);

				}
			}
		}

		int lastItemid;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer. With 60 items plus the footer the count is 61,
			// and a last visible position of 60 gives 60+1 == 61, which triggers a load.
			lastItemid = lv.getLastVisiblePosition();
			// 当最后一项可见时，加载更多数据
			if (endFlag && (lastItemid + 1) == totalItemCount) {
				// onScroll fires many times while the last row stays visible. first keeps this to
				// one request until HANDLE_CAT_PRODUCT_page or HANDLE_ERROR resets it.
				if (first == 0) {
					first = 1;
					aginLoadData();
				}
			}
			// Moving down hides the button and moving up shows it. For example, a lastNum of 10
			// and a first visible row of 14 gives 4, so the button is hidden.
			if ((lv.getFirstVisiblePosition() - lastNum) > 0) {
				top.setVisibility(View.GONE);
			} else if ((lv.getFirstVisiblePosition() - lastNum) < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//加载更多数据必备属性
	int lastNum = 0;
	/**
	 * Stays true until an empty or null batch arrives, and is never set back to true.
	 */
	private boolean endFlag = true;

	//页面重新加载数据
	private List<TeamCatBean> categoryTeamPagerBeans;
}
