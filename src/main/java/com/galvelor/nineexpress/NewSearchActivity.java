/*
 * Runs a keyword product search screen: a keyword from the launching intent, the edit box or a
 * tapped suggestion is joined with a sort code and a price range into a request URL, fetched on a
 * worker thread, and shown in a paged list. Worker threads never touch views; they post results to
 * the handler, which fills the list, appends later pages as the user scrolls to the bottom, or
 * shows suggestion words. The counters loadNo and suggestNo number each request so the handler can
 * drop answers that a newer request has replaced, and loadfinish lets only one scroll page request
 * run at a time. nextPage must be reset before buildUrl for any new search, since buildUrl turns
 * it into the start offset. Back closes the suggestion panel, then the price panel, before leaving
 * the screen.
 */
package com.galvelor.nineexpress;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.NineContentListViewAdapter;
import com.galvelor.nineexpress.adapter.SearchSuggestListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.db.DataHelper;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.mylistener.MyGestureListener;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.ConnectInternet;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.util.SomeUtil;
import com.galvelor.nineexpress.vo.CatBean;
import com.galvelor.nineexpress.vo.ProductBean;
import com.galvelor.nineexpress.vo.ProductInfo;

import java.util.List;

public class NewSearchActivity extends BasicActivity {
	private String key = null;
	private ImageView left_iv = null, right_iv = null, pop_iv = null, top = null, up_right_iv = null,co_iv = null;
	private EditText et = null;
	private TextView tv0 = null, tv1 = null, tv2 = null, pop_tv6 = null,et_tv = null;
	private ListView lv = null, up_lv = null;
	private LinearLayout ll1 = null, ll2 = null, ll3 = null, up_ll = null;
	/**
	 * Price sort state for tv2: 0 while another sort tab is active, 1 after "p" is chosen, 2 after
	 * "pd".
	 */
	private int tv2Flag = 0;

	private ProductInfo productInfo = null;
	private DataParsing dataParsing = new DataParsing();
	private String url = null;
	/**
	 * Zero-based index of the next page to request; buildUrl multiplies it by 60 for the start
	 * parameter, and the handler increments it after each page that arrives with products.
	 */
	private int nextPage = 0;
	// 最近一次搜索和联想请求的序号，晚到的旧结果不再显示
	private int loadNo = 0, suggestNo = 0;
	private NineContentListViewAdapter nineContentListViewAdapter = null;
	/**
	 * isEnd stops scroll paging; popFlag and upFlag record whether the price panel (ll2 and ll3)
	 * and the suggestion panel up_ll are open, which onKeyDown reads.
	 */
	private Boolean isEnd = false, popFlag = false, upFlag = false;
	/**
	 * productBeans is the list the adapter shows; later pages are added to it in place via
	 * productBeansAdd.
	 */
	private List<ProductBean> productBeans = null, productBeansAdd = null;
	/**
	 * sortFlag is one of "s", "d", "p" or "pd" as set by the sort tabs; priceFlag is "low,high" as
	 * sent in the price parameter.
	 */
	private String sortFlag = "s", priceFlag = "0,1000";
	private SeekBar SeekBar01 = null, SeekBar02 = null;
	/**
	 * Upper and lower price bounds picked on the seek bars, each kept a multiple of 50 by the
	 * change listeners.
	 */
	private int SeekBar01End = 1000, SeekBar02End = 0;
	private RelativeLayout relativeLayoutPB = null,no_product = null;
	private View footer;
	private InputMethodManager imm = null;

	private DataHelper  dataHelper = null;
	/**
	 * Holds either the stored history rows or the server suggestions; the up_lv item handler reads
	 * the tapped word from it, so it must be the list the current adapter was built from.
	 */
	private List<CatBean> catBeans = null;
	private SearchSuggestListViewAdapter searchSuggestListViewAdapter = null;

