/*
 * Runs a settings screen whose rows handle going back, clearing both file caches, opening
 * feedback, showing a common-questions web page, and opening an about screen. init finds the rows
 * and sizes the header, then allListener attaches the click handlers, so init must run first. Each
 * action also logs an analytics event under "set" with its own label. Touches on the activity go
 * to a gesture detector built from MyGestureListener.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.cache.FileCache;
import com.galvelor.nineexpress.cache.FileDataCache;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.mylistener.MyGestureListener;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;

public class SetActivity extends BasicActivity {
	private ImageView left_iv = null;
	private GestureDetector mGestureDetector;//手势识别
	private TextView tv_0 = null;
	private TextView tv_1 = null;
	private TextView tv_2 = null;
	private TextView tv_3 = null;
	private TextView tv_4 = null;
	private LinearLayout ll0 = null;
	private LinearLayout.LayoutParams lp = null;
	
	/**将触屏动作转发给手势识别器*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's answer is returned as is, so a touch counts as handled only when the
		// gesture listener reports it. The activity's default touch handling is never reached.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		// allListener attaches to the views that init finds, so this order must be kept.
		init();
		allListener();
	}

	private void allListener() {
		// 顶部返回按钮
				left_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SetActivity.this.finish();
					}
				});
				tv_0.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				//清除缓存
				tv_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(SetActivity.this, "正在清除缓存……", Toast.LENGTH_SHORT).show();
						// Both caches are cleared on the main thread between the two toasts, so
						// the "cleared" toast is queued only after both clear calls return.
						FileDataCache fileDataCache=new FileDataCache(SetActivity.this);
						FileCache fileCache=new FileCache(SetActivity.this);
						fileDataCache.clear();
						fileCache.clear();
						Toast.makeText(SetActivity.this, "缓存已清除！", Toast.LENGTH_SHORT).show();
						MobclickAgent.onEvent(SetActivity.this, "set", "clearCache");
					}
				});
				//意见反馈
				tv_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FeedbackAgent agent = new FeedbackAgent(SetActivity.this);
						 agent.startFeedbackActivity();
						 MobclickAgent.onEvent(SetActivity.this, "set", "feedBack");
					}
				});
				//使用技巧
				tv_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(SetActivity.this,WebActivity.class);
				         // The three extras give WebActivity a flag, a page title and
				         // HttpUrl.problem_path as the address to load.
				         intent.putExtra("flag",SomeFlagCode.WEB_AD);
				         intent.putExtra("titleContent", "常见问题");
				         intent.putExtra("url", HttpUrl.problem_path);
				         startActivity(intent);
				         MobclickAgent.onEvent(SetActivity.this, "set", "tip");
					}
				});
				//关于我们
				tv_4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This row logs its event before navigating, while the other rows log
						// theirs after acting.
						MobclickAgent.onEvent(SetActivity.this, "set", "about");
						Intent intent=new Intent(SetActivity.this,AboutActivity.class);
						SetActivity.this.startActivity(intent);
					}
				});
	}

	private void init() {
		mGestureDetector=new GestureDetector(this, new MyGestureListener(this));
		left_iv = (ImageView) findViewById(R.id.left_iv);
		tv_0=(TextView) findViewById(R.id.tv_0);
		tv_1=(TextView) findViewById(R.id.tv_1);
		tv_2=(TextView) findViewById(R.id.tv_2);
		tv_3=(TextView) findViewById(R.id.tv_3);
		tv_4=(TextView) findViewById(R.id.tv_4);
		ll0=(LinearLayout) findViewById(R.id.ll0);
		// The height is the width times 25/36 in integer arithmetic. For example, a 720-pixel-wide
		// screen gives 720*25/36 = 500.
		lp=new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(), 
				AppFlag.getPhoneWidth()*25/36);
		ll0.setLayoutParams(lp);
	}
		@Override
		public void onResume() {
			super.onResume();
			// This page name pairs with onPageEnd in onPause so the page timing closes.
			MobclickAgent.onPageStart("设置界面"); //统计页面
			MobclickAgent.onResume(this); //统计时长
			
			StatService.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("设置界面");
			MobclickAgent.onPause(this);
			
			StatService.onPause(this);
		}
		
}
