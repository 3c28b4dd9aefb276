/*
 * Shows one web page given by the launching intent, under a title bar whose back icon closes the
 * screen. JavaScript, DOM storage and an 8 MB app cache in a private directory are switched on.
 * The hardware Back key first walks the WebView's own history. Every link the page follows is
 * handed to a new WebActivity instead of loading here.
 */
package com.galvelor.nineexpress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.util.SomeFlagCode;

public class WorthBuyWebview extends Activity {
	private WebView wvWeb;
	private TextView title;
	private ImageView back;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worthbuy_webview);

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		wvWeb = (WebView) findViewById(R.id.wvWeb);

		// listener
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The launching intent must carry extras with "title" and "url". With no extras at all,
		// getExtras() returns null and this line throws.
		title.setText(getIntent().getExtras().getString("title"));
		wvWeb.loadUrl(getIntent().getExtras().getString("url"));
		wvWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 加载webview
		WebSettings webSettings = wvWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Below 4.2 a page's script reaches every public method of the object, and through it Java.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wvWeb.addJavascriptInterface("", "handler");
		}
		webSettings.setAllowFileAccess(false);
		webSettings.setDisplayZoomControls(true);
		// Content Loaded
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 打开缓存功能模式
		// enable navigator.onLine
		webSettings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// getDir creates the directory if needed and adds the "app_" prefix, so the cache lives in
		// the app's private data as app_cache.
		String appCacheDir = this.getDir("cache", Context.MODE_PRIVATE)
				.getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		wvWeb.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only when the WebView went back a page. Otherwise Back falls
				// through to the activity's default handling, which closes the screen.
				boolean state = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (wvWeb.canGoBack()) {
						wvWeb.goBack();
						state = true;
					}
				}
				return state;
			}
		});

		wvWeb.setWebViewClient(new WebViewClient() {
			// Returning true stops the load in this view. Each link opens a new WebActivity with
			// flag WEB_TAOBAO and an empty title, while the first loadUrl is not routed through here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent mIntent = new Intent(WorthBuyWebview.this,
						WebActivity.class);
				mIntent.putExtra("flag", SomeFlagCode.WEB_TAOBAO);
				mIntent.putExtra("titleContent", "");
				mIntent.putExtra("url", url);
				startActivity(mIntent);
				return true;
			}
		});
	}
}
