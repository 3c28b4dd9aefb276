/*
 * Shows one list of products fetched from HttpUrl.value_path with catFlag appended, with no
 * paging. onCreate binds the views and starts the fetch on a worker thread, which stores
 * productBeans and posts a message. The handler then shows the list or a toast. Once the list is
 * shown, the scroll listener toggles the back-to-top button and shows a single "no more data"
 * toast when the last row comes into view.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galvelor.nineexpress.adapter.NineContentListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

public class Day_shopActivity extends Activity {
	/**
	 * Stays 0 in this class, so the URL built in LoadingData is value_path followed by "0".
	 */
	private int catFlag=0;
	private ListView lv=null;
	private List<ProductBean> productBeans=null;
	private DataParsing dataParsing=new DataParsing();
	private String dayUrl=null;
	private NineContentListViewAdapter nineContentListViewAdapter=null;
	private ImageView back=null;
	private RelativeLayout relativeLayoutPB=null;// 请稍后对话框控件
	private ImageView top = null;
	private int imageWidth = 170;
	private LinearLayout.LayoutParams params = null;
	private int first = 0;
	/**
	 * Created on the main thread, so the adapter and views are only touched here, never from the
	 * worker thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// A failure (HANDLE_ERROR) leaves productBeans null, as does an answer with no data: both
			// hide the spinner and say so.
			case SomeFlagCode.HANDLE_ERROR:
			case SomeFlagCode.HANDLE_PRODUCT:
				// A failure never assigns productBeans, and a fetch that returns null leaves it
				// null too. Both end in the else branch below.
				if(productBeans!=null){
					nineContentListViewAdapter=new NineContentListViewAdapter(Day_shopActivity.this, productBeans,0);
					lv.setAdapter(nineContentListViewAdapter);
					relativeLayoutPB.setVisibility(View.GONE);//进度条隐藏
					// Attached only when there is data, so the end-of-list toast cannot fire over
					// an empty list.
					lv.setOnScrollListener(new ScrollListener());
				}else {
					relativeLayoutPB.setVisibility(View.GONE);
					Toast.makeText(Day_shopActivity.this, "当前网络无数据可加载...", Toast.LENGTH_SHORT).show();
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
		
		init();
		LoadingData();
		allListener();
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
		dayUrl = HttpUrl.value_path+catFlag;
		relativeLayoutPB.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {

				try {
					// Written on the worker thread before the message is sent, so the handler sees
					// the finished list.
					productBeans = dataParsing.getProductBean(dayUrl,Day_shopActivity.this);
					//handler信息发送机制
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));//当网络数据获取失败时发送
					e.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * 初始化控件
	 */
	private void init() {
		// A blank header row, added before any adapter is set. It is counted in totalItemCount, so
		// 20 products give a count of 21 and the last row is at position 20.
		View headview = new View(getApplicationContext());
		lv = (ListView)findViewById(R.id.lv);
		lv.addHeaderView(headview);
		relativeLayoutPB=(RelativeLayout)findViewById(R.id.relativeLayoutPB);
		//返回顶部的ImageView
		top = (ImageView)findViewById(R.id.top);
		//手机屏幕宽度的一半进行布局
		imageWidth = AppFlag.getPhoneWidth()/2;
		params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		back=(ImageView)findViewById(R.id.back);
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

	private final class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				 // Saved when scrolling stops. onScroll compares the first visible row against it
				 // to decide whether to show the back-to-top button.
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
			lastItemid = lv.getLastVisiblePosition();
			// 滑到最后一项时提示没有更多数据
			if (endFlag && (lastItemid + 1) == totalItemCount) {
				// Clearing endFlag limits the toast to once per activity instance, because nothing
				// sets it back to true.
				endFlag = false;
				Toast.makeText(Day_shopActivity.this, "没有更多数据了……",
						Toast.LENGTH_SHORT).show();
			}
			// Moving down hides the back-to-top button and moving up shows it. No change leaves it
			// as it is.
			if ((lv.getFirstVisiblePosition() - lastNum) > 0) {
				top.setVisibility(View.GONE);
			} else if ((lv.getFirstVisiblePosition() - lastNum) < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//加载更多数据必备属性
	int lastNum = 0;
	private boolean endFlag = true;

}
