/*
 * Shows a list of team items for the category passed in as type and opens a web page for the
 * tapped item. LoadData shows the progress overlay, fetches from HttpUrl.teamshop_path plus type
 * on a new thread and stores the result in teamBeans. It then posts to handler, which installs a
 * new adapter or shows the empty view. The adapter receives params, which sizes images to the full
 * screen width at a 320:180 ratio. Item clicks read the same teamBeans list, so they depend on the
 * most recent load that succeeded.
 */
package com.galvelor.nineexpress.myfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.WorthBuyWebview;
import com.galvelor.nineexpress.adapter.TeamContentListAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myview.MyListView;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.util.SomeUtil;
import com.galvelor.nineexpress.vo.TeamBean;

import java.util.List;

@SuppressLint("ValidFragment")
public class WorthListFrg extends Fragment {

	private MyListView lv;
	private ImageView top;
	private ImageView left_iv;
	private RelativeLayout relativeLayoutPB;
	private RelativeLayout no_products;// 没有商品界面
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Built in onCreateView before LoadData runs, so it is set by the time the handler builds the
	 * adapter.
	 */
	private LinearLayout.LayoutParams params;
	/**
	 * Shared by the loader thread, the handler and the item click listener. It is null until a
	 * fetch returns without throwing.
	 */
	private List<TeamBean> teamBeans;
	private TeamContentListAdapter teamContentListAdapter = null;
	private String type;
	private String url = null;

	public WorthListFrg(String type) {
		this.type = type;
	}
	
	/**
	 * Runs on the main thread. HANDLE_PRODUCT is sent even when the list comes back empty; a
	 * failed load (HANDLE_ERROR) leaves teamBeans as the last load left it and is shown the same
	 * way.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:
			case SomeFlagCode.HANDLE_PRODUCT:
				if (teamBeans != null && teamBeans.size() != 0) {
					teamContentListAdapter = new TeamContentListAdapter(getActivity(), teamBeans,
							params);
					lv.setAdapter(teamContentListAdapter);
				} else {
					no_products.setVisibility(View.VISIBLE);
				}
				relativeLayoutPB.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_worthlist, container, false);
		
		top = (ImageView) view.findViewById(R.id.top);
		lv = (MyListView) view.findViewById(R.id.mylv);
		lv.setTopView(top);
		relativeLayoutPB = (RelativeLayout) view.findViewById(R.id.relativeLayoutPB);
		no_products = (RelativeLayout) view.findViewById(R.id.no_products);
		
		// The multiplication happens before the integer division. A width of 1080 gives 1080*180 =
		// 194400, and 194400/320 = 607, the fraction being dropped.
		params = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(),AppFlag.getPhoneWidth() * 180 / 320);
		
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
		//列表
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// List positions are one ahead of teamBeans indexes, so position pos maps to
				// teamBeans.get(pos-1). Position 1 opens the first item.
				Intent i=new Intent(getActivity(),WorthBuyWebview.class);
				Bundle bundle = new Bundle();
				// The id and the percent-encoded title are appended as query parameters. The title is
				// also passed on its own for the next screen.
				bundle.putString("url", "http://deals.example/lws/team/index.php?control=tianmao&model=get_sec_ten_two_view"
										+"&id="+teamBeans.get(pos-1).getTopicContentId()
										+"&title="+SomeUtil.toUtf8String(teamBeans.get(pos-1).getTitle()));
				// Unlike the title in the URL, this copy is passed unencoded, for display.
				bundle.putString("title", teamBeans.get(pos-1).getTitle());
				i.putExtras(bundle);
				getActivity().startActivity(i);
			}
		});
		return view;
	}
	
	private void LoadData(){
		relativeLayoutPB.setVisibility(View.VISIBLE);
		no_products.setVisibility(View.GONE);
		// For example, a type of "2" produces teamshop_path followed directly by "2".
		url = HttpUrl.teamshop_path + type;
		// 子线程加载数据
		new Thread(new Runnable() {
			public void run() {
				try {
					// This takes the activity first and the URL second, the reverse of
					// getProductBean's order.
					teamBeans = dataParsing.getTeamBean(getActivity(),url);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
					
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

}
