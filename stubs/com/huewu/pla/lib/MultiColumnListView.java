// Stand-in for the PLA library's MultiColumnListView (com.huewu.pla.lib), a small working
// replacement: a ScrollView that lays the adapter's items out in two columns, each item going to
// the shorter column, with the footer views below. It sends nothing anywhere.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class MultiColumnListView extends ScrollView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int COLUMNS = 2;

	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	private final LinearLayout footers;
	private ListAdapter adapter;
	private OnLoadMoreListener onLoadMoreListener;
	/** Set when onLoadMore has fired; onLoadMoreComplete clears it. */
	private boolean loadingMore = false;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		footers = new LinearLayout(context);
		footers.setOrientation(LinearLayout.VERTICAL);
		content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		content.addView(footers, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(content, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
	}

	public void addFooterView(View v) {
		footers.addView(v);
	}

	/** Builds the columns anew from the adapter's first item and goes back to the top. */
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillColumns();
		scrollTo(0, 0);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/** Lets the next scroll to the end fire onLoadMore again. */
	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	private void fillColumns() {
		int[] heights = new int[COLUMNS];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = width > 0
				? MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The shorter column takes the item; on equal heights, the one with fewer items.
			int target = 0;
			for (int c = 1; c < COLUMNS; c++) {
				if (heights[c] < heights[target] || (heights[c] == heights[target]
						&& columns[c].getChildCount() < columns[target].getChildCount())) {
					target = c;
				}
			}
			// Every item is built at once with no recycled view passed in, unlike the PLA list,
			// which builds only the visible items and hands recycled views back to getView.
			View item = adapter.getView(i, null, this);
			columns[target].addView(item);
			item.measure(widthSpec, heightSpec);
			heights[target] += item.getMeasuredHeight();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt && !canScrollVertically(1) && !loadingMore && onLoadMoreListener != null) {
			loadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}
}
