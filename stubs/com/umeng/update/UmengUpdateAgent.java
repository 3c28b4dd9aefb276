// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). It checks for nothing
// and sends nothing anywhere.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
