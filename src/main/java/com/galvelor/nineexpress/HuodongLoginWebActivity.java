/*
 * Hosts a web page that starts the entry flow and turns a navigation carrying a token into an
 * activity detail screen. onCreate loads either the login page or a no-activity page, depending on
 * two AppFlag switches. Every navigation is intercepted: when the target URL contains "token"
 * after its first character, an app id is appended, an overlay is shown and, after 500 ms, the
 * activity bean is fetched from that URL on a worker thread. The main-thread handler then either
 * stores the bean in AppFlag and opens HuodongDetailsActivity with that URL, or hides the overlay
 * and shows an error.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaltaren.huajiaozhimai.R;
import com.umeng.analytics.MobclickAgent;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.util.AppFlag;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.vo.NewHuodongBean;

/**
 * 描述：全网活动页面
 */
public class HuodongLoginWebActivity extends Activity {
	private ImageView back;
	private ProgressBar progressBar1 = null;
	private WebView myWebView;
	private RelativeLayout rl_item;
	/* data */
	private DataParsing dataParsing = new DataParsing();
	private NewHuodongBean newHuodongBean;
	/**
	 * Url holds the last intercepted URL with the app id appended; it is read by the worker thread
	 * and passed on to the details screen.
	 */
	private String Url = null, ConTinue, openTime, Switch;
	private ProgressBar ll_progressBar1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hudong_web);

		back = (ImageView) findViewById(R.id.back);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		myWebView = (WebView) findViewById(R.id.webview);
		rl_item = (RelativeLayout) findViewById(R.id.rl_item);

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setDrawingCacheEnabled(true);

		myWebView.canGoBackOrForward(10);
		// Both switches must be the exact string "true"; otherwise the no-activity page is shown
		// and the overlay is hidden.
		if ("true".equals(AppFlag.getSwith()) && "true".equals(AppFlag.getConTinue())) {
			myWebView.loadUrl(HttpUrl.login_Path);
		} else {
			myWebView.loadUrl(HttpUrl.noHuodong);
			rl_item.setVisibility(View.GONE);

		}

		progressBar1.setVisibility(View.GONE);
		myWebView.clearHistory();
		Listener();
	}

	private void Listener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		myWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar1.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar1.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// For example, a URL ending in "?token=abc" becomes "?token=abc&app_id=" followed
				// by HttpUrl.fixAppidPath.
				Url = url + "&app_id=" + HttpUrl.fixAppidPath;
				// indexOf returns -1 when "token" is absent, and a match at index 0 is also
				// ignored by the > 0 test.
				if (indexOfToken(Url) > 0) {
					rl_item.setVisibility(View.VISIBLE);
					if ("true".equals(AppFlag.getSwith()) && "true".equals(AppFlag.getConTinue())) {
						disPlay(500);
					} else {
						view.loadUrl(HttpUrl.noHuodong);
						rl_item.setVisibility(View.GONE);
					}
				}
				// Returning true for every URL means the WebView never follows a link itself; URLs
				// without a token simply go nowhere.
				return true;
			}
		});
	}

	/**
	 * @功能: 后台请求
	 */
	private void LoadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					newHuodongBean = dataParsing.getNewHuodongBean(HuodongLoginWebActivity.this, Url);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_PRODUCT));
				} catch (Exception e1) {
					e1.printStackTrace();
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
				}
			}
		}).start();
	}

	/**
	 * @功能: 延迟函数
	 */
	private void disPlay(int time) {
		// Called from a WebViewClient callback on the main thread, so the Handler posts there and
		// LoadData starts after the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				LoadData();
			}
		}, time);
	}

	/**
	 * @功能: 查找"token"在字符串中的位置
	 */
	public int indexOfToken(String string) {
		// 返回token的索引值
		return string.indexOf("token");

	}

	/**
	 * @功能: 监听物理返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed; other keys (volume...) go on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen rather than stepping back through web history.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_ERROR:
			case SomeFlagCode.HANDLE_PRODUCT:
				// Only a bean whose status is "true" opens the details screen. A failed load (HANDLE_ERROR)
				// or another status hides rl_item and says so.
				if (msg.what == SomeFlagCode.HANDLE_PRODUCT && newHuodongBean != null && "true".equals(newHuodongBean.getStatu())) {
					// The bean is stored before the details screen starts, because its onCreate
					// reads the bean from AppFlag.
					AppFlag.setNewHuodongBean(newHuodongBean);
					Intent intent = new Intent(getApplicationContext(), HuodongDetailsActivity.class);
					intent.putExtra("Url", Url);
					startActivity(intent);
					// Finishing removes this page, so back from the details screen does not return
					// to it.
					finish();

				} else {
					rl_item.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "获取活动信息失败，请稍后重试", Toast.LENGTH_LONG).show();
				}

				break;

			default:
				break;
			}
		}

	};

	/**
	 * 友盟统计接入
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
