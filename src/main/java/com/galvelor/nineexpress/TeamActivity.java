/*
 * Shows nine product list pages in an NFViewPager under a row of titles, with a button that
 * toggles the app's shared sliding menu. The back key never leaves this screen: it closes the
 * menu, or else returns the host to the "nine" tab. Page views are reported to two analytics
 * services in onResume and onPause.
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
import com.galvelor.nineexpress.myfragment.WorthListFrg;
import com.galvelor.nineexpress.myview.NFViewPager;
import com.galvelor.nineexpress.util.AppFlag;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends FragmentActivity{
	/**
	 * Parallel lists. Entry i of `data` is the title for fragment i, so both must keep the same
	 * order and length (nine each).
	 */
	private List<Fragment> ZDMFragment = new ArrayList<Fragment>();
	private List<String> data = new ArrayList<String>();
	private NFViewPager viewpage;
	private ViewPager vp;
	private ImageView left_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		init();
		Listener();
	}

	private void init() {
		left_iv = (ImageView) this
				.findViewById(R.id.left_iv);
		viewpage = (NFViewPager) this.findViewById(R.id.viewpage);
		data.add("最新上架");
		data.add("臭美妞");
		data.add("生活家");
		data.add("骚包男");
		data.add("吃不胖");
		data.add("魔法镜");
		data.add("爱运动");
		data.add("熊孩子");
		data.add("数码控");

		// Each list fragment gets its own code string, and the order of the calls must follow the
		// titles above.
		ZDMFragment.add(new WorthListFrg("-1"));
		ZDMFragment.add(new WorthListFrg("5"));
		ZDMFragment.add(new WorthListFrg("2"));
		ZDMFragment.add(new WorthListFrg("4"));
		ZDMFragment.add(new WorthListFrg("3"));
		ZDMFragment.add(new WorthListFrg("7"));
		ZDMFragment.add(new WorthListFrg("6"));
		ZDMFragment.add(new WorthListFrg("8"));
		ZDMFragment.add(new WorthListFrg("1"));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The size arguments scale with the screen, e.g. 3 * 1080 / 100 = 32 for a 1080 width, and
		// 1.5 * 1920 / 200 = 14.4, truncated to 14, for a 1920 height.
		viewpage.init(5001, data, ZDMFragment,
				getSupportFragmentManager(), 2,
				((3*AppFlag.screenwidth)/100),((3*AppFlag.screenwidth)/100),
				(int)(1.5 * AppFlag.screenheight / 200.0),
				(int)(1.5 * AppFlag.screenheight / 200.0),
				Color.rgb(222, 241, 253),
				this.getResources().getColor(R.color.main_color),
				Color.rgb(102, 102, 102), this.getResources().getColor(R.color.main_color),
				16);
		vp = viewpage.getViewPager();
	}

	private void Listener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFlag.getSlidingMenu().toggle();
				MobclickAgent.onEvent(TeamActivity.this, "button_click",
						"九块九主页左上按钮");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. checking radio_nine also fires the host's change listener,
		// which switches to "nine" and logs a tab event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppFlag.getSlidingMenu().isMenuShowing()) {
				AppFlag.getSlidingMenu().toggle();
			} else {
				AppFlag.getRadioGroup().check(R.id.radio_nine);
				AppFlag.getTabHost().setCurrentTabByTag("nine");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("团购界面"); //统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("团购界面");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
