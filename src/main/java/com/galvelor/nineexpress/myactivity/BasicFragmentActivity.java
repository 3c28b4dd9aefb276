/*
 * Same Toast helpers as the plain Activity base, for FragmentActivity screens. Each resume and
 * pause is reported to both Umeng's MobclickAgent and Baidu's StatService, each after the
 * framework's own callback.
 */
package com.galvelor.nineexpress.myactivity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class BasicFragmentActivity extends FragmentActivity{

	protected void displayNoData(){
		Toast.makeText(this, "没有数据，请稍后重试！", Toast.LENGTH_SHORT).show();
	}
	
	protected void displayPoorNet(){
		Toast.makeText(this, "网络较差，请稍后重试！", Toast.LENGTH_SHORT).show();
	}
	
	protected void displayMessage(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    //umeng统计
	    MobclickAgent.onResume(this);
	    //百度统计
	    StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
