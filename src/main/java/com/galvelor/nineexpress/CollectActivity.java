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
import com.galvelor.nineexpress.adapter.NineContentListViewAdapter;
import com.galvelor.nineexpress.db.DataHelper;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.mylistener.MyGestureListener;
import com.galvelor.nineexpress.vo.ProductBean;

import java.util.List;

/**
 * Lists the products saved in the local database through DataHelper, or shows an image in place of
 * the list when nothing is returned. The data is read again on every onResume, so the list
 * reflects whatever is currently stored. Touches on the activity are handed to a GestureDetector
 * driven by MyGestureListener.
 */
public class CollectActivity extends BasicActivity {
	private ImageView left_iv=null;
	private ImageView no_collect_iv=null;
	private ListView lv=null;
	private List<ProductBean> productBeans=null;
	private NineContentListViewAdapter nineContentListViewAdapter=null;
	private GestureDetector mGestureDetector;
	/**
	 * 数据库的Dao类
	 */
	private DataHelper dataHelper;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event reaching the activity is handed to the detector, and its result is
		// reported as whether the event was consumed.
		return mGestureDetector.onTouchEvent(event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		
		init();
		allListener();
	}
	/**
	 * Runs from onResume, after init has bound the views. It builds a new DataHelper and a new
	 * adapter on each call.
	 */
	protected void againLoadingData() {
		dataHelper=new DataHelper(CollectActivity.this);
		productBeans = dataHelper.selectAll();
		// Only null shows the empty image. An empty but non-null list shows the ListView with no
		// rows.
		if(productBeans==null){
			no_collect_iv.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}else{
			lv.setVisibility(View.VISIBLE);
			no_collect_iv.setVisibility(View.GONE);
			nineContentListViewAdapter =new NineContentListViewAdapter(CollectActivity.this, productBeans,0);
			lv.setAdapter(nineContentListViewAdapter);
		}
	}

	private void allListener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping the empty-state image also closes the screen.
		no_collect_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		// The detector must exist before the first touch reaches onTouchEvent, and it is created
		// here during onCreate.
		mGestureDetector=new GestureDetector(this, new MyGestureListener(this));
		left_iv=(ImageView)findViewById(R.id.left_iv);
		
		lv=(ListView)findViewById(R.id.lv);
		no_collect_iv=(ImageView)findViewById(R.id.no_collect_iv);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		againLoadingData();
		MobclickAgent.onPageStart("收藏界面");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("收藏界面");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
