/*
 * Extends the support ViewPager so that a touch going down and up without leaving the scaled touch
 * slop also calls a registered listener. ViewPager still receives every event and still pages on
 * swipes. A down records the start point, a move beyond the slop clears the tap flag, and an up
 * calls the listener only if the flag is still set.
 */
package com.galvelor.nineexpress.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that also reports single taps (down and up within the touch slop). Swipes are still
 * paged by ViewPager.
 */
public class MyViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private int touchSlop;
	private float downX;
	private float downY;
	/** False once the finger has left the slop, so the gesture is a swipe and not a tap. */
	private boolean tap = false;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled for screen density. A move of more than this many pixels on either axis counts as
		// a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop
					|| Math.abs(ev.getY() - downY) > touchSlop) {
				tap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The up point is checked as well, because the finger may leave the slop between the
			// last move and the up.
			if (tap && Math.abs(ev.getX() - downX) <= touchSlop
					&& Math.abs(ev.getY() - downY) <= touchSlop) {
				tap = false;
				// ViewPager still receives the up so that its own drag state ends. Its answer is
				// kept, and the listener is called after it.
				boolean handled = super.onTouchEvent(ev);
				if (onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch();
				}
				// The event counts as consumed when ViewPager took it or when a listener was there
				// to take the tap.
				return handled || onSingleTouchListener != null;
			}
			tap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tap = false;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
