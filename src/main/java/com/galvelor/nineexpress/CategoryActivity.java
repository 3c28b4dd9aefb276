/*
 * Shows the category screen, with a header of eight category buttons above a list of summary
 * items, and fills both through two background loads. loadCategory and loadData each fetch on a
 * new thread, store the result in a field and post a message to handler. The handler runs on the
 * main thread and either fills the per-category subcategory tables or installs the list adapter.
 * Each header button later copies its category's parsed subcategories into extras for
 * CategoryCatActivity. The account buttons choose between a web page and the login screen from the
 * token that onResume reads.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends BasicActivity {
	/**
	 * Written by the loadData worker thread and read by handler once HANDLE_PRODUCT arrives; stays
	 * null when the load throws.
	 */
	private List<TeamCatBean> categoryTeamBeans;
	private LinearLayout content = null;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Assigned on the loadCategory thread before message 1 is posted, then parsed by case 1 of the
	 * handler.
	 */
	private String json;// 词条对像
	private String url1;// 一级分类的路径
	private String url2;
	private ListView lv;
	private View headView;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;

	private LayoutParams params;
	private CategoryContentListViewAdapter categoryContentListViewAdapter = null;
	private RelativeLayout relativeLayoutPB;// 下是整个进度条
	private LinearLayout linearLayoutPB;// 加载图标

	private ImageView search, top;
	private ImageView btn_mine, btn_store, btn_cart1;

	private String s;
	private RelativeLayout no_products;

	private String access_token;

	/**
	 * JSON keys that case 1 looks up in order; index m here matches names[m], counts[m], row m of
	 * types and cIDs, and button tv(m+1).
	 */
	private String leibie[] = { "女人", "男人", "零食", "居家", "美妆", "数码", "创意",
			"推荐" };
	/**
	 * Titles sent as the "title" extra; names[m] pairs with leibie[m] by position.
	 */
	private String names[] = { "女人街", "男人装", "零食店", "居家屋", "美容院", "电器城", "母婴坊",
			"推荐" };
	/**
	 * Row m holds the subcategory names of category m, column i its i-th subcategory; cIDs keeps
	 * the matching cid at the same position.
	 */
	private String types[][] = new String[200][200];
	private String cIDs[][] = new String[200][200];
	/**
	 * How many subcategories case 1 filled for each category.
	 */
	private int counts[] = new int[200];

	private LayoutParams params1, params2;
	private LinearLayout ll_new;

	/**
	 * Created during construction on the main thread, so messages posted from the loader threads
	 * are handled there and may touch views.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The category tree posts 1, or HANDLE_ERROR when it failed, which falls through to
			// default and leaves the buttons without subcategories. The summary posts HANDLE_PRODUCT,
			// with categoryTeamBeans null when nothing was loaded.
			case 1:
				try {
					JSONObject js = new JSONObject(json);
					for (int m = 0; m < leibie.length; m++) {
						String data = js.getString(leibie[m]);
						JSONArray ja = new JSONArray(data);
						int leng = ja.length();
						Log.i("hehe", leng + "");
						// Element 0 of each array is skipped, so array entry i+1 lands in slot i:
						// a four-element array fills slots 0 to 2 and sets the count to 3.
						for (int i = 0; i < leng - 1; i++) {
							JSONObject jsd = ja.getJSONObject(i + 1);
							types[m][i] = jsd.getString("name");
							cIDs[m][i] = jsd.getString("cid");
						}
						// An empty array gives leng - 1 = -1, which is clamped to 0 so the button
						// passes no subcategories.
						counts[m] = Math.max(leng - 1, 0);
					}
				} catch (JSONException e1) {
					// A missing key or bad entry stops the loop, so that category and the later
					// ones keep their previous counts (0 on first load), while earlier ones stay
					// filled.
					e1.printStackTrace();
				}
				break;
			case SomeFlagCode.HANDLE_PRODUCT:
				// A null result shows the empty view in place of the spinner, with no adapter set.
				if (categoryTeamBeans != null) {
					categoryContentListViewAdapter = new CategoryContentListViewAdapter(
							CategoryActivity.this, categoryTeamBeans, params);
					lv.setAdapter(categoryContentListViewAdapter);
					linearLayoutPB.setVisibility(View.GONE);
					relativeLayoutPB.setVisibility(View.GONE);
					// Attached only once items exist, since it drives the back-to-top button and
					// the end-of-list toast.
					lv.setOnScrollListener(new ScrollListener());
				} else {
					no_products.setVisibility(View.VISIBLE);
					linearLayoutPB.setVisibility(View.GONE);
					relativeLayoutPB.setVisibility(View.GONE);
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
		setContentView(R.layout.activity_category);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// init binds the views that the loaders, handler and listeners use, so it has to run
		// first; a button clicked before the tree arrives reads a count of 0.
		init();
		loadCategory();
		loadData();
		listener();
	}

	private void listener() {
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CategoryActivity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});

		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CategoryActivity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});

		top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the header view added in init, so this returns to the very top.
				lv.setSelectionFromTop(0, 0);
			}
		});

		// access_token is re-read on every onResume and is "none" when no token is stored; this
		// button and the next two open the web page with the token appended when one exists, and
		// otherwise send the login screen the same page address without it.
		btn_mine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!access_token.equalsIgnoreCase("none")) {
					Intent it = new Intent(CategoryActivity.this,
							WebActivity.class);
					it.putExtra("url",
							"https://m.shop.example/act/myself/appkey/YOUR_APP_KEY/?access_token="
									+ access_token);
					it.putExtra("flag", SomeFlagCode.WEB_AD);
					it.putExtra("titleContent", "");
					startActivity(it);
				} else {
					Intent intent = new Intent(CategoryActivity.this,
							LoginActivity.class);
					intent.putExtra("url",
							"https://m.shop.example/act/myself/appkey/YOUR_APP_KEY/");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		btn_store.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!access_token.equalsIgnoreCase("none")) {
					Intent it = new Intent(CategoryActivity.this,
							WebActivity.class);
					it.putExtra("url",
							"https://m.shop.example/vip/collect/appkey/YOUR_APP_KEY/?access_token="
									+ access_token);
					it.putExtra("flag", SomeFlagCode.WEB_AD);
					it.putExtra("titleContent", "");
					startActivity(it);
				} else {
					Intent intent = new Intent(CategoryActivity.this,
							LoginActivity.class);
					intent.putExtra("url",
							"https://m.shop.example/vip/collect/appkey/YOUR_APP_KEY/");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		btn_cart1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!access_token.equalsIgnoreCase("none")) {
					Intent it = new Intent(CategoryActivity.this,
							WebActivity.class);
					it.putExtra("url",
							"https://m.shop.example/item/cart?&appkey=YOUR_APP_KEY&access_token="
									+ access_token);
					it.putExtra("flag", SomeFlagCode.WEB_AD);
					it.putExtra("titleContent", "");
					startActivity(it);
				} else {
					Intent intent = new Intent(CategoryActivity.this,
							LoginActivity.class);
					intent.putExtra("url",
							"https://m.shop.example/item/cart?&appkey=YOUR_APP_KEY");
					intent.putExtra("isweb", 0);
					startActivity(intent);
				}
			}
		});

		// Reads counts and the tables at click time, so it reflects whatever case 1 parsed last;
		// the toubu, typecode and itemcount keys are the ones CategoryCatActivity reads back.
		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[0]);
				// num is the number of subcategories parsed for this category.
				int num = counts[0];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[0][i]);
					it.putExtra("typecode" + i, cIDs[0][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});

		// Same as tv1 for category index 1; tv3 to tv8 follow with indexes 2 to 7.
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[1]);
				int num = counts[1];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[1][i]);
					it.putExtra("typecode" + i, cIDs[1][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});
		tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[2]);
				int num = counts[2];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[2][i]);
					it.putExtra("typecode" + i, cIDs[2][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});
		tv4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[3]);
				int num = counts[3];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[3][i]);
					it.putExtra("typecode" + i, cIDs[3][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});

		tv5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[4]);
				int num = counts[4];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[4][i]);
					it.putExtra("typecode" + i, cIDs[4][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});

		tv6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[5]);
				int num = counts[5];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[5][i]);
					it.putExtra("typecode" + i, cIDs[5][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});

		tv7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[6]);
				int num = counts[6];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[6][i]);
					it.putExtra("typecode" + i, cIDs[6][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});
		tv8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(CategoryActivity.this,
						CategoryCatActivity.class);
				it.putExtra("title", names[7]);
				int num = counts[7];
				for (int i = 0; i < num; i++) {
					it.putExtra("toubu" + i, types[7][i]);
					it.putExtra("typecode" + i, cIDs[7][i]);
				}
				it.putExtra("itemcount", num);
				startActivity(it);
			}
		});
	}

	private void loadCategory() {
		url1 = HttpUrl.cate_path;
		// Runs the fetch off the main thread; json is assigned before the message is sent, so the
		// handler sees the new value.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					json = dataParsing.getQualityClassificationFirst(
							CategoryActivity.this, url1);
					// A null body (nothing served or cached) is a failure, not a tree to parse.
					handler.sendMessage(handler.obtainMessage(json != null ? 1 : SomeFlagCode.HANDLE_ERROR));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void loadData() {
		url2 = HttpUrl.category_NewSummary_path;
		// Hidden while loading. The handler shows it when the summary fails.
		no_products.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					categoryTeamBeans = dataParsing.getCategoryTeamBeans(
							CategoryActivity.this, url2);
					// Posted on success too, so the handler itself checks categoryTeamBeans for
					// null.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					// categoryTeamBeans stays null, so HANDLE_PRODUCT shows the empty view.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void init() {
		search = (ImageView) findViewById(R.id.search);// 搜索
		linearLayoutPB = (LinearLayout) findViewById(R.id.linearLayoutPB);// 加载图标
		lv = (ListView) findViewById(R.id.lv);// 数据展示
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);// 下是整个进度条
		no_products = (RelativeLayout) findViewById(R.id.no_products);// 没有数据时展示的图片
		top = (ImageView) findViewById(R.id.top);// 滚到顶部
		btn_cart1 = (ImageView) findViewById(R.id.btn_cart1);// 购物车个人信息
		btn_mine = (ImageView) findViewById(R.id.btn_mine);// 我的个人信息
		btn_store = (ImageView) findViewById(R.id.btn_store);// 收藏个人信息
		// Inflated without a parent so it can be added as a list header, taking position 0 ahead
		// of the adapter's items.
		headView = getLayoutInflater().inflate(R.layout.category_lv_head, null);
		initHead();
		// Added here, before the handler later sets the adapter.
		lv.addHeaderView(headView);
	}

	// 初始化head
	private void initHead() {
		tv1 = (TextView) headView.findViewById(R.id.tv1);
		tv2 = (TextView) headView.findViewById(R.id.tv2);
		tv3 = (TextView) headView.findViewById(R.id.tv3);
		tv4 = (TextView) headView.findViewById(R.id.tv4);
		tv5 = (TextView) headView.findViewById(R.id.tv5);
		tv6 = (TextView) headView.findViewById(R.id.tv6);
		tv7 = (TextView) headView.findViewById(R.id.tv7);
		tv8 = (TextView) headView.findViewById(R.id.tv8);
		content = (LinearLayout) headView.findViewById(R.id.content);
		ll_new = (LinearLayout) headView.findViewById(R.id.ll_new);
		// Sizes scale with screen width: at 720 pixels the adapter's cells are 360 by 360, content
		// is 720 * 665 / 720 = 665 high and ll_new 720 * 8 / 72 = 80 high.
		params = new LayoutParams(AppFlag.getPhoneWidth() / 2,
				AppFlag.getPhoneWidth() / 2);
		params1 = new LayoutParams(LayoutParams.FILL_PARENT,
				AppFlag.getPhoneWidth() * 665 / 720);
		params2 = new LayoutParams(LayoutParams.FILL_PARENT,
				AppFlag.getPhoneWidth() * 8 / 72);
		content.setLayoutParams(params1);
		ll_new.setLayoutParams(params2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never leaves this screen: it closes the open sliding menu, or else switches the
			// host tab to "nine"; returning true marks the key as handled.
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				AppFlag.getSlidingMenu().toggle();
			} else {
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * First visible position recorded when scrolling last stopped; onScroll compares against it to
	 * show or hide the top button.
	 */
	int lastNum = 0;

	private final class ScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				lastNum = lv.getFirstVisiblePosition();
				if (lastNum == 0) {
					top.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int lastItemid = lv.getLastVisiblePosition();
			// Shows the toast only once per activity instance, the first time the last row is
			// visible; the header counts in totalItemCount, so with 10 items the toast fires when
			// position 10 is visible.
			if (endFlag && lastItemid + 1 == totalItemCount) {
				endFlag = false;
				Toast.makeText(CategoryActivity.this, "没有更多数据了……",
						Toast.LENGTH_SHORT).show();
			}
			// Moving down past the resting position hides the top button and moving up shows it;
			// with lastNum 5, a first visible position of 8 hides it and 3 shows it.
			if (lv.getFirstVisiblePosition() - lastNum > 0) {
				top.setVisibility(View.GONE);
			} else if (lv.getFirstVisiblePosition() - lastNum < 0) {
				top.setVisibility(View.VISIBLE);
			}
		}

	}

	// 是否还未提示过没有更多数据
	private boolean endFlag = true;

	// 下面2个方法为统计代码。
	@Override
	public void onResume() {
		SharedPreferences preferences = getSharedPreferences("configuration",
				MODE_PRIVATE);
		// Read before super.onResume on every resume, so a token saved on another screen is picked
		// up on return; the click handlers compare it with the default "none".
		access_token = preferences.getString("token", "none");
		super.onResume();
		MobclickAgent.onPageStart("分类界面");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分类界面");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
