/*
 * Shows a product list with a header carousel of ads and three tabs, each with its own product
 * list. Each network request runs on a plain worker thread that stores its result in a field and
 * posts a message code to the main-thread handler; the handler builds the list adapter, toggles
 * the empty and progress views and sets up the carousel. The tab listeners, the refresh listener
 * and the handler share currentFlage, which decides whose result may be shown, and the marks one,
 * two and three, which let a tab reuse a list it already fetched. onCreate must run init before
 * loading and wiring listeners, because both use the views init looks up; the carousel's
 * auto-advance is started in onStart and stopped in onStop.
 */
package com.galvelor.nineexpress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.galvelor.nineexpress.adapter.NineContentListViewAdapter;
import com.galvelor.nineexpress.cache.FileCache;
import com.galvelor.nineexpress.cache.FileDataCache;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.jpush.JPushSet;
import com.galvelor.nineexpress.myactivity.BasicFragmentActivity;
import com.galvelor.nineexpress.myhelper.AppInfoHelper;
import com.galvelor.nineexpress.myhelper.UserInfoSPHelper;
import com.galvelor.nineexpress.myview.MyListView;
import com.galvelor.nineexpress.myview.MyViewPager;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ADBean;
import com.galvelor.nineexpress.vo.HuodongSwitchBean;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NineActivity extends BasicFragmentActivity {
	private  UserInfoSPHelper userInfoSPHelper=new UserInfoSPHelper();
	private LinearLayout.LayoutParams lp0 = null;
	private LinearLayout.LayoutParams lp1 = null;
	/**
	 * Placeholder width; init replaces it with a value derived from the phone width before any
	 * layout params are built.
	 */
	private int imageWidth0 = 170;
	private int imageWidth1 = 170;

	private MyListView lv;
	private View headView;
	private ImageView top;
	private RelativeLayout relativeLayoutPB = null;
	private RelativeLayout no_product;
	private NineContentListViewAdapter nineContentListViewAdapter;
	
	private LinearLayout ll_title;
	private LinearLayout ll_top;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll_top1;
	private LinearLayout ll_top2;
	private LinearLayout ll_vPager;
	private LinearLayout ll_dot = null;
	private LinearLayout ldot1;
	private LinearLayout ldot2;
	private LinearLayout ldot3;
	private LinearLayout ldot4;
	private LinearLayout ldot5;
	private LinearLayout ldot6;
	private LinearLayout ldot7;
	private LinearLayout ldot8;
	private LinearLayout[] ldots;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private ImageView dot5;
	private ImageView dot6;
	private ImageView dot7;
	private ImageView dot8;	
	private ImageView[] dots;
	
	private TextView tv11;
	private TextView tv21;
	private TextView tv31;
	private ImageView tv1;
	private ImageView tv3;
	private ImageView tv4;
	private TextView tv2_1;
	private TextView tv2_2;
	private TextView tv2_3;
	private MyViewPager mvpager;
	
	private TelephonyManager tm;
	private String app_oid;

	private int hv = 0;

	/**
	 * Selected tab, 0 to 2. The tab listeners set it before calling updataTitle; the handler drops
	 * product results for any other tab, and pull-to-refresh uses it to pick which loader to run.
	 */
	private int currentFlage = 0;
	
	private ImageView left_iv = null;
	private ImageView right_iv = null;
	
	private HuodongSwitchBean huodongBean=null;
	private DataParsing dataParsing=new DataParsing();
	/**
	 * Written by worker threads and read only in the handler after the matching HANDLE_PRODUCT
	 * message arrives.
	 */
	private	List<ProductBean> productBeans1=null;
	private	List<ProductBean> productBeans2=null;
	private	List<ProductBean> productBeans3=null;
	private String dayUrl=null;
	/**
	 * Appended to today_path to form dayUrl; it keeps its initial 0 in this class.
	 */
	private  int catFlag=0;
	
	private String huodongUrl=null;
	private Boolean loadFlag=false;
	private Boolean isClick=false;
	
	private  int adFlag=0;
	/**
	 * Page whose dot is currently pink; dots are addressed from the end of the array, at
	 * dots[dt-1-arg].
	 */
	private  int arg=0;
	private  int currentItem=0;
	/**
	 * Index of the carousel page on screen, kept up to date by onPageSelected and used by the tap
	 * handler and by ScrollTask.
	 */
	private  int currentPage=0;
	private int numFlag=-1;
	private String  adUrl=null;
	private List<ADBean> adBeans = null;
	private List<ADBean> adBeans2=null;
	private List<ImageView>imageViews;
	private int one=0;
	private int two=0;
	private int three=0;
	/**
	 * Ad count from the last HANDLE_AD; onPageSelected moves the dots only while it is below 9,
	 * the same range in which the dot row is shown.
	 */
	private int dt;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine);
		// Any exception from the third-party setup in manySet is caught and dropped, so the rest
		// of onCreate still runs.
		try{
			manySet();
		}catch(Exception e){
		}
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();	
		// init must come first: it finds the views and, through initHead, starts the ad request;
		// LoadingData and allListener both use those views.
		init();
		initHv();
		LoadingData();
		allListener();
		initBaiduTongji();
	}
	/**
	 * Sets dayUrl, which all three loaders read, then loads tab 0 only; tabs 1 and 2 are fetched
	 * the first time they are selected.
	 */
	private void  LoadingData(){
		dayUrl = HttpUrl.today_path+catFlag;
		LoadData_o();	
		
	}
	/**
	 * Loads the tab-0 list by passing 1 to getProductBean_Cat; any exception posts HANDLE_ERROR
	 * instead of HANDLE_PRODUCT1.
	 */
	private void LoadData_o(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This runs on a worker thread. The list is only read after message
					// HANDLE_PRODUCT1 reaches the main-thread handler, which posts the result.
					productBeans1=dataParsing.getProductBean_Cat(dayUrl, NineActivity.this, 1);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT1));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}	
	
	/**
	 * Same as LoadData_o for tab 1, passing 2 and posting HANDLE_PRODUCT2.
	 */
	private void LoadData_t(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					productBeans2=dataParsing.getProductBean_Cat(dayUrl, NineActivity.this, 2);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT2));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Same as LoadData_o for tab 2, passing 3 and posting HANDLE_PRODUCT3.
	 */
	private void LoadData_th(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					productBeans3=dataParsing.getProductBean_Cat(dayUrl, NineActivity.this, 3);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT3));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void initBaiduTongji() {
		// Sets the statistics channel to the channel name AppInfoHelper reads for this app, then
		// turns collection on with debug output off.
		StatService.setAppChannel(this,
				AppInfoHelper.getAppUmengChannel(this), true);
		StatService.setOn(this, 1);
		StatService.setDebugOn(false);
	}
	
	/**
	 * Built during field initialisation, so it is bound to the main looper; every worker thread
	 * and the scroll executor post here so that all view changes happen on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_PRODUCT1:
				// 晚到的其他价格区结果不覆盖当前所选价格区的列表
				if(currentFlage!=0){
					break;
				}
				// A null or empty list shows the no-products view and clears the mark, so the next
				// visit to the tab fetches again instead of re-posting an empty result.
				if(productBeans1!=null&&productBeans1.size()!=0){
					// one, two and three mark that the list for tab 0, 1 or 2 has been loaded and
					// is not empty. updataTitle then re-posts HANDLE_PRODUCT1/2/3 to show the held
					// list instead of fetching again.
					one=1;
					nineContentListViewAdapter = new NineContentListViewAdapter(NineActivity.this,
							productBeans1,0);
					lv.setAdapter(nineContentListViewAdapter);
					no_product.setVisibility(View.GONE);
				}else{
					one=0;
					no_product.setVisibility(View.VISIBLE);
				}
				// The progress view is hidden in both branches, but only for a result that belongs
				// to the selected tab; a dropped result leaves it as it was.
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			case SomeFlagCode.HANDLE_PRODUCT2:
				if(currentFlage!=1){
					break;
				}
				if(productBeans2!=null&&productBeans2.size()!=0){
					two=1;
					nineContentListViewAdapter = new NineContentListViewAdapter(NineActivity.this,
							productBeans2,0);
					lv.setAdapter(nineContentListViewAdapter);
					no_product.setVisibility(View.GONE);
				}else{
					two=0;
					no_product.setVisibility(View.VISIBLE);
				}
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			case SomeFlagCode.HANDLE_PRODUCT3:
				if(currentFlage!=2){
					break;
				}
				if(productBeans3!=null&&productBeans3.size()!=0){
					three=1;
					nineContentListViewAdapter = new NineContentListViewAdapter(NineActivity.this,
							productBeans3,0);
					lv.setAdapter(nineContentListViewAdapter);
					no_product.setVisibility(View.GONE);
				}else{
					three=0;
					no_product.setVisibility(View.VISIBLE);
				}
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			case SomeFlagCode.HANDLE_ERROR:
				// Any failed request clears all three loaded marks, so the next tab switch fetches
				// again. This includes the ad and switch requests, which also post HANDLE_ERROR.
				loadFlag=true;
				one=0;
				two=0;
				three=0;
				relativeLayoutPB.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络较差，请稍后重试！", Toast.LENGTH_SHORT).show();
				break;
				
			// Example with 3 ads: dots[0..2] and their containers are shown, and with arg still 0,
			// dots[2] is made pink for page 0. The arrays hold 8 entries, so more than 8 ads hide
			// the whole row.
			case SomeFlagCode.HANDLE_AD:
				if (adBeans != null) {
				dt= adBeans.size();
				if (dt > 8) {
					// 如果有多余8条广告则不显示dot，避免重叠。
					ll_dot.setVisibility(View.GONE);
				} else {			
					for (int i = 0; i <dt; i++) {
						dots[i].setVisibility(View.VISIBLE);
						ldots[i].setVisibility(View.VISIBLE);
					}

					dots[dt-1-arg].setBackgroundResource(
							R.drawable.lunbo_dot_pink);
				}
				// Runs whenever adBeans is non-null; if it is null, imageViews stays null and
				// ScrollTask keeps skipping.
				setAd();
			}
			break;
			
			case SomeFlagCode.HANDLE_SCROLLTASK:
				// arg1 carries the target page computed in ScrollTask.
				mvpager.setCurrentItem(msg.arg1);
				break;
			case SomeFlagCode.HANDLE_CAT_PRODUCT:
				// Copies the switch, continue and open-time values into AppFlag; a null result
				// leaves the previous AppFlag values in place.
				if(huodongBean!=null){					
					AppFlag.setSwith(huodongBean.getSwitch());
					AppFlag.setConTinue(huodongBean.getConTinue());
					AppFlag.setOpenTime(huodongBean.getOpenTime());
				}else{
					Toast.makeText(getApplicationContext(),
							"网络无数据，请查看数据链接...", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/**
	 * Only a "clear_cache" online parameter of exactly "1" empties both file caches; null or any
	 * other value leaves them.
	 */
	private void clearCache() {
		// 更新缓存清理
		MobclickAgent.updateOnlineConfig(this); // 初始化该模块
		String clear_cache = MobclickAgent.getConfigParams(this, "clear_cache"); // 获取服务器端控制参数
		if (clear_cache != null && "1".equals(clear_cache)) {
			FileCache fileCache=new FileCache(this);
			FileDataCache  fileDataCache=new FileDataCache(this);
			fileCache.clear();
			fileDataCache.clear();
			Toast.makeText(this, "缓存太多，已清理！O(∩_∩)O", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs inside onCreate's try block, so an exception in any step skips the steps after it.
	 */
	private void manySet(){
		clearCache();
		// 推送
		JPushSet  jPushSet=new JPushSet(this);
		jPushSet.setTag(getResources().getString(R.string.version_name_tag));
		jPushSet.setDebug();
		//设置是否使用用户反馈服务
    	FeedbackAgent agent = new FeedbackAgent(this);
    	agent.sync();
    	UmengUpdateAgent.update(this);
	}
	
	private void allListener() {
		// 侧滑
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppFlag.getSlidingMenu().toggle();
				MobclickAgent.onEvent(NineActivity.this, "button_click", "九块九主页左上按钮");
			}
		});
		
		// title点击事件
			tv2_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentFlage must be set before updataTitle, because updataTitle may post a
					// cached result immediately and the handler drops it unless it matches
					// currentFlage.
					currentFlage = 0;
					updataTitle(0);
				}
			});
			tv2_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentFlage = 1;
					updataTitle(1);
				}
			});
			tv2_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentFlage = 2;
					updataTitle(2);
				}
			});
			
			tv11.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentFlage = 0;
					updataTitle(0);
				}
			});
			tv21.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentFlage = 1;
					updataTitle(1);
				}
			});
			tv31.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					currentFlage = 2;
					updataTitle(2);
				}
			});
			
		
	//viewPager处理点击事件
		mvpager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
			public void onSingleTouch() {
				// Before the ad request completes, taps on the carousel do nothing.
				if(adBeans!=null){
					// currentPage follows the selected page in onPageSelected, for swipes and for
					// the auto-scroll task's page changes. A tap therefore opens the ad that is on
					// screen.
					String url=adBeans.get(currentPage).getAdLink();
					String titleContent=adBeans.get(currentPage).getAdName();
					MobclickAgent.onEvent(NineActivity.this,
							"click_ad", "第"+currentPage+"位图:"+titleContent);
					
					Boolean connect = ConnectInternet.isConnectInternet(getApplicationContext());
					// Without a connection a toast is shown and no page is opened.
					if (connect) {
						Intent intent = new Intent(NineActivity.this, WebActivity.class);
						intent.putExtra("flag",SomeFlagCode.WEB_AD);
						intent.putExtra("url", url);
						intent.putExtra("titleContent", titleContent);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(),
								"网络未打开！请检查网络连接...", Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
			
			// 回到顶部
			top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					lv.setSelection(1);
				}
			});
	// 重写刷新的实现
			lv.setonRefreshListener(new MyListView.OnRefreshListener() {				
				@Override
				public void onRefresh() {					
					// Waits 2 seconds off the main thread, then in onPostExecute on the main
					// thread starts the loader for the selected tab; any currentFlage other than 0
					// or 1 loads tab 2.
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
							if(currentFlage==0){
								LoadData_o();
							} else if(currentFlage==1){
								LoadData_t();
							}else{
								LoadData_th();
							}							
							// The refresh header is closed right after the request starts; the new
							// list replaces the adapter later, when the handler receives the
							// result.
							lv.onRefreshComplete();
						}
					}.execute(null, null, null);
				}
			});
			
			// 秒杀
			tv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NineActivity.this, NineItemActivity.class);
					// NineItemActivity receives catFlag 0 through this extra.
					intent.putExtra("catFlag", 0);
					startActivity(intent);
				}
			});
			
			//商家版
			tv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens a fixed page in WebActivity with the same WEB_AD flag and extras that
					// ad taps use.
					Intent intent = new Intent(NineActivity.this, WebActivity.class);
					intent.putExtra("flag",SomeFlagCode.WEB_AD);
					intent.putExtra("titleContent", "商家版APP");
					intent.putExtra("url","http://shop.example/view/nine_web/index.php?app_id=YOUR_APP_ID&sche=fenjiujiu");
					startActivity(intent);	
				}
			});
			
			//淘宝
			tv4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens a fixed external page in WebActivity with the WEB_AD flag, as the
					// button above does.
					Intent intent = new Intent(NineActivity.this, WebActivity.class);
					intent.putExtra("flag",SomeFlagCode.WEB_AD);
					intent.putExtra("titleContent", "淘宝");
					intent.putExtra("url","http://wvs.m.taobao.com/?pid=YOUR_PID&unid=YOUR_UNID&backHiddenFlag=1&v=0");
					startActivity(intent);
				}
			});
	}

	private void init() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		right_iv = (ImageView) findViewById(R.id.right_iv);
		
		// Example with a phone width of 720: imageWidth0 = 720/2-20 = 340 and imageWidth1 =
		// 720*3/8-25 = 245, giving square layout params of those sizes.
		imageWidth0 =AppFlag.getPhoneWidth() / 2 - 20;
		imageWidth1 =AppFlag.getPhoneWidth() * 3 / 8 - 25;
		lp0 = new LinearLayout.LayoutParams(imageWidth0, imageWidth0);
		lp1 = new LinearLayout.LayoutParams(imageWidth1, imageWidth1);
		// Only lp0 is passed on; AppFlag keeps it for use elsewhere.
		AppFlag.setJaltarenContentListViewLp(lp0);
	
		ll_title = (LinearLayout) findViewById(R.id.ll);
		ll_top = (LinearLayout) findViewById(R.id.ll2);
		ll_top1 = (LinearLayout) findViewById(R.id.ll2_1);
		ll_top2 = (LinearLayout) findViewById(R.id.ll2_2);
		tv11 = (TextView) findViewById(R.id.tv2_1);
		tv21 = (TextView) findViewById(R.id.tv2_2);
		tv31 = (TextView) findViewById(R.id.tv2_3);
		
		lv = (MyListView) findViewById(R.id.mylv);
		top = (ImageView) findViewById(R.id.top);
		 lv.setTitleView(ll_title);
		 lv.setTopView(top);
		 lv.setTop_pageView(ll_top);
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		no_product = (RelativeLayout) findViewById(R.id.no_products);
		// Runs last because it adds the header to lv and sizes ll_top1 and ll_top2, which are
		// found above.
		initHead();
	}

	private void initHead() {
		// The header scrolls with the list as a header view, so the carousel and the entry buttons
		// sit above the products.
		headView = getLayoutInflater().inflate(R.layout.nine_head, null);
		lv.addHeaderView(headView);		
		ll_vPager=(LinearLayout) headView.findViewById(R.id.ll_vPager);
		mvpager = (MyViewPager) headView.findViewById(R.id.mvpager);	
		ll1 = (LinearLayout) headView.findViewById(R.id.ll_1);
		ll2 = (LinearLayout) headView.findViewById(R.id.ll_2);
		// Same id as ll_top2 in the activity layout; updataTitle gives both the same tab
		// background.
		ll3 = (LinearLayout) headView.findViewById(R.id.ll2_2);
		lv.setll_topView(ll2);	
		tv1 = (ImageView) headView.findViewById(R.id.tv1);
		
		tv3 = (ImageView) headView.findViewById(R.id.tv3);
		tv4 = (ImageView) headView.findViewById(R.id.tv4);
		
		tv2_1 = (TextView) headView.findViewById(R.id.tv2_1);
		tv2_2 = (TextView) headView.findViewById(R.id.tv2_2);
		tv2_3 = (TextView) headView.findViewById(R.id.tv2_3);
		tm=(TelephonyManager)NineActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is read before loadAd runs, because the ad URL includes it.
		app_oid=tm.getDeviceId();
		
		ll_dot=(LinearLayout) headView.findViewById(R.id.ll_dot);
		ldot1=(LinearLayout) headView.findViewById(R.id.l_dot8);
		ldot2=(LinearLayout) headView.findViewById(R.id.l_dot7);
		ldot3=(LinearLayout) headView.findViewById(R.id.l_dot6);
		ldot4=(LinearLayout) headView.findViewById(R.id.l_dot5);
		ldot5=(LinearLayout) headView.findViewById(R.id.l_dot4);
		ldot6=(LinearLayout) headView.findViewById(R.id.l_dot3);
		ldot7=(LinearLayout) headView.findViewById(R.id.l_dot2);
		ldot8=(LinearLayout) headView.findViewById(R.id.l_dot1);
		// The containers are stored in reverse id order, so ldots[i] is l_dot(8-i).
		ldots=new LinearLayout[]{ldot1,ldot2, ldot3, ldot4,ldot5,ldot6,ldot7,ldot8};
		
		dot1=(ImageView) headView.findViewById(R.id.dot8);
		dot2=(ImageView) headView.findViewById(R.id.dot7);
		dot3=(ImageView) headView.findViewById(R.id.dot6);
		dot4=(ImageView) headView.findViewById(R.id.dot5);
		dot5=(ImageView) headView.findViewById(R.id.dot4);
		dot6=(ImageView) headView.findViewById(R.id.dot3);
		dot7=(ImageView) headView.findViewById(R.id.dot2);
		dot8=(ImageView) headView.findViewById(R.id.dot1);
		// Also reversed: dots[i] is dot(8-i). With 3 ads, page 0 highlights dots[2], which is
		// dot6, and page 2 highlights dots[0], which is dot8.
		dots=new ImageView[]{dot1, dot2, dot3, dot4,dot5, dot6, dot7,dot8};
		setParams();
		
		// Starts the ad request once every header view it may touch has been found.
		loadAd();
	}

	/**
	 * Gives both tab bars the selected tab's background, then either re-posts the held list for
	 * that tab or fetches it; a tab outside 0 to 2 does nothing.
	 */
	private void updataTitle(int tab) {
		switch (tab) {
		case 0:
			
			ll3.setBackgroundResource(R.drawable.rukou_nine_one);
			ll_top2.setBackgroundResource(R.drawable.rukou_nine_one);	
			if(one==1){
				handler.sendMessage(handler.obtainMessage( SomeFlagCode.HANDLE_PRODUCT1));
			}else{
				LoadData_o();
			}
			break;
		case 1:
			ll3.setBackgroundResource(R.drawable.rukou_nine_two);
			ll_top2.setBackgroundResource(R.drawable.rukou_nine_two);	
			if(two==1){
				handler.sendMessage(handler.obtainMessage( SomeFlagCode.HANDLE_PRODUCT2));
			}else{
				LoadData_t();
			}
			break;
		case 2:
			ll3.setBackgroundResource(R.drawable.rukou_nine_three);
			ll_top2.setBackgroundResource(R.drawable.rukou_nine_three);	
			if(three==1){
				handler.sendMessage(handler.obtainMessage( SomeFlagCode.HANDLE_PRODUCT3));
			}else{
				LoadData_th();
			}
			break;
	}
}
	
	/**
	 * The URL is newAdPath + device id + "&cid=" + adFlag; the result lands in adBeans and is
	 * handled under HANDLE_AD, or under HANDLE_ERROR on any exception.
	 */
	private void loadAd() {
		//adFlag 0为九块九
		adUrl = HttpUrl.newAdPath+app_oid+"&cid="+adFlag;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					adBeans = dataParsing.getNewAd(getApplicationContext(),adUrl);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_AD));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Heights come from the phone width and are multiplied before dividing to keep integer
	 * precision. Example for 720: carousel 240, ll1 150, ll2 and ll_top1 90, and ll3 and ll_top2
	 * 660 wide by 54 high.
	 */
	private void setParams() {
		int width=AppFlag.getPhoneWidth();
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width/3);
			LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width*15/72);
			LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width*9/72);
			LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(width*66/72, width*54/720);
			ll_vPager.setLayoutParams(params);
			ll1.setLayoutParams(params1);
			ll2.setLayoutParams(params2);
			ll3.setLayoutParams(params3);
			ll_top1.setLayoutParams(params2);
			ll_top2.setLayoutParams(params3);	
	}

	/**
	 * Called from onCreate and again from every onResume, so the switch values are fetched again
	 * each time the screen resumes, twice on first start. A failure clears the tab marks like any
	 * other HANDLE_ERROR.
	 */
	private void initHv() {
		ConnectInternet.testNetwork(this);
		huodongUrl=HttpUrl.chouJiangSwitch_Path;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {		
						huodongBean=dataParsing.getHuodongFlag(NineActivity.this, huodongUrl);
					    handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage( SomeFlagCode.HANDLE_ERROR));
						e.printStackTrace();
					}
				}
			}).start();
	}

	/**
	 * Page count comes from adBeans while the pages come from imageViews; setAd builds one view
	 * per ad, so the two lists must stay the same length.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adBeans.size();// 返回页卡的数量
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((MyViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}
	}

	/**
	 * Builds one center-cropped ImageView per ad; ImageLoader fills each one and uses
	 * banner_unload as the placeholder. imageViews is replaced before the adapter is set, and
	 * ScrollTask reads it for its page count.
	 */
	private void setAd() {
		ImageLoader imageLoader = new ImageLoader(this);
		imageViews=new ArrayList<ImageView>();
		// 添加广告视图图像
		for (int i = 0; i < adBeans.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageLoader.DisplayImage(adBeans.get(i).getAdImage(), this, imageView, 400, 
					R.drawable.banner_unload);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
	
		mvpager.setAdapter(new MyAdapter());
		mvpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Example with 3 ads, moving from page 0 to 1: dots[2] turns white, arg becomes 1, and
			// dots[1] turns pink.
			public void onPageSelected(int position) {
				currentPage = position;
				if (dt < 9) {
					dots[dt-1-arg].setBackgroundResource(
							R.drawable.lunbo_dot_white);
					arg=position;
					dots[dt-1-position].setBackgroundResource(
							R.drawable.lunbo_dot_pink);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * A new single-thread executor is created in each onStart and shut down in onStop, so the
	 * carousel advances only while the activity is visible.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {
		super.onStart();
		
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 每隔5s执行一次run（）方法
		scheduledExecutorService.scheduleAtFixedRate(
				new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-fetches the switch values on each resume so AppFlag stays current.
		initHv();
		MobclickAgent.onPageStart("九块九界面");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("九块九界面");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onStop() {
		// 关闭计划
		super.onStop();
		// After shutdown no further scroll runs are scheduled; the next onStart creates a fresh
		// executor.
		scheduledExecutorService.shutdown();
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class ScrollTask implements Runnable {
				
		public void run() {
			// 广告还没加载时，这一次不切换
			if (imageViews == null)
				return;
			synchronized (mvpager) {
				// Wraps to the first page after the last. With 3 images, page 2 is followed by
				// page 0. The page change itself is posted as HANDLE_SCROLLTASK so that
				// setCurrentItem runs on the main thread, not the executor thread; currentPage then
				// follows in onPageSelected, on the main thread too.
				handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SCROLLTASK,
						(currentPage + 1) % imageViews.size(), 0));
			}
		}				
	}
	/**
	 * Back closes the sliding menu if it is open, otherwise it asks before exiting; it returns
	 * true in both cases, so the default back handling never runs. Other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				AppFlag.getSlidingMenu().toggle();
				handled = true;
			} else {
				handled = true;
				new AlertDialog.Builder(this)
						.setTitle("退出 九块九包邮？")
						.setMessage("您确定要退出 九块九包邮 吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										MobclickAgent.onEvent(NineActivity.this, "button_click", "确定退出");
										// The analytics agent is notified before the process is
										// ended, since nothing runs after the kill.
										MobclickAgent.onKillProcess(NineActivity.this);
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
										System.exit(1);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 取消操作
										dialog.cancel();
										MobclickAgent.onEvent(NineActivity.this, "button_click", "取消退出");
									}
								}).show();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
