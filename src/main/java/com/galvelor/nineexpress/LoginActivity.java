/*
 * Takes a phone number and password, sends them as query parameters to the login path on a worker
 * thread, and handles the outcome on the main thread through handler. The worker stores its result
 * in loginBean before posting HANDLE_LOGIN, so handleMessage reads a bean the worker has finished
 * writing. A status of "1" saves the token and, when a url extra came in, opens that page with the
 * token added before this screen closes; any other status shows the server's reason, and a null
 * bean or an exception shows the poor-network message.
 */
package com.galvelor.nineexpress;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.dataload.DataParsing;
import com.galvelor.nineexpress.myactivity.BasicActivity;
import com.galvelor.nineexpress.util.HttpUrl;
import com.galvelor.nineexpress.util.SomeFlagCode;
import com.galvelor.nineexpress.util.SomeUtil;
import com.galvelor.nineexpress.vo.LoginBean;

/**
 * Login with phone and password. On success the token is stored in prefs "configuration", key
 * "token" (where CategoryActivity and CategoryContentListViewAdapter read it), and the page of the
 * "url" extra opens in WebActivity with the token added. Starters also send "isweb" (always 0).
 */
public class LoginActivity extends BasicActivity {
	private ImageView left_iv = null;
	private EditText login_phone = null;
	private EditText login_password = null;
	private TextView login_commit = null;

	private DataParsing dataParsing = new DataParsing();
	private LoginBean loginBean = null;
	/** The page to open after a successful login, without the token. */
	private String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		url = getIntent().getStringExtra("url");
		init();
		allListener();
	}

	private void init() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		login_commit = (TextView) findViewById(R.id.login_commit);
	}

	private void allListener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		// 登录
		login_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = login_phone.getText().toString().trim();
				String pwd = login_password.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty and
				// no request is sent.
				if (phone.length() == 0 || pwd.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Each value goes through SomeUtil.toUtf8String before it is put in the query
				// string; the whole path is built here and handed to login.
				login(HttpUrl.login_path + "?phone=" + SomeUtil.toUtf8String(phone) + "&password="
						+ SomeUtil.toUtf8String(pwd));
			}
		});
	}

	/** Sends the login request off the main thread; the result reaches the views through handler. */
	private void login(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					loginBean = dataParsing.getLoginBean(LoginActivity.this, path);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_LOGIN));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main looper; the worker only posts messages, and all view and prefs work happens in
	 * handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_LOGIN:
				// A null bean means getLoginBean returned nothing, and it is treated the same as a
				// network failure.
				if (loginBean == null) {
					displayPoorNet();
				} else if ("1".equals(loginBean.getStatus())) {
					String token = loginBean.getRp_access_token();
					SharedPreferences preferences = getSharedPreferences("configuration",
							Context.MODE_PRIVATE);
					// commit writes before returning, so the token is already stored when finish
					// runs and NewMeActivity reads it again in onResume.
					preferences.edit().putString("token", token).commit();
					if (url != null) {
						Intent intent = new Intent(LoginActivity.this, WebActivity.class);
						intent.putExtra("flag", SomeFlagCode.WEB_AD);
						intent.putExtra("titleContent", "");
						// The token joins with "&" when the url already has a query and with "?"
						// otherwise: a url of p?a=1 and token t gives p?a=1&access_token=t, while
						// p gives p?access_token=t.
						intent.putExtra("url", url + (url.contains("?") ? "&" : "?") + "access_token=" + token);
						startActivity(intent);
					}
					// The login screen finishes whether or not a url was given, so Back from the
					// opened page does not return here.
					finish();
				} else {
					displayMessage(loginBean.getReason());
				}
				break;
			case SomeFlagCode.HANDLE_ERROR:
				displayPoorNet();
				break;
			}
		}
	};
}
