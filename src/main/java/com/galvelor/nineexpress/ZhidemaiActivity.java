/*
 * Category browser built on NFViewPager. init pairs eleven tab titles with eleven
 * ValuePurchaseFrag pages and passes both lists, with spacing and colours, to viewpage.init. The
 * left icon and the Back key both act on the sliding menu and tab host that AppFlag holds for the
 * whole app. Back never closes this activity. onResume and onPause bracket the page for analytics.
 */
package com.galvelor.nineexpress;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.myfragment.ValuePurchaseFrag;
import com.galvelor.nineexpress.myview.NFViewPager;
import com.galvelor.nineexpress.util.AppFlag;

import java.util.ArrayList;
import java.util.List;

public class ZhidemaiActivity extends FragmentActivity{
	private List<Fragment> ZDMFragment = new ArrayList<Fragment>();
	private List<String> data = new ArrayList<String>();
	private NFViewPager viewpage;
	private ViewPager vp;
	private ImageView left_iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhidemai);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		init();
		Listener();
		
	}
	
	private void init() {
		left_iv = (ImageView)findViewById(R.id.left_iv);
		viewpage = (NFViewPager)findViewById(R.id.viewpage);
		//初始化数据
		data.add("全部");
		data.add("零食");
		data.add("女装");
		data.add("男装");
		data.add("鞋包");
		data.add("数码");
		data.add("美妆");
		data.add("配饰");
		data.add("家居");
		data.add("母婴");
		data.add("其他");
		//确定碎片个数
		ZDMFragment.add(new ValuePurchaseFrag("0"));
		ZDMFragment.add(new ValuePurchaseFrag("9"));
		ZDMFragment.add(new ValuePurchaseFrag("2"));
		ZDMFragment.add(new ValuePurchaseFrag("3"));
		ZDMFragment.add(new ValuePurchaseFrag("6"));
		ZDMFragment.add(new ValuePurchaseFrag("1"));
		ZDMFragment.add(new ValuePurchaseFrag("8"));
		ZDMFragment.add(new ValuePurchaseFrag("7"));
		ZDMFragment.add(new ValuePurchaseFrag("4"));
		ZDMFragment.add(new ValuePurchaseFrag("5"));
		ZDMFragment.add(new ValuePurchaseFrag("10"));
		
		
		DisplayMetrics dm=new DisplayMetrics();
		
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);


		
		// Sizes come from the screen dimensions that WelcomeActivity stored in AppFlag, using
		// integer maths. A 1080-pixel width gives 1080*3/100 = 32. A 1920-pixel height gives
		// (int)(1.5*1920/200) = (int)14.4 = 14.
		viewpage.init(5001, data, ZDMFragment, 
				getSupportFragmentManager(),
				2,AppFlag.screenwidth*3/100,AppFlag.screenwidth*3/100,
				(int)(1.5*AppFlag.screenheight/200),(int)(1.5*AppFlag.screenheight/200), 
				Color.rgb(222, 241, 253),this.getResources().getColor(R.color.main_color) , 
				Color.rgb(102, 102, 102),this.getResources().getColor(R.color.main_color),16 );
		vp = viewpage.getViewPager();
	}
	
	private void Listener(){
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggling opens the shared menu when it is closed and closes it when it is open.
				AppFlag.getSlidingMenu().toggle();
				MobclickAgent.onEvent(ZhidemaiActivity.this, "button_click", "九块九主页左上按钮");
			}
		});
	}
 
	/**
	 * 监听Android设备的返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		// Back is always consumed. An open menu is closed; otherwise the home tab is selected by
		// checking its radio button and switching the tab host by the "nine" tag, so both show the
		// home tab. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果侧滑菜单处于打开状态
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				// 关闭侧滑菜单
				AppFlag.getSlidingMenu().toggle();
			} else {
				// 首页
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");

			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 友盟页面统计：页面开始
		 */
		MobclickAgent.onPageStart("值得买界面");
		MobclickAgent.onResume(this);
		/**
		 * 百度统计
		 */
		StatService.onResume(this);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 友盟页面统计：页面结束
		 */
		MobclickAgent.onPageEnd("值得买界面");
		MobclickAgent.onPause(this);
		/**
		 * 百度统计
		 */
		StatService.onPause(this);
	}
	
	

}
