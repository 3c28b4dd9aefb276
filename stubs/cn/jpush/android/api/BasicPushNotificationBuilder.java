// Stand-in for the JPush client SDK's notification style (cn.jpush.android.api). It only holds
// the fields the app sets; nothing is shown or sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;
	public String developerArg0;

	public BasicPushNotificationBuilder(Context context) {
	}
}
