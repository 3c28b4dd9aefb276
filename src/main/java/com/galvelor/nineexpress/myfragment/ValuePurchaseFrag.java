/*
 * Shows a scrolling list of products for the category passed in as type. onCreateView finds the
 * views and calls LoadData, which shows the progress overlay and fetches the list on a new thread.
 * That thread stores the result in productBeans and posts a message to handler. On the main
 * thread, handler then either installs a fresh adapter or shows the empty view, and hides the
 * overlay. Pull-to-refresh waits two seconds in an AsyncTask and then repeats LoadData.
 */
package com.galvelor.nineexpress.myfragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.adapter.NineContentListViewAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myview.MyListView;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

@SuppressLint("ValidFragment")
public class ValuePurchaseFrag extends Fragment {

	private MyListView lv;
	private ImageView top;
	private RelativeLayout relativeLayoutPB;
	private RelativeLayout no_products;// 没有商品界面
	private LinearLayout.LayoutParams params;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Written by the loader thread and read by handler on the main thread. It stays null until the
	 * first fetch that returns without throwing.
	 */
	private List<ProductBean> productBeans = null;
	private NineContentListViewAdapter nineContentListViewAdapter = null;
	/**
	 * Appended as-is to HttpUrl.value_path to form the request URL.
	 */
	private String type;
	private String url = null;

	public ValuePurchaseFrag(String type) {
		this.type = type;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failed load (HANDLE_ERROR) leaves productBeans as the last load left it, and is
			// shown the same way.
			case SomeFlagCode.HANDLE_ERROR:
			case SomeFlagCode.HANDLE_PRODUCT:
				// A null or empty list reveals no_products. Otherwise a new adapter is built on
				// every load, replacing the previous one.
				if (productBeans != null && productBeans.size() != 0) {
					nineContentListViewAdapter = new NineContentListViewAdapter(
							getActivity(), productBeans, 0);
					lv.setAdapter(nineContentListViewAdapter);
				} else {
					no_products.setVisibility(View.VISIBLE);
				}
				// The overlay is hidden in both branches, so every load ends with it gone.
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_generallist, container, false);
		
		top = (ImageView) view.findViewById(R.id.top);
		lv = (MyListView) view.findViewById(R.id.mylv);
		lv.setTopView(top);
		relativeLayoutPB = (RelativeLayout) view.findViewById(R.id.relativeLayoutPB);
		no_products = (RelativeLayout) view.findViewById(R.id.no_products);
		
		params = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() / 2,
				AppFlag.getPhoneWidth() / 2);
		
		// Must run after the findViewById calls, because LoadData sets the visibility of
		// relativeLayoutPB and no_products.
		LoadData();		//加载数据

		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv.setSelection(1);
			}
		});
		
		//list的刷新监听器
		lv.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// doInBackground only sleeps 2000 ms off the main thread, and onPostExecute runs
				// back on it. onRefreshComplete is therefore called as soon as the new fetch
				// starts, not when its data arrives.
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
						LoadData();		//加载数据
						lv.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});

		return view;
	}
	
	private void LoadData(){
		relativeLayoutPB.setVisibility(View.VISIBLE);
		no_products.setVisibility(View.GONE);
		// For example, a type of "5" produces value_path followed directly by "5", with no
		// separator added.
		url = HttpUrl.value_path+type;
		// 子线程加载数据
		new Thread(new Runnable() {
			public void run() {
				try {
					// Any exception from getProductBean skips the assignment, so the handler
					// receives HANDLE_ERROR and the previous list is kept.
					productBeans = dataParsing.getProductBean(url,getActivity());
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

}
