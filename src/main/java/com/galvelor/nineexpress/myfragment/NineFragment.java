/*
 * Shows one category's product list with pull-to-refresh and, for the all-products normal list
 * only, a rotating ad banner fed by two ad sources. Network loads run on plain worker threads that
 * store results into fields and post a message code to the handler, which applies them to the
 * views. The banner chain runs in a fixed order: adBeans2 is fetched first, its reply starts the
 * primary ad fetch, and that reply merges both lists and builds the pager pages. A scheduled
 * executor started in onStart and shut down in onStop advances the banner every five seconds.
 */
package com.galvelor.nineexpress.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.WebActivity;
import com.galvelor.nineexpress.adapter.NineContentListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.myhelper.AppInfoHelper;
import com.galvelor.nineexpress.myview.MyViewPager;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ADBean;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Lint's ValidFragment check is silenced because of the argument constructor. When the system
 * recreates the fragment it uses the no-argument one, which leaves catFlag, productFlag and
 * actStats at their field defaults (0, 0, "NineFragment").
 */
@SuppressLint("ValidFragment")
public class NineFragment extends Fragment {
	
	private SwipeRefreshLayout swipeLayout;// 下拉刷新
	private int catFlag = 0;// 0表示所有商品
	private ListView lv = null;
	private int dt;// 窗口到头了flag
	private List<ProductBean> productBeans = null;
	private DataParsing dataParsing = new DataParsing();
	private String dayUrl = null;// 根据catFlag，选的最终的数据链接
	private NineContentListViewAdapter nineContentListViewAdapter = null;
	private int productFlag = 0;//0表示正常的正品 1表示低价 2表示热卖
	private RelativeLayout relativeLayoutPB = null;
	private ImageView top = null;// 回到顶部
	private View ad = null;
	private TextView tv_1,tv_2,tv_3,tv_4;
	private String app_oid;// 设备的唯一ID
	private TelephonyManager tm;

	private int adFlag = 0;
	private int arg = 0;
	private MyViewPager viewPager = null;// banner
	private List<ImageView> imageViews;
	private int currentItem = 0;
	/**
	 * Index of the banner page last reported by onPageSelected. The single-touch listener reads it
	 * to pick the ad to open, and ScrollTask reads it to compute the next page.
	 */
	private int currentPage = 0;
	private int numFlag = -1;
	private ScheduledExecutorService scheduledExecutorService;
	private TextView tv2_1,tv2_2,tv2_3;
	private LinearLayout ll_rukou1,ll_rukou2_2,ll_rukou2;
	private String adUrl = null;
	private List<ADBean> adBeans = null;
	private List<ADBean> adBeans2 = null;//米迪的广告位
	/**
	 * True when the adBeans2 fetch returned at least one ad. It is set in HANDLE_MI_AD before
	 * loadingAd reads it.
	 */
	private Boolean miFlag = false;
	/**
	 * Page name passed to MobclickAgent.onPageStart and onPageEnd. Both calls must see the same
	 * value.
	 */
	private String actStats = "NineFragment";
	
	public NineFragment() {

	}// 默认无参的构造函数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	//这个构造函数包括catFlag, productFlag，根据catFlag,productFlag，选择dayUrl
	public NineFragment(int catFlag, int productFlag, String actStats) {
		this.catFlag = catFlag;
		this.productFlag = productFlag;
		this.actStats = actStats;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nine, null);
		View headview = new View(getActivity());// headview
		lv = (ListView) view.findViewById(R.id.lv);
		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(new Listener());// 下拉刷新监听

		swipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.white, android.R.color.holo_red_light,
				android.R.color.white);
		// 设置刷新环
		relativeLayoutPB = (RelativeLayout) view
				.findViewById(R.id.relativeLayoutPB);
		top = (ImageView) view.findViewById(R.id.top);
		
		// The header is added here, before any setAdapter call in the handler. It occupies list
		// position 0, so getFirstVisiblePosition() returns 0 only while the header is at the top,
		// and ScrollListener relies on that.
		lv.addHeaderView(headview);
		// The same condition gates loadingMiAd and the viewPager listener, so viewPager is only
		// used when it was found here.
		if ((catFlag == 0) && (productFlag == 0)) {
			// 获取设备的设备号
			tm = (TelephonyManager) getActivity().getSystemService(
					Context.TELEPHONY_SERVICE);
			// The device ID is appended to both ad request URLs, in loadingAd and loadingMiAd.
			app_oid = tm.getDeviceId();

			ad = getActivity().getLayoutInflater().inflate(R.layout.nine_head,
					null);
			viewPager = (MyViewPager) ad.findViewById(R.id.mvpager);
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Example: productFlag 1 with catFlag 3 gives value_path + "3". productFlag 2 ignores
		// catFlag, and any other value falls back to the same URL as 0.
		switch (productFlag) {
		case 0:
			dayUrl = HttpUrl.today_path + catFlag;
			break;
		case 1:
			dayUrl = HttpUrl.value_path + catFlag;
			break;
		case 2:
			dayUrl = HttpUrl.top_path;
			break;
		default:// 默认是全部
			dayUrl = HttpUrl.today_path + catFlag;
			break;
		}


		// The product load and the ad chain run independently, so their replies may reach the
		// handler in either order.
		againLoadingData();
		if ((catFlag == 0) && (productFlag == 0))
		{
			loadingMiAd();//米迪的数据只在全部分类里面显示
		}
		allListener();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Switches category on an existing fragment by rebuilding dayUrl and reloading the list. The
	 * banner and its touch listener stay as they were decided from the catFlag in effect at
	 * creation.
	 */
	public void setCat(int catFlag) {
		this.catFlag = catFlag;
		// 与onActivityCreated一样按productFlag重建链接，productFlag 2 的链接不含catFlag
		if (productFlag != 2)
			dayUrl = ((productFlag == 1) ? HttpUrl.value_path : HttpUrl.today_path) + catFlag;
		againLoadingData();// 再去get对应数据
	}

	private void allListener() {
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps straight to position 0, the blank header, with no offset and no smooth
				// scrolling.
				lv.setSelectionFromTop(0, 0);
			}
		});

		if ((catFlag == 0) && (productFlag == 0))
		{
			viewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {// 判断单次点击
					// adBeans stays null until HANDLE_AD assigns it, so touches made before the
					// banner loads do nothing.
					if (adBeans != null) {
						String url = adBeans.get(currentPage).getAdLink();
						String titleContent = adBeans.get(currentPage)
								.getAdName();

						Intent i = new Intent(getActivity(),
								WebActivity.class);
						i.putExtra("flag", SomeFlagCode.WEB_AD);
						i.putExtra("url", url);
						i.putExtra("titleContent", titleContent);
						i.putExtra("actStats", "轮播条广告"+currentPage);
						getActivity().startActivity(i);
						MobclickAgent.onEvent(getActivity(), "ad_click", "轮播条广告"+currentPage);
					}
				}
			});

		}
	}


	/**
	 * Follows the same flow as againLoadingData but parses with getProductTopBean. Both replace
	 * productBeans wholesale and post HANDLE_PRODUCT, so the handler cannot tell which one ran.
	 */
	protected void againLoadTopData() {// 从头开始加载数据，包括新数据和老数据
		relativeLayoutPB.setVisibility(View.VISIBLE);
		// Its return value, if any, is not checked before the worker starts.
		ConnectInternet.testNetwork(getActivity());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					productBeans = dataParsing
							.getProductTopBean(dayUrl, getActivity());
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Called at creation, by setCat and by pull-to-refresh. productBeans is written on the worker
	 * and read only after the HANDLE_PRODUCT message is handled.
	 */
	protected void againLoadingData() {
		relativeLayoutPB.setVisibility(View.VISIBLE);
		ConnectInternet.testNetwork(getActivity());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					productBeans = dataParsing
							.getProductBean(dayUrl, getActivity());
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds one ImageView per entry of adBeans, in order, so page i shows adBeans.get(i) and
	 * currentPage matches the ad the touch listener opens. Each call replaces imageViews and
	 * installs a new adapter.
	 */
	protected void setAd() {
		ImageLoader imageLoader = new ImageLoader(getActivity());
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < adBeans.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageLoader.DisplayImage(adBeans.get(i).getAdImage(),
					getActivity(), imageView, 400, R.drawable.tab_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置充满屏幕
			imageViews.add(imageView);

		}

		viewPager.setAdapter(new MyAdapter());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 当自动下一页切换后
				currentPage = arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * A new executor is created on every start, because onStop shuts the previous one down and a
	 * shut-down executor accepts no new tasks. The first tick comes after 1 second, then one every
	 * 5 seconds; ticks before the banner exists return early.
	 */
	@Override
	public void onStart() {
		super.onStart();
		/** 轮播 */
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每5秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);

	}

	
	@Override
	public void onStop() {
		super.onStop();
		// After shutdown() no further periodic runs start, so the banner stops auto-advancing
		// while the fragment is stopped.
		scheduledExecutorService.shutdown();
	}


	protected void loadingAd() {
		// Example: with catFlag 0 the URL is newAdPath, then the device ID, then "&cid=0".
		adUrl = HttpUrl.newAdPath + app_oid + "&cid=" + catFlag;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// When adBeans2 has items, getNewAd is skipped and HANDLE_AD still fires.
					// adBeans then keeps its earlier value, and if that is null the banner is built
					// from adBeans2 alone.
					if (miFlag ==false) //如果米迪有成功的有数据，就没必要再看了
					{
						adBeans = dataParsing.getNewAd(getActivity(), adUrl);// 根据id的oid
					}
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_AD));// 加载完需要更新
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * The query carries the device ID and the Umeng channel. adBeans2 is written on this worker
	 * and read only after HANDLE_MI_AD arrives.
	 */
	private void loadingMiAd() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					adBeans2 = dataParsing.getMiNewAd(getActivity(),
							HttpUrl.miAdPath+"&app_oid="+app_oid+"&app_channel="+AppInfoHelper.getAppUmengChannel(getActivity()));// 根据id的oid
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_MI_AD));// 加载完需要更新
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_MI_AD));
					e.printStackTrace();
				}
			}
		}).start();
	}



	/**
	 * 切换显示风格后刷新列表
	 */
	public void switchStyle() {
		// The adapter is created only after the first non-empty product load, so before that there
		// is nothing to redraw.
		if (nineContentListViewAdapter != null)
			nineContentListViewAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(actStats);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(actStats);
	}

	/**
	 * 请求数据
	 */
	public class Listener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {// 下拉刷新时重新加载数据
			// Pull-to-refresh reloads only the products; the banner ads are not fetched again.
			againLoadingData();
		}

	}
	
	
	/**
	 * Built with the no-argument Handler constructor, so it handles messages on the looper of the
	 * thread that constructed the fragment. All view updates from worker results go through here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 碎片已离开Activity（界面已关闭）后晚到的结果不再处理
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:// 断网提示
				if (getActivity() != null)
					Toast.makeText(getActivity(), "网络较差，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				relativeLayoutPB.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
				break;
			case SomeFlagCode.HANDLE_PRODUCT:
				// A null or empty result leaves the previous adapter and list on screen. A
				// non-empty one replaces the adapter and the scroll listener each time.
				if ((productBeans == null) || (productBeans.size() == 0)) {
					Toast.makeText(getActivity(), "没有数据，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				} else {
					//设置适配器
					nineContentListViewAdapter = new NineContentListViewAdapter(
							getActivity(), productBeans, productFlag);
					lv.setAdapter(nineContentListViewAdapter);
					lv.setOnScrollListener(new ScrollListener());
				}
				// The progress overlay and the refresh ring are cleared on both outcomes, so a
				// refresh never stays spinning.
				relativeLayoutPB.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
				break;
			case SomeFlagCode.HANDLE_AD://轮播图更新
				if (adBeans != null) {
					if ((adBeans2 != null) && (adBeans2.size() != 0))
					{
						// Appends adBeans2 to the list object adBeans already holds. Example: 3
						// primary ads and 2 from adBeans2 give 5 pages, and the last two come from
						// adBeans2.
						adBeans.addAll(adBeans2);
					}
					setAd();
				}else
				{
					if ((adBeans2 != null) && (adBeans2.size() != 0))
					{
						adBeans = adBeans2;
						setAd();
					}else
					{
						// With no ads from either source the banner is hidden.
						viewPager.setVisibility(View.GONE);
					}
				}
				break;
			case SomeFlagCode.HANDLE_SCROLLTASK:
				viewPager.setCurrentItem(msg.arg1);
				break;
			// loadingMiAd always posts HANDLE_MI_AD, even after a failure, so loadingAd always runs
			// afterwards. The adBeans2 result is therefore settled before adBeans is fetched.
			case SomeFlagCode.HANDLE_MI_AD://米迪更新
				if ((adBeans2 != null) && (adBeans2.size() != 0))
				{
					miFlag = true;
				}else
				{
					miFlag = false;
				}
				loadingAd();
				break;
			}
		}
	};

	/**
	 * Pages are the prebuilt ImageViews. getCount reads adBeans, which has the same length as
	 * imageViews because setAd builds one view per entry right after the merge.
	 */
	private class MyAdapter extends PagerAdapter {// 轮播条adapter
		@Override
		public int getCount() {
			return adBeans.size();
		}
		@Override
		public Object instantiateItem(View view, int position) {
			((MyViewPager) view).addView(imageViews.get(position));
			return imageViews.get(position);
		}
		@Override
		public void destroyItem(View view, int position, Object object) {
			((MyViewPager) view).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}
	}
	/**
	 * First visible list position recorded when scrolling last came to rest. onScroll compares
	 * against it to tell which way the list moved.
	 */
	int lastNum = 0;

	private final class ScrollListener implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {

			//当不滚动时
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				lastNum = lv.getFirstVisiblePosition();
				// Position 0 is the blank header, so the top button is hidden once the list rests
				// at the very top.
				if (lastNum == 0) {
					top.setVisibility(View.GONE);
				}

			}
		}

		public void onScroll(final AbsListView view, int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {

			lv.getLastVisiblePosition();
			// Example: the list stopped with lastNum 10. Moving down to 12 hides the button,
			// moving back to 7 shows it, and staying at 10 changes nothing.
			if ((lv.getFirstVisiblePosition() - lastNum) > 0)
			{
				top.setVisibility(View.GONE);
			} else if ((lv.getFirstVisiblePosition() - lastNum) < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}

	}


	// 轮播线程
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the executor thread each tick and reads imageViews and currentPage, which are
		 * written on the handler's thread.
		 */
		public void run() {
			// 广告还没加载（或没有banner）时，这一次不切换
			if (imageViews == null)
				return;
			// 切换当前显示的图片
			synchronized (viewPager) {
				// Wraps to the first image. With 3 images, page 2 goes to 0. The pager is moved
				// through message HANDLE_SCROLLTASK because this runs on the executor thread, not
				// the UI thread; currentPage then follows in onPageSelected, on the UI thread too.
				handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SCROLLTASK,
						(currentPage + 1) % imageViews.size(), 0));
			}
		}
	}
}