	private GestureDetector mGestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch the activity receives directly goes to the gesture detector built in
		// initView, so initView must run before any touch arrives.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		PushAgent.getInstance(this.getApplicationContext()).onAppStart();
		// getIntentData runs first because initView copies key into the text fields, and initView
		// must precede loadSearchStr and allListener since they use dataHelper and the views it
		// looks up; the last call starts the first search with sort "s".
		getIntentData();
		initView();
		loadSearchStr();
		allListener();
		loadDataBySortFlag("s");
	}

	private void loadSearchStr() {
		// Before any typing, the suggestion panel shows the rows from dataHelper.selectGuessAll;
		// with none, up_lv gets no adapter here.
		catBeans = dataHelper.selectGuessAll();
		if(catBeans != null && catBeans.size() != 0){
			searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(NewSearchActivity.this, catBeans);
			up_lv.setAdapter(searchSuggestListViewAdapter);
		}
	}

	private void againLoadingData() {
		// Shows the spinner, which handler cases HANDLE_PRODUCT and HANDLE_ERROR hide again.
		relativeLayoutPB.setVisibility(View.VISIBLE);
		MobclickAgent.onEvent(this, "search_sortFlag", sortFlag);
		MobclickAgent.onEvent(this, "search_priceFlag", priceFlag);

		ConnectInternet.testNetwork(this);
		// Incrementing loadNo marks every earlier first-page and page request as stale; a load
		// started by scrolling captures the same number without incrementing it.
		final int no = ++loadNo;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The result goes to the handler with this search's number, which a later
					// search (another keyword, sort or price) replaces.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT, no, 0, dataParsing.getSearchProductInfo(url,NewSearchActivity.this)));
				} catch (Exception e) {
					// The failure message carries no request number, so HANDLE_ERROR hides the
					// spinner whichever request failed.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();

	}
	private void getSearchSuggest(final String words){
		// suggestNo is incremented on the main thread for each edit; only the message whose arg1
		// still equals it is shown.
		final int no = ++suggestNo;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
						handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SEARCH_ONLY, no, 0, dataParsing.getSearchSuggestWords(NewSearchActivity.this, words)));
				} catch (Exception e) {
					// A failed request shows no words; HANDLE_ERROR would end the product load's spinner.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SEARCH_ONLY, no, 0, null));
					e.printStackTrace();
				}

			}
		}).start();
	}
	private void allListener() {
		co_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher with an empty string, which starts no
				// suggestion request.
				et.setText("");
				co_iv.setVisibility(View.GONE);
			}
		});
		
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so a box holding only spaces counts as empty and hides the clear
				// button.
				String words = et.getText().toString().trim();
				if(words == null || words.length() == 0){
					co_iv.setVisibility(View.GONE);
				} else{
					co_iv.setVisibility(View.VISIBLE);
					// Every non-empty edit starts its own request thread; results arrive as
					// message HANDLE_SEARCH_ONLY.
					getSearchSuggest(words);
				}
				
			}
		});
		
		
		et_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// upFlag tells onKeyDown to close this panel before anything else.
				upFlag = true;
				up_ll.setVisibility(View.VISIBLE);
				et.requestFocus();
				// toggleSoftInput flips the keyboard's current state instead of forcing it shown,
				// and the close and search handlers toggle it again to hide it.
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				if(key != null && key.length() != 0){
					// Pre-fills the current keyword; setText also fires the TextWatcher, so
					// suggestions for that keyword are requested at once.
					et.setText(key);
					et.setSelection(key.length());
				}
				
			}
		});
		
		up_right_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upFlag = false;
				up_ll.setVisibility(View.GONE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		});

		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lv.setSelectionFromTop(0, 0);// 定位选中第一个Item
			}
		});

		et.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// event is null for IME actions that come without a key event, hence the null
				// check before reading the key code.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 监控发送及回车事件
					String words = et.getText().toString().trim();
					if(words != null && words.length() != 0){
						// A new keyword restarts at page 0 but keeps the current sort and price
						// filter.
						key = words;
						nextPage = 0;
						buildUrl(key, nextPage, sortFlag, priceFlag);
						dataHelper.inertGuessForTen(key);
						// setText fires the TextWatcher here too, so a suggestion request for the
						// keyword is also sent although up_ll is hidden right after.
						et.setText(key);
						et_tv.setText(key);
						againLoadingData();
						up_ll.setVisibility(View.GONE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					} else{
						Toast.makeText(NewSearchActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
						et.requestFocus();
					}
					
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}

		});
		
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The background image of ll1 marks which sort tab is active.
				ll1.setBackgroundResource(R.drawable.search_screen_0);
				tv2Flag = 0;
				// nextPage is reset before loadDataBySortFlag because buildUrl reads it to build the
				// start offset.
				nextPage = 0;
				loadDataBySortFlag("s");
			}
		});
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll1.setBackgroundResource(R.drawable.search_screen_1);
				tv2Flag = 0;
				nextPage = 0;
				loadDataBySortFlag("d");
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextPage = 0;
				// The first tap picks "p"; later taps alternate between "pd" and "p", since case 2
				// returns to state 1.
				switch (tv2Flag) {
				case 0:
					ll1.setBackgroundResource(R.drawable.search_screen_2);
					tv2Flag = 1;
					loadDataBySortFlag("p");
					break;
				case 1:
					ll1.setBackgroundResource(R.drawable.search_screen_3);
					tv2Flag = 2;
					loadDataBySortFlag("pd");
					break;
				case 2:
					ll1.setBackgroundResource(R.drawable.search_screen_2);
					tv2Flag = 1;
					loadDataBySortFlag("p");
					break;
				default:
					break;
				}

			}
		});

		SeekBar01.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Snaps the thumb to the rounded value kept in SeekBar01End when the user lets go.
				seekBar.setProgress(SeekBar01End);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Rounds progress to a multiple of 50 by quarters: progress 60 gives pro 2 and 50;
				// progress 80 gives pro 3, raised to 4, and 100. The result is then kept at least
				// 50 and at least 50 above the lower bound, e.g. lower bound 100 and rounded 100
				// give 150.
				int pro = progress / 25;
				if (pro % 2 == 1) {
					SeekBar01End = (++pro) * 25;
				} else {
					SeekBar01End = pro * 25;
				}
				if (SeekBar01End == 0)
					SeekBar01End = 50;
				if (SeekBar01End <= SeekBar02End) {
					SeekBar01End = SeekBar02End + 50;
				}
			}
		});

		SeekBar02.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setProgress(SeekBar02End);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same rounding as for SeekBar01, then capped: a rounded 250 becomes 200, and the
				// value is kept 50 below the upper bound, e.g. upper 100 and rounded 150 give 50.
				int pro = progress / 25;
				if (pro % 2 == 1) {
					SeekBar02End = (++pro) * 25;
				} else {
					SeekBar02End = pro * 25;
				}
				if (SeekBar02End == 250)
					SeekBar02End = 200;
				if (SeekBar02End >= SeekBar01End) {
					SeekBar02End = SeekBar01End - 50;
				}
			}
		});

		pop_tv6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An upper bound of 250 is sent as 1000, the same top value as the initial
				// priceFlag "0,1000".
				if (SeekBar01End == 250)
					SeekBar01End = 1000;
				nextPage = 0;
				// With SeekBar02End 50 and SeekBar01End 150 the filter becomes "50,150"; it stays
				// in force for later keyword, sort and page requests.
				priceFlag = SeekBar02End + "," + SeekBar01End;
				buildUrl(key, nextPage, sortFlag, priceFlag);
				againLoadingData();
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);

			}
		});

		// Giving ll2 a listener makes it clickable, so taps inside the panel are consumed instead
		// of reaching the views beneath it.
		ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ll2容器上的点击事件无效
			}
		});

		ll3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
				popFlag = false;
			}
		});
		right_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// popFlag lets the back key close this panel before leaving the screen.
				popFlag = true;
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
			}
		});

		pop_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
				popFlag = false;
			}
		});
		
		up_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes catBeans, which holds whatever list the adapter was last built
				// from, history rows or server words.
				key = catBeans.get(position).getName();
				dataHelper.inertGuessForTen(key);
				et.setText(key);
				et_tv.setText(key);
				nextPage = 0;
				buildUrl(key, nextPage, sortFlag, priceFlag);
				againLoadingData();
				up_ll.setVisibility(View.GONE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		});

	}

	protected void loadDataBySortFlag(String newSortFlag) {
		// The new sort replaces sortFlag for later paging too; callers reset nextPage first so the
		// search starts at offset 0.
		sortFlag = newSortFlag;
		buildUrl(key, nextPage, sortFlag, priceFlag);
		againLoadingData();

	}

	private void initView() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		right_iv = (ImageView) findViewById(R.id.right_iv);
		et_tv = (TextView) findViewById(R.id.et_tv);
		tv0 = (TextView) findViewById(R.id.tv0);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		lv = (ListView) findViewById(R.id.lv);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		no_product = (RelativeLayout) findViewById(R.id.no_product);
		// The sort bar is the full screen width and a ninth of it high, e.g. 1080 pixels wide
		// gives 120 high.
		LayoutParams lp0 = new LayoutParams(AppFlag.getPhoneWidth(),
				AppFlag.getPhoneWidth() / 9);
		ll1.setLayoutParams(lp0);
		ll1.setBackgroundResource(R.drawable.search_screen_0);

		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		pop_tv6 = (TextView) findViewById(R.id.pop_tv6);
		pop_iv = (ImageView) findViewById(R.id.pop_iv);
		SeekBar01 = (SeekBar) findViewById(R.id.SeekBar01);
		SeekBar02 = (SeekBar) findViewById(R.id.SeekBar02);

		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		top= (ImageView) findViewById(R.id.top);
		// Inflated once, then added to and removed from the list around each page load.
		footer = getLayoutInflater().inflate(R.layout.footer, null);
		
		up_ll = (LinearLayout) findViewById(R.id.up_ll);
		et = (EditText) findViewById(R.id.et);
		up_right_iv = (ImageView) findViewById(R.id.up_right_iv);
		up_lv = (ListView) findViewById(R.id.up_lv);
		imm = (InputMethodManager) NewSearchActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dataHelper = new DataHelper(this);


		// key is null when the intent had no "key" extra, and the texts are then left empty.
		et_tv.setText(key);
		et.setText(key);
		if(key != null && key.length() != 0){
			et.setSelection(key.length());
		}
		mGestureDetector = new GestureDetector(this, new MyGestureListener(this));
		co_iv = (ImageView) findViewById(R.id.co_iv);
	}

	private void buildUrl(String key, int nextPage, String sort, String price) {
		// The parameter shadows the field, so the default keyword applies only to this URL while
		// the field key stays null or empty.
		if(key == null || key.length() == 0){
			key = "衣服";
		}
		// Example: key "a", nextPage 2, sort "p", price "0,1000" give
		// keyword=a&start=120&sort=p&price=0,1000 after the base path, with the keyword passed
		// through SomeUtil.toUtf8String.
		url = HttpUrl.new_search_path + "keyword="
				+ SomeUtil.toUtf8String(key) + "&" + "start=" + nextPage * 60
				+ "&" + "sort=" + sort + "&" + "price=" + price;
		System.out.println("url==>" + url);
	}

	private void getIntentData() {
		// Null when the launching intent has no "key" extra; buildUrl then searches with its
		// default keyword.
		key = getIntent().getStringExtra("key");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the suggestion panel first, then the price panel, and only with both closed
		// falls through to the default behaviour; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(upFlag){
				up_ll.setVisibility(View.GONE);
				upFlag = false;
			} else
			if (popFlag) {
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
				popFlag = false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新搜索界面"); // 统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新搜索界面"); // onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	//上滑加载更多
	int lastNum = 0;
	/**
	 * Set after the no-more-content toast and never cleared in this class, so the toast appears at
	 * most once.
	 */
	Boolean endFlag = false;
	/**
	 * Created on the main thread by the field initializer, so handleMessage runs there and may
	 * touch views. Worker threads hand over results in obj, with their request's number in arg1.
	 * Codes: HANDLE_ERROR failure, HANDLE_PRODUCT first page, HANDLE_PAGE next page,
	 * HANDLE_SEARCH_ONLY suggestions.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:
				// Failed first loads and failed page loads both arrive here without a request
				// number; the footer is dropped and loadfinish re-armed so scrolling can try
				// again.
				no_product.setVisibility(View.GONE);
				relativeLayoutPB.setVisibility(View.GONE);
				loadfinish = true;
				lv.removeFooterView(footer);
				break;

			case SomeFlagCode.HANDLE_PRODUCT:
				// The first page of an earlier search answering late is dropped.
				if (msg.arg1 != loadNo) {
					break;
				}
				productInfo = (ProductInfo) msg.obj;
				if (productInfo != null) {
					// Paging continues only when totalPage is the string "0"; any other value,
					// null included, sets isEnd and stops scroll loads.
					if ("0".equals(productInfo.getTotalPage())) {
						isEnd = false;
					} else
						isEnd = true;
					productBeans = productInfo.getProductBeans();
					if (productBeans != null&&productBeans.size()!=0) {
						no_product.setVisibility(View.GONE);
						nineContentListViewAdapter = new NineContentListViewAdapter(NewSearchActivity.this, productBeans,0);
						// The footer is added before setAdapter and removed after it, which on
						// older Android versions makes the list wrap the adapter so the footer can
						// be added again while scrolling.
						lv.addFooterView(footer);
						lv.setAdapter(nineContentListViewAdapter);
						lv.removeFooterView(footer);
						lv.setOnScrollListener(new ScrollListener());						
						// After the first page nextPage is 1, so the first scroll load asks for
						// start=60.
						nextPage++;
					} else {
						no_product.setVisibility(View.VISIBLE);
					}
				} else {
					no_product.setVisibility(View.VISIBLE);
				}

				relativeLayoutPB.setVisibility(View.GONE);
				break;
			case SomeFlagCode.HANDLE_PAGE:
				// A page of an earlier search (sort or price changed since) is not added to the
				// new list; only the footer and the load trigger are reset.
				if (msg.arg1 != loadNo) {
					lv.removeFooterView(footer);
					loadfinish = true;
					break;
				}
				productInfo = (ProductInfo) msg.obj;
				if (productInfo != null) {
					productBeansAdd = productInfo.getProductBeans();
					if (productBeansAdd != null&&productBeansAdd.size()!=0) {
						if ("0".equals(productInfo.getTotalPage())) {
							isEnd = false;
						} else
							isEnd = true;
						// Rows are appended to the adapter's own list, so notifyDataSetChanged is
						// enough to show them.
						productBeans.addAll(productBeansAdd);
						nineContentListViewAdapter.notifyDataSetChanged();
						nextPage++;
					}else{
						// A page with no products stops further scroll loads.
						isEnd = true;
					}

				} else {
					// The server answers no page past the last one, which ends the list too.
					isEnd = true;
				}
				if (lv.getCount() > 0) {
					lv.removeFooterView(footer);
				}
				// Re-arms the scroll listener's load trigger; case HANDLE_ERROR does the same on failure.
				loadfinish = true;

				break;
			case SomeFlagCode.HANDLE_SEARCH_ONLY:
				// Only the latest request's words replace the shown ones, and catBeans with them.
				List<CatBean> words = (List<CatBean>) msg.obj;
				if(msg.arg1 == suggestNo && words != null && words.size() != 0){
					catBeans = words;
					searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(NewSearchActivity.this, catBeans);
					up_lv.setAdapter(searchSuggestListViewAdapter);
				}

				break;
			}

		}
	};
	/**
	 * True while no page request is running; onScroll clears it before starting one.
	 */
	private boolean loadfinish = true;

	/**
	 * Installed anew on every first-page result that has products; drives the back-to-top button
	 * and page loading.
	 */
	private final class ScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// 当不滚动时

				// 记录当前第一项
				lastNum = lv.getFirstVisiblePosition();
				// At rest on the first row the back-to-top button is hidden.
				if (lastNum == 0) {
					top.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			int lastItemid = lv.getLastVisiblePosition(); // 获取当前屏幕最后Item的ID
			// lastNum is the first visible row when scrolling last stopped: moving down past it
			// hides the back-to-top button, moving back above it shows the button.
			if (lv.getFirstVisiblePosition() - lastNum > 0) {
				top.setVisibility(View.GONE);
			} else if (lv.getFirstVisiblePosition() - lastNum < 0) {
				top.setVisibility(View.VISIBLE);
			}
			// totalItemCount counts the footer while it is attached; with 60 rows, positions run 0
			// to 59 and the bottom is reached when the last visible position is 59.
			if ((lastItemid + 1) == totalItemCount) {// 达到数据的最后一条记录
				if (totalItemCount > 0) {
					if (!isEnd) {
						// loadfinish stays false until message HANDLE_PAGE or HANDLE_ERROR arrives,
						// so hitting the bottom repeatedly runs only one request at a time.
						if (loadfinish) {
							loadfinish = false;
							// 显示“正在加载”Layout
							lv.addFooterView(footer);
							// Builds from the current nextPage, so with two pages loaded it
							// requests start=120.
							buildUrl(key, nextPage, sortFlag, priceFlag);
							ConnectInternet
									.testNetwork(NewSearchActivity.this);
							// Captured without incrementing: the page belongs to the current
							// search, and HANDLE_PAGE drops it if a new search has begun since.
							final int no = loadNo;
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										handler.sendMessage(handler
												.obtainMessage(SomeFlagCode.HANDLE_PAGE, no, 0, dataParsing
												.getSearchProductInfo(
														url,NewSearchActivity.this)));
									} catch (Exception e) {
										// No request number is sent, so HANDLE_ERROR removes the
										// footer and re-arms loadfinish.
										handler.sendMessage(handler
												.obtainMessage(SomeFlagCode.HANDLE_ERROR));
									}
								}
							}).start();
						}

					} else {
						if (!endFlag) {
							Toast.makeText(NewSearchActivity.this, "亲！没有更多内容了！",
									Toast.LENGTH_LONG).show();
						}
						endFlag = true;
					}
				}
			}
		}
	}
}
