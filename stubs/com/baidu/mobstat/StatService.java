// Stand-in for the Baidu statistics SDK (com.baidu.mobstat.StatService). It records nothing and
// sends nothing anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/**
	 * Records nothing here, unlike Baidu's, which marks a page visit start.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setOn(Context context, int flag) {
	}

	public static void setDebugOn(boolean debugOn) {
	}
}
