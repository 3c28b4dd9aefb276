// Stand-in for the PLA library's MultiColumnPullToRefreshListView (com.huewu.pla.lib), a small
// working replacement: the two-column view of MultiColumnListView, plus a refresh fired when the
// user, at the top, pulls down by more than 60dp and lets go. It sends nothing anywhere.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiColumnPullToRefreshListView extends MultiColumnListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DP = 60;

	private final float pullDistance;
	private OnRefreshListener onRefreshListener;
	/** Set when onRefresh has fired; onRefreshComplete clears it. */
	private boolean refreshing = false;
	/** Where the pull started, or -1 when the touch did not start at the top. */
	private float pullStartY = -1;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = PULL_DP * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Lets the next pull fire onRefresh again. */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pullStartY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While the content is scrolled away from the top, the pull is measured from here.
			if (getScrollY() > 0) {
				pullStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only the callback fires here, with no header shown, unlike the PLA view, which shows
			// a pull-to-refresh header and keeps it open until onRefreshComplete.
			if (pullStartY >= 0 && getScrollY() == 0 && ev.getY() - pullStartY > pullDistance
					&& !refreshing && onRefreshListener != null) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
			pullStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
