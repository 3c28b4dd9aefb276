/*
 * Base Activity giving subclasses short Toast helpers for no data, a poor network or any message,
 * and reporting each resume and pause to Umeng's MobclickAgent after the framework call.
 */
package com.galvelor.nineexpress.myactivity;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class BasicActivity extends Activity {

	protected void displayNoData() {
		Toast.makeText(this, "没有数据，请稍后重试！", Toast.LENGTH_SHORT).show();
	}

	protected void displayPoorNet() {
		Toast.makeText(this, "网络较差，请稍后重试！", Toast.LENGTH_SHORT).show();
	}

	protected void displayMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	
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
