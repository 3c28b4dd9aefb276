/*
 * Builds the side panel: it sizes its blocks from the screen width reported by AppFlag, and wires
 * entry points to search, settings, the me tab, a recharge web page and eleven category lists. It
 * also shows or hides one button based on a flag fetched in the background. Layout sizing happens
 * in onCreateView; the listeners and the fetch start in onActivityCreated, after every view field
 * is set. The fetch writes dianleFlag on a worker thread, and the handler applies it to the
 * button's visibility.
 */
package com.galvelor.nineexpress.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.NewSearchActivity;
import com.galvelor.nineexpress.NineItemActivity;
import com.galvelor.nineexpress.SetActivity;
import com.galvelor.nineexpress.WebActivity;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myhelper.UserInfoSPHelper;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;

import java.util.ArrayList;
import java.util.List;

public class TabbarRightFragment extends Fragment {

	private TextView tv_me, tv_set;
	private TextView tv0 = null;// 搜索
	private TextView tv1 = null;
	private TextView tv13 = null;// 手机充值
	private List<TextView> textViews = null;// 分类入口
	private LinearLayout ll = null;
	private LinearLayout dianle_ll = null;// 点乐部分的linearlayout
	private LinearLayout.LayoutParams lp = null;
	private LinearLayout.LayoutParams lp0 = null;
	private LinearLayout.LayoutParams lp1 = null;
	private LinearLayout.LayoutParams lp2 = null;
	private LinearLayout.LayoutParams lp_fin = null;

	/**
	 * Defaults only; onCreateView overwrites both from the screen width.
	 */
	private int imageWidth0 = 170;
	private int imageWidth1 = 170;
	private LinearLayout ll_fin;

	private ImageView dianle_bu = null;
	private int styleFlag = 0;
	private UserInfoSPHelper userInfoSPHelper = new UserInfoSPHelper();
	/**
	 * Written by the worker in initDianleBu and read by the handler when HANDLE_PRODUCT arrives.
	 * It stays false until then.
	 */
	private Boolean dianleFlag = false;
	private DataParsing dataParsing = new DataParsing();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_tabbar_right, null);

		tv0 = (TextView) view.findViewById(R.id.tv0);
		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv13 = (TextView) view.findViewById(R.id.tv13);
		tv_me = (TextView) view.findViewById(R.id.tv_me);
		tv_set = (TextView) view.findViewById(R.id.tv_set);

		ll = (LinearLayout) view.findViewById(R.id.ll);
		ll_fin = (LinearLayout) view.findViewById(R.id.ll_fin);
		// Example at a 720-pixel width: 540 by 640.
		lp = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 3 / 4,
				AppFlag.getPhoneWidth() * 8 / 9);
		ll.setLayoutParams(lp);

		// The order of this list is the category index: tv2 is sent as catFlag 0 and tv12 as
		// catFlag 10.
		textViews = new ArrayList<TextView>();
		textViews.add((TextView) view.findViewById(R.id.tv2));
		textViews.add((TextView) view.findViewById(R.id.tv3));
		textViews.add((TextView) view.findViewById(R.id.tv4));
		textViews.add((TextView) view.findViewById(R.id.tv5));
		textViews.add((TextView) view.findViewById(R.id.tv6));
		textViews.add((TextView) view.findViewById(R.id.tv7));
		textViews.add((TextView) view.findViewById(R.id.tv8));
		textViews.add((TextView) view.findViewById(R.id.tv9));
		textViews.add((TextView) view.findViewById(R.id.tv10));
		textViews.add((TextView) view.findViewById(R.id.tv11));
		textViews.add((TextView) view.findViewById(R.id.tv12));

		dianle_ll = (LinearLayout) view.findViewById(R.id.dianle_ll);
		dianle_bu = (ImageView) view.findViewById(R.id.dianle_bu);
		// At 720 pixels wide this strip is 540 by 160, a quarter of the height of ll.
		lp2 = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 3 / 4,
				AppFlag.getPhoneWidth() * 2 / 9);
		dianle_ll.setLayoutParams(lp2);

		// At 720 pixels wide, imageWidth0 = 340 and imageWidth1 = 270 - 25 = 245. Integer division
		// truncates before the subtraction.
		imageWidth0 = AppFlag.getPhoneWidth() / 2 - 20;
		imageWidth1 = AppFlag.getPhoneWidth() * 3 / 8 - 25;
		lp0 = new LinearLayout.LayoutParams(imageWidth0, imageWidth0);
		lp1 = new LinearLayout.LayoutParams(imageWidth1, imageWidth1);

		// Keeps a 402:100 aspect ratio scaled to the width: 720 pixels gives 402 by 100, and 1080
		// gives 603 by 150.
		lp_fin = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 402
				/ 720, AppFlag.getPhoneWidth() * 100 / 720);
		ll_fin.setLayoutParams(lp_fin);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both calls touch views found in onCreateView, which runs before onActivityCreated.
		allListener();
		initDianleBu();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Fetches off the main thread. The result reaches the UI only through the handler, with
	 * HANDLE_PRODUCT on success and HANDLE_ERROR on failure.
	 */
	private void initDianleBu() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					dianleFlag = dataParsing
							.getJifengqiang(getActivity());
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void allListener() {
		dianle_bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		tv_set.setOnClickListener(new View.OnClickListener() {// 设置

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SetActivity.class);
						startActivity(intent);
					}
				});

		tv_me.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens or closes the sliding menu, then selects the me radio button and switches
				// the tab host to the tab tagged "me".
				AppFlag.getSlidingMenu().toggle();
				AppFlag.getRadioGroup().check(R.id.radio_me);
				AppFlag.getTabHost().setCurrentTabByTag("me");

			}
		});

		tv0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//搜索
				startActivity(new Intent(getActivity(), NewSearchActivity.class));
			}
		});
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		tv13.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The web page gets the extras flag WEB_AD, a title, the recharge URL and a
				// statistics label.
				Intent i = new Intent(getActivity(), WebActivity.class);
				i.putExtra("flag", SomeFlagCode.WEB_AD);
				i.putExtra("titleContent", "手机充值");
				i.putExtra("url", HttpUrl.me_chongzhi);
				i.putExtra("actStats", "手机充值");
				startActivity(i);
				// Logged as a "cat" event with the same label passed as actStats.
				MobclickAgent.onEvent(getActivity(), "cat", "手机充值");
			}
		});

		
		// 各种分类的连接
		for (int i = 0, len = textViews.size(); i < len; i++) {
			// Copied into a final local so each anonymous listener keeps its own index rather than
			// the loop variable.
			final int index = i;
			textViews.get(index).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							NineItemActivity.class);
					intent.putExtra("catFlag", index);// 分类序号
					startActivity(intent);

				}
			});
		}
	}

	/**
	 * Both outcomes only change the visibility of dianle_bu; a failed fetch hides it just as a
	 * false flag does.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:// 加载失败
				dianle_bu.setVisibility(View.GONE);
				break;
			case SomeFlagCode.HANDLE_PRODUCT:
				if (dianleFlag) {
					dianle_bu.setVisibility(View.VISIBLE);
				} else {
					dianle_bu.setVisibility(View.GONE);
				}
				break;

			}
		}
	};
}
