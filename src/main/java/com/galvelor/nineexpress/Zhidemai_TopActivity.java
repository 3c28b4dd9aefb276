/*
 * Hosts a NineFragment for the first category in the right-hand category list. init loads that
 * list from DataCenter and logs an analytics event with the category's name. onCreate then builds
 * the fragment from catFlag, productFlag and that name. It adds the fragment to the container only
 * on a fresh start. The back key closes the sliding menu if it is open, and otherwise switches to
 * the "nine" tab.
 */
package com.galvelor.nineexpress;

import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.dataload.DataCenter;
import com.galvelor.nineexpress.myactivity.BasicFragmentActivity;
import com.galvelor.nineexpress.myfragment.NineFragment;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.vo.CatBean;

import java.util.List;

public class Zhidemai_TopActivity extends BasicFragmentActivity {
	
	private NineFragment nineFragment = null;

	private List<CatBean> catBeans = null; // 右侧栏目
	// 传入碎片的标识符
	private int catFlag = 0;
	/**
	 * Passed unchanged to the NineFragment constructor, together with catFlag.
	 */
	private int productFlag = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhidemai1);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		init();
		// Relies on init having filled catBeans, and reads the entry at index catFlag (0).
		nineFragment = new NineFragment(catFlag, productFlag, catBeans.get(catFlag).getName());
		// After recreation the fragment manager restores the earlier fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, nineFragment).commit();
		}
	}

	private void init() {
		DataCenter dc = new DataCenter();
		this.catBeans = dc.getNineRightCat();
		MobclickAgent.onEvent(Zhidemai_TopActivity.this, "cat", catBeans.get(catFlag).getName());
	}

	/** 监听返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFrag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				// The key is consumed in both branches: an open menu is closed first, and only a
				// second press changes the tab.
				AppFlag.getSlidingMenu().toggle();
			} else {
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");
			}
			isFrag = true;
		} else {
			isFrag = super.onKeyDown(keyCode, event);
		}
		return isFrag;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("值得买top界面"); // 统计页面
		// 百度统计
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("值得买top界面");
		// 百度统计
		StatService.onPause(this);
	}

}
