/*
 * Shows one category's subcategories as swipeable pages, rebuilt from the extras CategoryActivity
 * puts on its intent. init reads itemcount, then the toubu and typecode extras for each index, and
 * hands the titles and fragments to NFViewPager together with sizes derived from the screen.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.myfragment.CategoryInfoFrg;
import com.galvelor.nineexpress.myview.NFViewPager;
import com.galvelor.nineexpress.util.AppFlag;

import java.util.ArrayList;
import java.util.List;

public class CategoryCatActivity extends FragmentActivity {
	private ImageView back;
	private TextView name;
	private List<String> data = new ArrayList<String>();
	private List<Fragment> mCateFragments = new ArrayList<Fragment>();
	private NFViewPager viewpage;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_cat);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		init();
		Listener();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.left_iv);
		name = (TextView) findViewById(R.id.title);
		viewpage = (NFViewPager) findViewById(R.id.viewpage);
		Intent intent = getIntent();
		int itemcount = intent.getIntExtra("itemcount", 0);
		String titleText = intent.getStringExtra("title");
		name.setText(titleText);
		// Titles and fragments are added in the same order, so tab i shows the fragment for code
		// i; an itemcount of 0, including a missing extra, leaves both lists empty.
		for (int i = 0; i < itemcount; i++) {
			data.add(intent.getStringExtra("toubu" + i));
			mCateFragments.add(new CategoryInfoFrg(intent
					.getStringExtra("typecode" + i)));
		}
		// On a 1080 by 1920 screen the two width-based values are 1080 * 3 / 100 = 32 and the two
		// height-based ones 1.5 * 1920 / 200 = 14.4, truncated to 14.
		viewpage.init(5001, data, mCateFragments, getSupportFragmentManager(),
				2, AppFlag.screenwidth * 3 / 100, AppFlag.screenwidth * 3 / 100,
				(int) (1.5 * AppFlag.screenheight / 200),
				(int) (1.5 * AppFlag.screenheight / 200),
				Color.rgb(222, 241, 253), getResources().getColor(
						R.color.main_color), Color.rgb(102, 102, 102),
				getResources().getColor(R.color.main_color), 16);
		vp = viewpage.getViewPager();
	}

	private void Listener() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("分类界面");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分类界面");
		StatService.onPause(this);
	}
}
