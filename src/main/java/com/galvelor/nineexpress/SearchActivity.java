/*
 * Runs a search screen with a text box at the top, a suggestion list under it, and a three-page
 * pager of keyword lists below. onCreate finds the views, starts a background load for the first
 * two pages, and fills the third page from stored guesses before attaching listeners. Each text
 * change sends a numbered background suggestion request, and the results come back through handler
 * on the main thread, which drops any reply that is not the newest. Choosing a keyword from any
 * list, or submitting the box, opens NewSearchActivity with the keyword as the "key" extra and
 * copies it into the box. updataTitle keeps the title highlight in step with the pager.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.SearchSuggestListViewAdapter;
import com.galvelor.nineexpress.adapter.ShoppingVpAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.db.DataHelper;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.CatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Background threads touch only dataParsing and handler; every other field is read and written on
 * the main thread, either directly or through handler.
 */
public class SearchActivity extends BasicActivity {

	private View pageView0 = null;
	private View pageView1 = null;
	private View pageView2 = null;
	private ListView listView0 = null;
	private ListView listView1 = null;
	private ListView listView2 = null;
	// 搜索框下的listview
	private ListView lv_search = null;
	// 热榜,猜你喜欢的标题
	private TextView titleView0 = null;
	private TextView titleView1 = null;
	private TextView titleView2 = null;
	// 热榜和品牌的数据集
	private List<List<CatBean>> lists = null;
	// 猜你喜欢的数据集
	private List<CatBean> list = null;
	// 搜索出的结果集
	private List<CatBean> searchList = null;
	// 最近一次联想请求的序号
	private int suggestNo = 0;
	// 数据解析类
	private DataParsing dataParsing = new DataParsing();
	// 最下面的viewpager
	private ViewPager vp = null;
	// viewpager中每个listview对应的适配器
	private SearchSuggestListViewAdapter searchSuggestListViewAdapter = null;

