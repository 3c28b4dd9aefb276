// Stand-in for the JPush client SDK's custom-layout notification style (cn.jpush.android.api).
// It only holds the fields the app sets; nothing is shown or sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
	public int layoutIconDrawable;

	/**
	 * The layout and view ids are ignored here, unlike JPush, which builds its custom notification
	 * layout from them.
	 */
	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId,
			int textId) {
		super(context);
	}
}
