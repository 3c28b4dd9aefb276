/*
 * Reads fling events as a back gesture: a fast, mostly horizontal swipe to the right finishes the
 * Activity given to the constructor. All other callbacks return false or do nothing, so the
 * detector reports every other gesture as unhandled.
 */
package com.galvelor.nineexpress.mylistener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势侧滑: a clear swipe to the right finishes the host activity (a back gesture). Every other
 * gesture is left alone.
 */
public class MyGestureListener implements GestureDetector.OnGestureListener {
	/** Least horizontal travel, in px, of a back swipe. */
	private static final int MIN_DISTANCE = 100;
	/** Least horizontal speed, in px/s, of a back swipe. */
	private static final int MIN_VELOCITY = 200;

	private Activity activity;

	public MyGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The detector can pass a null start event, and such a fling is ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// To the right, far enough, more horizontal than vertical, and fast enough.
		if (dx > MIN_DISTANCE && Math.abs(dy) < dx && velocityX > MIN_VELOCITY) {
			activity.finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
