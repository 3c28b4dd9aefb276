/*
 * Shows one curated outfit: a header picture plus a list of items fetched for the content_id
 * passed in the starting Intent. onCreate runs four steps in a fixed order. init finds the views
 * and attaches the header, LoadIntentData reads the extras and starts loading the header image,
 * LoadData fetches the item list on a worker thread, and Listener wires the back button. The
 * worker reports back through the handler field, which builds the adapter on the main thread. The
 * progress overlay stays visible from LoadData until one of the handler cases hides it.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.galvelor.nineexpress.adapter.ChoiceListViewCatAdapter;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.dataload.ImageLoader;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.ChoiceCatDataBean;

import java.util.List;

/**
 * 精选搭配点击 列表
 */
public class Match_ChoiceActivity extends Activity {
	
	private ListView lv = null;
	private ChoiceListViewCatAdapter choiceListViewCatAdapter = null;
	private List<ChoiceCatDataBean> choiceCatDataBeans = null;
	/**
	 * Row size passed to the adapter's constructor: full width, and a height of phone width ×
	 * 16/72. A 720 px wide phone gives 720*16/72 = 160 px.
	 */
	private LinearLayout.LayoutParams params = null;
	private ImageView back =null ;
	private RelativeLayout relativeLayoutPB = null;
	private String Url = null;
	
	private DataParsing dataParsing = new DataParsing();
	private View headView;
	private LinearLayout ll;
	private ImageView iv;
	private String pic_url;
	private Bitmap bitmap;
	private ImageLoader imageLoader;
	private LinearLayout.LayoutParams params2;
	private ImageView collect;
	private TextView tv_title ;
	private String title ;
	private String love ;
	private String count_num ;
	private String content_id = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_choice);
		PushAgent.getInstance(getApplicationContext()).onAppStart();//启动友盟推送
		// init must run first, because LoadIntentData draws into iv, which init takes from the
		// header, and LoadData needs the content_id that LoadIntentData reads.
		init() ;
		LoadIntentData() ;
		LoadData() ;
		Listener() ;
	}
	private void init() {
		tv_title = (TextView) findViewById(R.id.title) ;
		back = (ImageView) findViewById(R.id.back) ;
		collect = (ImageView) findViewById(R.id.collect) ;
		lv = (ListView) findViewById(R.id.lv);
		relativeLayoutPB = (RelativeLayout) findViewById(R.id.relativeLayoutPB);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (AppFlag.getPhoneWidth() * 16 / 72));
		
		headView = getLayoutInflater().inflate(R.layout.match_choice_header_2, null) ;
		// The header is attached before any adapter is set, which ListView requires on older
		// Android versions. It then scrolls together with the rows.
		lv.addHeaderView(headView) ;
		ll = (LinearLayout) headView.findViewById(R.id.ll) ;
		iv = (ImageView) headView.findViewById(R.id.iv) ;
	}
	private void LoadIntentData() {
		Intent intent = getIntent() ;
		pic_url = intent.getStringExtra("pic_url") ;
		content_id = intent.getStringExtra("content_id") ;
		love  = intent.getStringExtra("love") ;
		count_num = intent.getStringExtra("count_num") ;
		imageLoader = new ImageLoader(getApplicationContext()) ;
		// The image width is the phone width minus 16/320 of it. For example, 720 - 720*16/320 =
		// 720 - 36 = 684 px.
		int Width = AppFlag.getPhoneWidth() - AppFlag.getPhoneWidth()* 16 / 320 ;  
		
		imageLoader.DisplayImage_choice(pic_url, this, iv, 330, R.drawable.stub,3, Width) ;
	}
	private void LoadData() {
		relativeLayoutPB.setVisibility(View.VISIBLE);
		// A missing content_id extra is concatenated into the query as the literal text null.
		Url = HttpUrl.choice_path + "content_id="+content_id ;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The worker thread writes this field. It is read only on the main thread
					// after HANDLE_CAT_PRODUCT arrives.
					choiceCatDataBeans = dataParsing.getChoiceCatDataBean(Match_ChoiceActivity.this, Url);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CAT_PRODUCT));
				} catch (Exception e) {
					e.printStackTrace();
					// Any Exception from the request or the parsing becomes HANDLE_ERROR, so a
					// failed request still hides the overlay.
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
				}
			}
		}).start();
	}
	
	/**
	 * This Handler is built during construction on the main thread, so handleMessage runs there
	 * and can touch views. HANDLE_ERROR means the request threw. HANDLE_CAT_PRODUCT means it
	 * returned.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:
				relativeLayoutPB.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "当前网络无数据可加载...", Toast.LENGTH_LONG).show();
				break;
			case SomeFlagCode.HANDLE_CAT_PRODUCT:
				// A null result hides the progress overlay and shows the same toast as a failure.
				if (choiceCatDataBeans != null) {
					choiceListViewCatAdapter = new ChoiceListViewCatAdapter(Match_ChoiceActivity.this, choiceCatDataBeans,params);
					lv.setAdapter(choiceListViewCatAdapter);
					relativeLayoutPB.setVisibility(View.GONE);
				} else {
					relativeLayoutPB.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "当前网络无数据可加载...", Toast.LENGTH_LONG).show();
				}
				break; 
			}
		}
	};
	private void Listener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish() ;
			}
		}) ;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics services start page timing here and end it in onPause under the same page
		// name, so the two strings must stay identical.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("精选搭配信息页面");
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("精选搭配信息页面");
		StatService.onPause(this);
	}

}
