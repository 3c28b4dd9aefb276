/*
 * Wraps JPush SDK calls around one stored Context: registering tags or an alias from user text,
 * installing two notification builder styles, and starting the SDK. Input checks run before any
 * SDK call, and a failed check shows a short Toast and returns without registering anything.
 */
package com.galvelor.nineexpress.jpush;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.util.SomeUtil;

import java.util.LinkedHashSet;
import java.util.Set;

//jpush详细属性
public class JPushSet {
	private Context context;
	
	public JPushSet(Context context) {
		this.context = context;
	}

	/**
	 * A null argument throws NullPointerException at trim. Items are not trimmed one by one, so
	 * "a, b" sends " b" to the validator. One invalid item aborts the whole call, so no tags are
	 * set.
	 */
	public void setTag(String inPutText) {
		String tag = inPutText.trim();
		if (TextUtils.isEmpty(tag)) {
			Toast.makeText(context, "Tag为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		// LinkedHashSet keeps the typed order and drops repeats, so "a,b,a" registers {a, b}.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!SomeUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(context, "Tag格式不合法", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		JPushInterface.setAliasAndTags(context, null, tagSet);
	}

	public void setAlias(String inPutText) {
		String alias = inPutText.trim();
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(context, "Alias 为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!SomeUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(context, "Alias 格式不合法！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Tags are passed as null, so only the alias is supplied in this call.
		JPushInterface.setAliasAndTags(context, alias, null);
	}
	
	/**
	 * Registers this builder under id 1. FLAG_AUTO_CANCEL removes the notification when it is
	 * tapped, and DEFAULT_SOUND plays the system default sound.
	 */
	public void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);		
		builder.statusBarDrawable = R.drawable.ic_launcher;	
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND;  
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	
	public void setStyleCustom() {
		// Binds the custom layout and its icon, title and text view ids, then registers the
		// builder under id 2, separate from the basic style's id 1.
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				context, com.jaltaren.huajiaozhimai.R.layout.customer_notitfication_layout,
				com.jaltaren.huajiaozhimai.R.id.icon, com.jaltaren.huajiaozhimai.R.id.title, R.id.text);	
		builder.layoutIconDrawable = com.jaltaren.huajiaozhimai.R.drawable.logo;
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(2, builder);		
	}
	
	public void setDebug(){
		Log.d("ExampleApplication", "onCreate");
		// Debug mode is set before init, so init already runs with debug output turned off.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
	}
}
