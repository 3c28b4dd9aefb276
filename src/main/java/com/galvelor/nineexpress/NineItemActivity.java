/*
 * Opens the page for the category whose catFlag index is passed in the Intent. It titles the
 * screen from that entry of the DataCenter category list, logs the click, and hosts a NineFragment
 * for the category. getIntentData must run before init, since init and the fragment index catBeans
 * with catFlag, and index 0 hides the search button. Touches that reach the activity go to a
 * GestureDetector built in init.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.dataload.DataCenter;
import com.galvelor.nineexpress.myactivity.BasicFragmentActivity;
import com.galvelor.nineexpress.myfragment.NineFragment;
import com.galvelor.nineexpress.mylistener.MyGestureListener;
import com.galvelor.nineexpress.vo.CatBean;

import java.util.List;

public class NineItemActivity extends BasicFragmentActivity {

	private GestureDetector mGestureDetector;

	// 手势侧滑
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that no child view consumed are passed to the detector, and its return
		// value decides whether they count as handled. mGestureDetector is set in init, so this
		// relies on onCreate having run.
		return mGestureDetector.onTouchEvent(event);
	}

	private NineFragment nineFragment = null;
	private int catFlag = 0;
	private int productFlag = 0;
	private ImageView left_iv = null;// 返回按钮
	private TextView title = null;// 标题头
	private List<CatBean> catBeans = null;// 分类存储数据
	private ImageView right_iv;// 标题头的搜索按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nine_item);

		getIntentData();

		init();
		allListent();

		nineFragment = new NineFragment(catFlag, productFlag,
				catBeans.get(catFlag).getName());
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only on first creation. Otherwise nineFragment is built but never attached.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, nineFragment).commit();
		}
	}

	private void init() {
		// 手势侧滑 简单快捷
		mGestureDetector = new GestureDetector(this, new MyGestureListener(this));
		left_iv = (ImageView) findViewById(R.id.left_iv);
		title = (TextView) findViewById(R.id.title);

		DataCenter dataCenter = new DataCenter();
		catBeans = dataCenter.getNineRightCat();

		// 友盟统计，记录哪些分类被点击了
		MobclickAgent.onEvent(this, "cat", catBeans.get(catFlag).getName());

		title.setText(catBeans.get(catFlag).getName());

		right_iv = (ImageView) findViewById(R.id.right_iv);

		// 当为特例的精选时，隐藏搜索这个按钮
		if (catFlag == 0) {
			right_iv.setVisibility(View.GONE);
		}

	}

	// 搜索按钮与返回按钮的监听
	private void allListent() {
		right_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NineItemActivity.this,
						NewSearchActivity.class);
				// The search screen receives the category name as its key extra.
				intent.putExtra("key", catBeans.get(catFlag).getName());
				startActivity(intent);
			}
		});
		
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getIntentData() {
		// catFlag must be a valid index into the category list, and a missing extra gives 0, the
		// 精选 entry. productFlag becomes 2 for index 0 and 0 for any other index, and is passed to
		// NineFragment.
		catFlag = getIntent().getIntExtra("catFlag", 0);
		if (catFlag == 0) {
			productFlag = 2;
		} else {
			productFlag = 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart("NineItem");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NineItem");
		// onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
