/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, and adds
 * a helper that shows a toast when it is not.
 */
package com.galvelor.nineexpress.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Network state checks.
 */
public class ConnectInternet {

	/**
	 * 判断网络是否可用: true when the active network is connected.
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as offline rather than causing a failure.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, getActiveNetworkInfo gives null, which also counts as
		// offline.
		return info != null && info.isConnected();
	}

	/**
	 * Shows a toast when there is no network. Call on the UI thread.
	 */
	public static void testNetwork(Context context) {
		if (!isConnectInternet(context)) {
			Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
