// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface). It registers nothing
// and sends nothing anywhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
	}

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here, unlike JPush, which starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
