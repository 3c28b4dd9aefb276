// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). It sends nothing
// anywhere: every call does nothing, and no online configuration can be reached.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/** No online configuration can be reached, so every parameter is unset. */
	public static String getConfigParams(Context context, String key) {
		return null;
	}

	public static void onKillProcess(Context context) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
