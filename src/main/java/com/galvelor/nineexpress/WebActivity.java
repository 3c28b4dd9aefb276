/*
 * Opens a page in an in-app WebView with a title bar and an optional collect button. onCreate
 * finds the views, then reads the extras, then sets the listeners, and loads the url last so the
 * title and button state are already set. The collect button writes the passed ProductBean to the
 * local database through DataHelper and then ignores further taps for this instance through
 * collected.
 */
package com.galvelor.nineexpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.db.DataHelper;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.vo.ProductBean;

/**
 * Shows the page of the "url" extra under the "titleContent" title. Links open in the same view.
 * Starters also send "flag", and some "rp_type", "shareImg", "actStats" and "adb"; any of them may
 * be missing. When a "bean" (ProductBean) comes along, the collect button saves it once to the
 * local database; without one the button is hidden.
 */
public class WebActivity extends BasicActivity {
	private ImageView left_iv = null;
	private ImageView collect = null;
	private TextView title = null;
	private WebView webView = null;

	private String url = null;
	private String titleContent = null;
	private ProductBean bean = null;
	/** Set once the bean has been saved, so a second tap does not save it again. */
	private boolean collected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		init();
		// Must follow init, since it writes to title and collect, which init looks up.
		getIntentData();
		allListener();
		// Without a url extra the WebView is left empty.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	private void init() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		collect = (ImageView) findViewById(R.id.collect);
		title = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript and DOM storage apply to every page this view loads, including those reached
		// by following links.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Every link is loaded in this same view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void getIntentData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		titleContent = intent.getStringExtra("titleContent");
		// Null when no bean extra was sent, which is the case for the login, account and most list
		// screens.
		bean = (ProductBean) intent.getSerializableExtra("bean");
		title.setText(titleContent);
		// GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
		collect.setVisibility(bean != null ? View.VISIBLE : View.GONE);
	}

	private void allListener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		});
		// 收藏
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// collected belongs to this instance only, so a new WebActivity opened for the
				// same product starts uncollected.
				if (bean == null || collected) {
					return;
				}
				// The insert runs inside the click on the main thread; the icon and toast change
				// only after it returns.
				new DataHelper(WebActivity.this).insert(bean);
				collected = true;
				collect.setImageResource(R.drawable.web_collected);
				Toast.makeText(WebActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
