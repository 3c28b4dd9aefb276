// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent). The feedback service cannot
// be reached: nothing is synced or sent anywhere, and no feedback screen is opened.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
