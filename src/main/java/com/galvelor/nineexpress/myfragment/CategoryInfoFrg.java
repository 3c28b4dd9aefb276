/*
 * Shows one category's list. onCreateView binds the views and calls LoadData, which shows the
 * progress panel and starts a thread running runnableData. That thread stores the fetched list in
 * categoryTeamBeans and posts a message. The handler then installs the adapter or shows the empty
 * view. Pull to refresh waits two seconds and calls LoadData again. ScrollListener hides or shows
 * the back-to-top button by the direction of scrolling.
 */
package com.galvelor.nineexpress.myfragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.adapter.CategoryInfoListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myview.MyListView;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.TeamCatBean;

import java.util.List;

/**
 * The constructor argument, kept in the fragment's arguments so that a re-created fragment has it
 * too, is appended to HttpUrl.cateinfo_path to build the request URL.
 */
public class CategoryInfoFrg extends Fragment {
	
	private String type;
	// 系统重建时使用的无参构造函数
	public CategoryInfoFrg() {
	}

	public CategoryInfoFrg(String type) {
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}
	
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Written on the worker thread and read by the handler only after HANDLE_PRODUCT arrives; a
	 * null list is shown as the empty view.
	 */
	private List<TeamCatBean> categoryTeamBeans;
	private CategoryInfoListViewAdapter categoryInfoListViewAdapter = null;
	private ImageView top;
	private MyListView lv;
	private RelativeLayout relativeLayoutPB,no_products;
	/**
	 * Square item size of half the screen width, e.g. 720 px gives 360 by 360, handed to each new
	 * adapter.
	 */
	private LinearLayout.LayoutParams params;
	private String url = null;
		/**
		 * This handler runs handleMessage on the thread that created the fragment. On HANDLE_ERROR
		 * the loading panel gives way to the empty view, as for a null list.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 页面已离开（返回或重建）时，迟到的结果不再使用
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case SomeFlagCode.HANDLE_ERROR: // 没有获取的数据
					no_products.setVisibility(View.VISIBLE);
					relativeLayoutPB.setVisibility(View.GONE);
					break;
				case SomeFlagCode.HANDLE_PRODUCT://成功的获取数据
					if (categoryTeamBeans != null) {
						categoryInfoListViewAdapter = new CategoryInfoListViewAdapter(
								getActivity(), categoryTeamBeans,
								params);
						// 刷新填充数据
						lv.setAdapter(categoryInfoListViewAdapter);
						relativeLayoutPB.setVisibility(View.GONE);
						lv.setOnScrollListener(new ScrollListener());
					}else{
						no_products.setVisibility(View.VISIBLE);
					}
					relativeLayoutPB.setVisibility(View.GONE);
					break;
				}

			}
		};
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view=inflater.inflate(R.layout.frg_generallist, container,false);
			// Needs the arguments Bundle: with the no-arg constructor and no setArguments,
			// getArguments() is null and this line throws.
			type=getArguments().getString("type");
			top=(ImageView) view.findViewById(R.id.top);
			lv = (MyListView) view.findViewById(R.id.mylv);
			lv.setTopView(top);
			relativeLayoutPB=(RelativeLayout) view.findViewById(R.id.relativeLayoutPB);
			no_products=(RelativeLayout)view.findViewById(R.id.no_products);
			params = new LinearLayout.LayoutParams(
					AppFlag.getPhoneWidth() / 2, AppFlag.getPhoneWidth() / 2);
			//获取数据
			LoadData();
			//滑动到顶部
			top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lv.setSelection(1);
					//并没有隐藏图标，因为有没有对listview进行滑动操作
				}
			});
			

			//listview刷新监听
			lv.setonRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// 异步任务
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
			return view;
		}

		
		
		//加载分类数据
		Runnable runnableData = new Runnable() {

			// Runs on a worker thread. It only stores the list and posts a message, leaving view
			// changes to the handler. Any exception reports HANDLE_ERROR.
			public void run() {
				try {
					categoryTeamBeans = dataParsing.getCategoryInfoBeans(getActivity(), url);
					// Posted only after the assignment, so the handler reads the new list.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}

			}
		};

		/**
		 * Touches views, so it must run on the UI thread. Each call starts a new thread, and
		 * overlapping loads each post their own message.
		 */
		private void LoadData() {
			relativeLayoutPB.setVisibility(View.VISIBLE);
			no_products.setVisibility(View.GONE);
			// E.g. type "3" gives HttpUrl.cateinfo_path + "3", read by the runnable once the
			// thread starts.
			url = HttpUrl.cateinfo_path + type;
			new Thread(runnableData).start();

		}

		/**
		 * First visible position saved at the last idle scroll state, the reference point for
		 * onScroll.
		 */
		int lastNum = 0;
		private boolean endFlag = true;

		// scrolllistener
		private final class ScrollListener implements AbsListView.OnScrollListener {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once scrolling stops at position 0, the button is hidden.
				if (scrollState == SCROLL_STATE_IDLE) {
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
				// Positions start at zero, e.g. 20 rows make the last index 19. The flag turns
				// false the first time the last row is visible, and nothing here sets it back to
				// true.
				if (endFlag && (lastItemid + 1) == totalItemCount) {
					endFlag = false;
				}
				// Compared with the last idle position: lastNum 5 and first visible 8 hides the
				// button, 3 shows it, and 5 leaves it unchanged.
				if (lv.getFirstVisiblePosition() - lastNum > 0) {
					top.setVisibility(View.GONE);// 隐藏
				} else if (lv.getFirstVisiblePosition() - lastNum < 0) {
					top.setVisibility(View.VISIBLE);
				}
			}
		}

	
		
}
