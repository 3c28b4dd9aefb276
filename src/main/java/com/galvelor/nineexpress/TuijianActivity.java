/*
 * Shows a list of recommended apps that the caller passes as a serializable "list" extra. If no
 * list is passed, an image is shown instead. The back icon and that image both close the screen,
 * and touches on the activity go to a gesture detector built with MyGestureListener.
 */
package com.galvelor.nineexpress;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.TuijianLvAdapter;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.mylistener.MyGestureListener;
import com.galvelor.nineexpress.vo.AppBean;

import java.util.List;

public class TuijianActivity extends BasicActivity {
	private ImageView left_iv = null;
	private ImageView no_tuijian_iv = null;
	private ListView lv = null;
	private List<AppBean> appBeans = null;
	private TuijianLvAdapter tuijianLvAdapter = null;

	private GestureDetector mGestureDetector;
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event that reaches the activity is handed to the detector, and its result
        // decides whether the event counts as handled.
        return mGestureDetector.onTouchEvent(event);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		// init must run before getIntentData, because setLvData uses lv and no_tuijian_iv.
		init();
		getIntentData();
		allListener();
	}

	/**
	 * @category 获取传来的数据
	 */
	private void getIntentData() {
		// The result is null if the extra is missing. An empty but non-null list still gets an
		// adapter and does not show the image.
		appBeans = (List<AppBean>) this.getIntent().getSerializableExtra("list");
		setLvData();
	}

	/**
	 * @category 设置数据
	 */
	private void setLvData() {
		if (null != appBeans) {
			tuijianLvAdapter = new TuijianLvAdapter(TuijianActivity.this,
					appBeans);
			lv.setAdapter(tuijianLvAdapter);
		}else {
			// The image only appears when no list was passed at all.
			no_tuijian_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @category 所有的点击监听
	 */
	private void allListener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TuijianActivity.this.finish();
			}
		});
		// Tapping the no-recommendation image closes the screen, the same as the back icon.
		no_tuijian_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TuijianActivity.this.finish();
			}
		});
	}

	private void init() {
		mGestureDetector = new GestureDetector(this,new MyGestureListener(this));
		left_iv = (ImageView) this.findViewById(R.id.left_iv);
		lv = (ListView) this.findViewById(R.id.lv);
		no_tuijian_iv = (ImageView) this.findViewById(R.id.no_tuijian_iv);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("软件推荐界面"); //统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("软件推荐界面");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
