/*
 * Shows the 美搭 outfit list in a multi-column pull-to-refresh list, fetched page by page from
 * HttpUrl.choice_path. page_choice is the next page to request. The first load, and each
 * pull-to-refresh (which resets the counter to 1), replaces choiceBeans, while scrolling to the
 * end fetches the next page into choiceBeanpages and appends it. Requests run on plain threads and
 * post HANDLE_CAT_PRODUCT, HANDLE_PAGE or HANDLE_ERROR to handler, which updates the views on the
 * main thread. Pull-to-refresh and load-more both wait 2 s in an AsyncTask before starting their
 * request, and load-more stops after page 3.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.MultiColumnPullToRefreshListView;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.ChoiceListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ChoiceBean;

import java.util.List;

/**
 * 美搭 列表页面
 */
public class Match_WomanActivity extends Activity {
	
	private ImageView back =null ;
	private RelativeLayout relativeLayoutPB = null;
	private MultiColumnPullToRefreshListView lv= null;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * choiceBeans holds every row shown and is the list given to the adapter. choiceBeanpages
	 * holds only the latest load-more page until HANDLE_PAGE merges it.
	 */
	private List<ChoiceBean> choiceBeans = null,choiceBeanpages = null;
	private ChoiceListViewAdapter choiceListViewAdapter = null;
	/**
	 * Next page number to request, counted from 1. It advances only when a page arrives non-null,
	 * so a page that comes back null is requested again on the next load-more.
	 */
	private int page_choice = 1 ;
	private String Url_choice = null ;
	private View footView ;
	private String cun = null ;
	private ImageView top ; 
	private int flag = 0 ;
	private int page = 1;
	private TextView tv_title ;
	private String title ;
	private String tit = "美搭页面";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_style);
		PushAgent.getInstance(getApplicationContext()).onAppStart();//启动友盟推送
		init();
		LaodData_choice();
		Listener() ;
	}
	private void init() {
		tv_title = (TextView) findViewById(R.id.title) ;
		back = (ImageView) findViewById(R.id.back) ;
		lv = (MultiColumnPullToRefreshListView) findViewById(R.id.mclv);
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		
		top = (ImageView) findViewById(R.id.top) ;
		footView = getLayoutInflater().inflate(R.layout.footer_choice, null);
		// The footer stays visible while more pages may follow and is hidden once the end is
		// reached.
		lv.addFooterView(footView) ;
	
	}
	private void LaodData_choice() {
		// The first load always asks for page 1. Success in HANDLE_CAT_PRODUCT moves the counter
		// to 2.
		Url_choice = HttpUrl.choice_path + "page="+page_choice;
		relativeLayoutPB.setVisibility(View.VISIBLE) ;
		footView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					choiceBeans = dataParsing.getChoiceBean(getApplicationContext(), Url_choice);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
				}
			}
		}).start();
	}
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:
				relativeLayoutPB.setVisibility(View.GONE);
				// Errors from the first load, a refresh or a load-more all arrive here, so the
				// load-more state is released in every case.
				lv.onLoadMoreComplete();
				if (page != 1) {
					footView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "亲！我们已经到底了...", Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(getApplicationContext(), "当前网络无数据可加载...", Toast.LENGTH_LONG).show();
				}
				break;
			// Load-more result. Rows are appended to the existing list and the adapter is told to
			// redraw. A null page hides the footer instead and leaves the counter where it was.
			// Only now may the next scroll to the end ask for the next page.
			case SomeFlagCode.HANDLE_PAGE:
				lv.onLoadMoreComplete();
				if(choiceBeanpages != null){
					choiceBeans.addAll(choiceBeanpages) ;
					choiceListViewAdapter.notifyDataSetChanged() ;
					page_choice++;
				}else {
					displayNoData();
				}
				break;
			case SomeFlagCode.HANDLE_CAT_PRODUCT:
				// A null first page hides the overlay without a toast and leaves page_choice at 1.
				if (choiceBeans != null) {
					choiceListViewAdapter = new ChoiceListViewAdapter(Match_WomanActivity.this, choiceBeans);
					lv.setAdapter(choiceListViewAdapter);
					relativeLayoutPB.setVisibility(View.GONE);
					page_choice++ ;
				} else {
					relativeLayoutPB.setVisibility(View.GONE);
				}
				break; 
			}
		}
		protected void displayNoData() {
			footView.setVisibility(View.GONE);
			Toast.makeText(Match_WomanActivity.this, "亲！我们已经到底了...", Toast.LENGTH_SHORT).show();
		}
	};
	private void LaodData_choice_new(){
		// Resetting to 1 makes this a full reload. HANDLE_CAT_PRODUCT then builds a new adapter
		// over the new list and moves page_choice back to 2.
		page_choice = 1;
		Url_choice = HttpUrl.choice_path + "page="+page_choice;
		relativeLayoutPB.setVisibility(View.VISIBLE);
		footView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					choiceBeans = dataParsing.getChoiceBean(getApplicationContext(), Url_choice);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
				}
			}
		}).start();
	}
	private void LaodData_choice_add() {
		// Pages up to 3 are fetched. Trace: the first load leaves page_choice at 2, two successful
		// load-mores request pages 2 and 3 and leave it at 4, and the next attempt takes the else
		// branch and reports the end.
		if (page_choice <= 3) {
			Url_choice = HttpUrl.choice_path + "page="+page_choice;
			ConnectInternet.testNetwork(this) ;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						 // The result goes into a separate field so that HANDLE_PAGE can append it
						 // to choiceBeans rather than replace it.
						 choiceBeanpages = dataParsing.getChoiceBean(getApplicationContext(), Url_choice);
						 handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PAGE));
					} catch (Exception e) {
						 // Unlike the first load, a load-more failure is not printed. It only goes
						 // to HANDLE_ERROR.
						 handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					}
				}
			}).start();
		}else {
			footView.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "亲！我们已经到底了...", Toast.LENGTH_LONG).show();
			// Past the last page no request is made, so the load-more state must be released here.
			lv.onLoadMoreComplete();
		}
	}
	private void Listener() {
		lv.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {Thread.sleep(2000);} catch (Exception e) {e.printStackTrace();}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						// onRefreshComplete runs as soon as the reload thread starts, so the pull
						// indicator closes while the progress overlay covers the request.
						LaodData_choice_new() ;
						lv.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		lv.setOnLoadMoreListener(new MultiColumnListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The same 2 s pause applies before load-more. onLoadMoreComplete is called
						// once the page has arrived or failed (HANDLE_PAGE, HANDLE_ERROR), or at once
						// past the last page.
						try {Thread.sleep(2000);} catch (Exception e) {e.printStackTrace();}
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						// onPostExecute runs on the main thread, so LaodData_choice_add can change
						// the footer and show toasts directly.
						LaodData_choice_add();
					}
				}.execute(null, null, null);
			}
		});
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the adapter again makes the list start over from its first row, which is
				// how this button returns to the top.
				lv.setAdapter(choiceListViewAdapter) ;
			}
		}) ;
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish() ;
			}
		}) ;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// tit names this page in both analytics calls here and in onPause.
		MobclickAgent.onPageStart(tit);
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(tit);
		StatService.onPause(this);
	}
}