	/**
	 * Indexed in the same order as the pager pages, so updataTitle can match a page position to
	 * its title. init fills it.
	 */
	private TextView[] textViews = new TextView[3];
	// 顶部的返回按钮
	private ImageView back = null;
	// 顶部的搜索框
	private EditText et = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first because the loaders and listeners use the views it finds.
		// getLikeData runs right after the background load starts, so lists may still be null at
		// that point. When no guesses are stored, handler calls getLikeData again once lists
		// arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// 初始化控件
		init();
		// 获取品牌和热榜的数据
		getPhData();
		// 获取猜你喜欢的数据
		getLikeData();
		// 设置事件监听
		allListener();
	}

	private void allListener() {
		// 搜索框的监听事件
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty or all-space box returns before any request is sent, so lv_search and
				// its current rows stay as they were.
				String words = et.getText().toString().trim();
				if (words == null || words.length() == 0) {
					return;
				}
				// updataTitle(-1) dims all three titles and, because no index matches, leaves
				// lv_search visible.
				lv_search.setVisibility(View.VISIBLE);
				getSearchSuggest(words);
				// 更新底部的viewpager
				updataTitle(-1);

			}
		});
		// 搜索
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both the keyboard's send action and a hardware Enter start a search. event is null
				// for plain IME actions, hence the check.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String keyword = et.getText().toString().trim();
					if (keyword == null || keyword.length() == 0) {
						Toast.makeText(SearchActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT)
								.show();
						et.requestFocus();
					} else {
						Intent intent = new Intent(SearchActivity.this,
								NewSearchActivity.class);
						intent.putExtra("key", keyword);
						startActivity(intent);
					}
				}
				// Returning false leaves the action unconsumed, so the default handling for the
				// key still runs.
				return false;
			}
		});
		// 热榜的点击事件
		titleView0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pager reports no change when the tapped page is already current. The direct
				// updataTitle call still hides lv_search and sets the highlight in that case.
				vp.setCurrentItem(0);
				updataTitle(0);
			}
		});
		// 品牌的点击事件
		titleView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
				updataTitle(1);
			}
		});
		// 猜你喜欢的点击事件
		titleView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vp.setCurrentItem(2);
				updataTitle(2);
			}
		});
		// 热榜listview的点击事件
		listView0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list that handler gave to listView0's adapter, so the
				// keyword matches the tapped row.
				if (lists == null || lists.get(0) == null) {
					return;
				}
				Intent intent = new Intent(SearchActivity.this,
						NewSearchActivity.class);
				intent.putExtra("key", lists.get(0).get(position).getName());
				startActivity(intent);
				// setText fires afterTextChanged, which shows lv_search again and starts a
				// suggestion request for the chosen keyword.
				et.setText(lists.get(0).get(position).getName());
				et.setSelection(lists.get(0).get(position).getName().length());
			}
		});
		// 品牌listview的点击事件
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (lists == null || lists.get(1) == null) {
					return;
				}
				Intent intent = new Intent(SearchActivity.this,
						NewSearchActivity.class);
				intent.putExtra("key", lists.get(1).get(position).getName());
				startActivity(intent);
				et.setText(lists.get(1).get(position).getName());
				et.setSelection(lists.get(1).get(position).getName().length());
			}

		});
		// 猜你喜欢listview的点击事件
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list is either the reversed stored guesses or the hot list itself, and it is the
				// same object that listView2's adapter holds.
				if (list == null) {
					return;
				}
				Intent intent = new Intent(SearchActivity.this,
						NewSearchActivity.class);
				intent.putExtra("key", list.get(position).getName());
				startActivity(intent);
				et.setText(list.get(position).getName());
				et.setSelection(list.get(position).getName().length());
			}

		});
		// 搜索框下listview的点击事件
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// searchList holds only the newest accepted suggestion result, which matches the
				// rows in lv_search.
				if (searchList == null) {
					return;
				}
				Intent intent = new Intent(SearchActivity.this,
						NewSearchActivity.class);
				intent.putExtra("key", searchList.get(position).getName());
				startActivity(intent);
				et.setText(searchList.get(position).getName());
				et.setSelection(searchList.get(position).getName().length());
			}

		});
		// 顶部返回按钮的点击事件
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		// 最下面的viewpager
		vp = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater inflater = getLayoutInflater();
		// 热榜
		pageView0 = inflater.inflate(R.layout.search_vp_item, null);
		listView0 = (ListView) pageView0.findViewById(R.id.lv);
		// 品牌
		pageView1 = inflater.inflate(R.layout.search_vp_item, null);
		listView1 = (ListView) pageView1.findViewById(R.id.lv);
		// 猜你喜欢
		pageView2 = inflater.inflate(R.layout.search_vp_item, null);
		listView2 = (ListView) pageView2.findViewById(R.id.lv);
		// 加入到集合中
		List<View> views = new ArrayList<View>();
		views.add(pageView0);
		views.add(pageView1);
		views.add(pageView2);
		// The order in views fixes the index used throughout: 0 is the hot list, 1 the brands, 2
		// the guesses.
		ShoppingVpAdapter shoppingVpAdapter = new ShoppingVpAdapter(views);
		vp.setAdapter(shoppingVpAdapter);
		vp.setCurrentItem(0);
		// Swipes reach updataTitle through this listener, so the title highlight follows the page.
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		// 热榜
		titleView0 = (TextView) findViewById(R.id.title0);
		// 品牌
		titleView1 = (TextView) findViewById(R.id.title1);
		// 猜你喜欢
		titleView2 = (TextView) findViewById(R.id.title2);
		// 加入到集合中
		textViews[0] = titleView0;
		textViews[1] = titleView1;
		textViews[2] = titleView2;
		// 顶部返回按钮
		back = (ImageView) findViewById(R.id.back);
		// 搜索框下的listview
		lv_search = (ListView) findViewById(R.id.lv_search);
		// 顶部搜索框
		et = (EditText) findViewById(R.id.et);

		// updataTitle uses textViews and lv_search, so this call must stay after both are looked
		// up.
		updataTitle(0);//初始默认选择热榜
	}

	/**
	 * 获取猜你喜欢的数据
	 */
	private void getLikeData() {
		DataHelper dataHelper = new DataHelper(this);
		List<CatBean> data = dataHelper.selectGuessAll();
		// Each call replaces list with a new list, so handler's size check sees 0 only when
		// nothing was stored.
		list = new ArrayList<CatBean>();
		if (data == null || data.size() == 0) {

		} else {
			int Len = data.size();
			for (int i = 0; i < Len; i++) {
				// Reverses the stored order, so the last row from selectGuessAll comes first. For
				// example, [a, b, c] becomes [c, b, a].
				list.add(data.get(Len - i - 1));
			}
		}
		if (list.size() != 0) {
			searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(
					SearchActivity.this, list);
			listView2.setAdapter(searchSuggestListViewAdapter);
		} else {
			// With no guesses and lists not yet loaded, listView2 gets no adapter here. handler
			// calls this method again after the load.
			if (lists == null) {

			} else {
				// Shares the hot list object, so pages 0 and 2 show the same rows.
				list = lists.get(0);
				searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(
						SearchActivity.this, list);
				listView2.setAdapter(searchSuggestListViewAdapter);
			}
		}
	}

	/**
	 * 获取热榜和品牌的数据
	 */
	private void getPhData() {
		// Loads off the main thread. The result reaches lists and the views only through handler,
		// which gets HANDLE_SEARCH_WEEK with it on success or HANDLE_ERROR on any
		// exception.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SEARCH_WEEK, dataParsing.getPhData(SearchActivity.this)));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 搜索
	 * 
	 * @param words
	 */
	private void getSearchSuggest(final String words) {
		// The number is taken on the main thread before the thread starts. For example, typing "a"
		// and then "ab" sends requests 1 and 2, and suggestNo is then 2, so reply 1 is dropped
		// whenever it arrives.
		final int no = ++suggestNo;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs on a new thread for each text change. HANDLE_SEARCH_ONLY hands handler the
					// words with the request's number, and HANDLE_ERROR reports a failure.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_SEARCH_ONLY, no, 0, dataParsing.getSearchSuggestWords(
							SearchActivity.this, words)));
				} catch (Exception e) {
					// The error message carries no request number, and handler ignores it.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may touch views. HANDLE_SEARCH_ONLY
	 * shows search suggestions of the latest request only, and HANDLE_SEARCH_WEEK or
	 * HANDLE_SEARCH_DAY fill the first two pages. Any other code, such as HANDLE_ERROR, is ignored.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_SEARCH_ONLY:
				// An older request answering late would show words the box no longer holds.
				if (msg.arg1 != suggestNo) {
					break;
				}
				// A null result leaves lv_search's adapter as it was and shows the toast instead.
				searchList = (List<CatBean>) msg.obj;
				if (searchList != null) {
					searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(
							SearchActivity.this, searchList);
					lv_search.setAdapter(searchSuggestListViewAdapter);
				} else {
					Toast.makeText(SearchActivity.this, "暂时还没有找到相关产品哟！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			case SomeFlagCode.HANDLE_SEARCH_WEEK:
			case SomeFlagCode.HANDLE_SEARCH_DAY:
				lists = (List<List<CatBean>>) msg.obj;
				// Index 0 fills the hot page and index 1 fills the brand page.
				if (lists == null || lists.get(1) == null) {
					break;
				}
				// The field is overwritten with each new adapter, so it only refers to the most
				// recent one.
				searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(
						SearchActivity.this, lists.get(0));
				listView0.setAdapter(searchSuggestListViewAdapter);
				searchSuggestListViewAdapter = new SearchSuggestListViewAdapter(
						SearchActivity.this, lists.get(1));
				listView1.setAdapter(searchSuggestListViewAdapter);
				// With no stored guesses, the third page falls back to the hot list now filled.
				if (list.size() == 0) {
					getLikeData();
				}
				break;
			}
		}
	};

	/**
	 * Only page selection acts; the scroll callbacks do nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			updataTitle(arg0);
		}

	}

	/**
	 * Highlights the title at the given index (white, size 16) and dims the other two (grey, size 12).
	 * A matching index also hides lv_search. With -1 nothing matches, so all three titles dim and
	 * lv_search keeps its visibility.
	 */
	private void updataTitle(int index) {
		for (int i = 0; i < 3; i++) {
			if (i == index) {
				// Only one i can match, so this runs at most once per call.
				lv_search.setVisibility(View.GONE);
				textViews[i].setTextColor(Color.parseColor("#ffffff"));
				textViews[i].setTextSize(16);
			} else {
				textViews[i].setTextColor(Color.parseColor("#939393"));
				textViews[i].setTextSize(12);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one passed to onPageEnd in onPause, so the analytics
		// start and end calls pair up.
		MobclickAgent.onPageStart("搜索界面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索界面");
		MobclickAgent.onPause(this);

		StatService.onPause(this);
	}
}
