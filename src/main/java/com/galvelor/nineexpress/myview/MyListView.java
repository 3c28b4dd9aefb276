/*
 * Adds a pull-to-refresh header to a ListView and keeps two outside views in step with scrolling.
 * A down touch starts tracking only while the list is at its top and not refreshing. Moves open
 * the header by half the finger's travel and switch between the pull and release prompts at full
 * height. Release starts a refresh through OnRefreshListener or closes the header, and a
 * refreshing header stays open until onRefreshComplete. Every scroll callback and each view setter
 * runs updateViews, which sets the back-to-top view and the pinned tab row.
 */
package com.galvelor.nineexpress.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header of its own at position 0, so the callers' rows start at
 * position 1 (back to top is setSelection(1)). It also shows the back-to-top view once the list has
 * left the top and, for NineActivity, the pinned copy of the tab row once the header's row has
 * scrolled off.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE is closed, PULL_TO_REFRESH is open below full height, RELEASE_TO_REFRESH is at or
	 * beyond it, and REFRESHING waits for onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header grows by half the finger's travel. */
	private static final int RATIO = 2;

	private LinearLayout headView;
	private TextView tipsTv;
	/** Full height of the header in px (50dp). */
	private int headHeight;
	private int state = DONE;
	/** True while a pull that started at the top is being tracked. */
	private boolean tracking = false;
	private float startY;
	private OnRefreshListener refreshListener;

	private View titleView;
	private View topView;
	private View top_pageView;
	private View ll_topView;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50dp converted to px and rounded, e.g. 100 px at density 2.
		headHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.VERTICAL);
		headView.setGravity(Gravity.CENTER_HORIZONTAL);
		tipsTv = new TextView(context);
		tipsTv.setGravity(Gravity.CENTER);
		tipsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tipsTv.setTextColor(Color.rgb(102, 102, 102));
		tipsTv.setText("下拉刷新");
		headView.addView(tipsTv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headHeight));
		// WRAP_CONTENT lets the header's height follow its top padding, which setHeadHeight
		// changes.
		headView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setHeadHeight(0);
		// Added as a non-selectable header with no data, which is why the callers' rows start at
		// position 1.
		addHeaderView(headView, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				updateViews();
			}
		});
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Closes the header after a refresh. */
	public void onRefreshComplete() {
		state = DONE;
		tracking = false;
		tipsTv.setText("下拉刷新");
		setHeadHeight(0);
	}

	public void setTitleView(View titleView) {
		this.titleView = titleView;
	}

	/** The back-to-top view: VISIBLE once the list has left the top, GONE at the top. */
	public void setTopView(View topView) {
		this.topView = topView;
		updateViews();
	}

	/** The pinned copy of the tab row, shown while the header's own row (ll_topView) is off screen. */
	public void setTop_pageView(View top_pageView) {
		this.top_pageView = top_pageView;
		updateViews();
	}

	/** The tab row inside a list header that the pinned copy stands in for. */
	public void setll_topView(View ll_topView) {
		this.ll_topView = ll_topView;
		updateViews();
	}

	/** The header height is paddingTop + headHeight, so a padding of -headHeight closes it. */
	private void setHeadHeight(int height) {
		// With headHeight 100, height 0 gives padding -100 (closed) and height 150 gives padding
		// 50 (150 px of header).
		headView.setPadding(0, height - headHeight, 0, 0);
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		// At the top means position 0 is first and its top edge is not above the list's top
		// padding; an empty list counts as at the top.
		return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
	}

	private void updateViews() {
		if (topView != null) {
			// Position 0 is the refresh header, so the view appears only after the first caller
			// row has scrolled off as well.
			topView.setVisibility(getFirstVisiblePosition() > 1 ? View.VISIBLE : View.GONE);
		}
		if (top_pageView != null && ll_topView != null) {
			boolean pinned;
			if (getChildCount() == 0) {
				pinned = false;
			} else {
				// Top of the row in list coordinates; null when its header is not in the list.
				Integer top = topInList(ll_topView);
				if (top != null) {
					// The row has reached or passed the list's top edge.
					pinned = top <= 0;
				} else {
					// When ll_topView is not inside this list, leaving the first position is used
					// instead.
					pinned = getFirstVisiblePosition() > 0;
				}
			}
			top_pageView.setVisibility(pinned ? View.VISIBLE : View.GONE);
		}
	}

	private Integer topInList(View v) {
		int top = 0;
		View view = v;
		// Adds up each view's top through its ancestors until it reaches this list; it returns
		// null when the chain ends first.
		while (view != this) {
			top += view.getTop();
			ViewParent parent = view.getParent();
			if (!(parent instanceof View)) {
				return null;
			}
			view = (View) parent;
		}
		return top;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception sees ACTION_DOWN even when a child row takes the touch, so the start point
		// is recorded either way.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTracking(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startTracking(MotionEvent ev) {
		if (state != REFRESHING && isAtTop()) {
			tracking = true;
			startY = ev.getY();
		} else {
			tracking = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			// A drag that began mid-list starts tracking once the list reaches the top, measuring
			// from that point.
			if (!tracking && isAtTop()) {
				tracking = true;
				startY = ev.getY();
			}
			if (tracking) {
				// A finger 240 px below startY gives a height of 120; with headHeight 100 that is
				// RELEASE_TO_REFRESH.
				int height = (int) ((ev.getY() - startY) / RATIO);
				if (height > 0 && isAtTop()) {
					if (state == DONE) {
						// The list stops handling this gesture, so no row gets pressed or clicked.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					state = height >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					tipsTv.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
					setHeadHeight(height);
					// The move is consumed, so the list does not scroll while the header is open.
					return true;
				} else if (state != DONE) {
					// Pushed back up past the start: the header is closed and the list scrolls again.
					state = DONE;
					setHeadHeight(0);
					// startY is reset so that the next downward pull is measured from here.
					startY = ev.getY();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (state == RELEASE_TO_REFRESH
					&& ev.getActionMasked() == MotionEvent.ACTION_UP) {
				state = REFRESHING;
				tipsTv.setText("正在刷新…");
				setHeadHeight(headHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
				// The header stays at full height until the caller calls onRefreshComplete.
				return true;
			} else if (state != DONE && state != REFRESHING) {
				// Released short of the full height, or cancelled: the header closes.
				state = DONE;
				setHeadHeight(0);
				return true;
			}
			break;
		}
		// Untracked gestures, and moves that neither open nor close the header, get normal list
		// behaviour.
		return super.onTouchEvent(ev);
	}
}
