/*
 * Builds, in code, a vertical layout with a horizontally scrolling title strip above a ViewPager
 * of fragments, and keeps the two in step. init discards any earlier children and rebuilds both
 * parts. Each title cell holds a TextView and a colour bar, stored at the same index in titleViews
 * and lineViews. Tapping a cell sets the pager's page. The pager's page-change listener calls
 * select, which recolours every title and bar and scrolls the strip to centre the chosen cell.
 * getViewPager returns null until init has run.
 */
package com.galvelor.nineexpress.myview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.nineexpress.adapter.MyFragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrollable row of titles over a pager of fragments. Title i belongs to page i:
 * tapping a title shows its page, and paging marks its title.
 */
public class NFViewPager extends LinearLayout {
	private HorizontalScrollView scrollView;
	private LinearLayout titleRow;
	private ViewPager viewPager;
	/**
	 * Parallel to lineViews and to titleRow's children: index i means title i in all three.
	 */
	private List<TextView> titleViews = new ArrayList<TextView>();
	private List<View> lineViews = new ArrayList<View>();
	/**
	 * These colours are stored by init because select reads them again on every page change.
	 */
	private int bgColor;
	private int lineColor;
	private int textColor;
	private int selectedTextColor;

	public NFViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Builds the title row and the pager.
	 *
	 * @param id id given to the pager, so its fragments have a container
	 * @param titles one title per page; a null title shows as ""
	 * @param fragments the pages
	 * @param fm fragment manager of the host
	 * @param lineHeight height in dp of the bar under the selected title
	 * @param paddingLeft left padding of each title, px
	 * @param paddingRight right padding of each title, px
	 * @param paddingTop top padding of each title, px
	 * @param paddingBottom bottom padding of each title, px
	 * @param bgColor background of the title row (and of the bar under unselected titles)
	 * @param lineColor colour of the bar under the selected title
	 * @param textColor text colour of unselected titles
	 * @param selectedTextColor text colour of the selected title
	 * @param textSize title text size, sp
	 */
	public void init(int id, List<String> titles, List<Fragment> fragments,
			FragmentManager fm, int lineHeight, int paddingLeft, int paddingRight,
			int paddingTop, int paddingBottom, int bgColor, int lineColor,
			int textColor, int selectedTextColor, int textSize) {
		this.bgColor = bgColor;
		this.lineColor = lineColor;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
		// Clearing the views and both lists lets init run again without leaving stale titles that
		// select would still recolour.
		removeAllViews();
		titleViews.clear();
		lineViews.clear();
		Context context = getContext();
		// Converts the bar height from dp to pixels; for example, 2 dp at density 1.5 gives 3 px.
		int linePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				lineHeight, getResources().getDisplayMetrics());

		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		// When the titles are narrower than the strip, fill viewport stretches titleRow to the
		// strip's width while the cells keep their own widths.
		scrollView.setFillViewport(true);
		scrollView.setBackgroundColor(bgColor);
		titleRow = new LinearLayout(context);
		titleRow.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(titleRow, new HorizontalScrollView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		if (titles != null) {
			for (int i = 0; i < titles.size(); i++) {
				// Copied to a final local so that each click listener keeps its own index rather
				// than the loop variable.
				final int index = i;
				LinearLayout cell = new LinearLayout(context);
				cell.setOrientation(LinearLayout.VERTICAL);
				TextView tv = new TextView(context);
				String title = titles.get(i);
				tv.setText(title == null ? "" : title);
				tv.setSingleLine(true);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				View line = new View(context);
				cell.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				// The bar spans the cell's full width at the converted height. select colours it,
				// so every bar shows the row background unless its title is selected.
				cell.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						linePx));
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the field at click time, so it uses the pager built later in this
						// same init call. When the page changes, setCurrentItem leads to
						// onPageSelected, which recolours the titles.
						viewPager.setCurrentItem(index);
					}
				});
				titleRow.addView(cell, new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				titleViews.add(tv);
				lineViews.add(line);
			}
		}

		viewPager = new ViewPager(context);
		// The given id is what the adapter's fragments are attached under, so it must be a real id
		// in this hierarchy.
		viewPager.setId(id);
		// A height of 0 with weight 1 gives the pager all the height left below the title strip.
		addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		viewPager.setAdapter(new MyFragmentViewPagerAdapter(fm, fragments));
		// This is the single-listener setter, so calling setOnPageChangeListener again on
		// getViewPager() would replace this listener and stop the titles from following the page.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the first title at the start, because a new pager shows page 0 without calling
		// onPageSelected.
		select(0);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/** Marks title position and scrolls the row so it is in view. */
	private void select(int position) {
		// Recolours every title, not just the old and new ones, so no previous selection has to be
		// remembered. A position outside the list leaves all titles unselected.
		for (int i = 0; i < titleViews.size(); i++) {
			boolean selected = i == position;
			titleViews.get(i).setTextColor(selected ? selectedTextColor : textColor);
			lineViews.get(i).setBackgroundColor(selected ? lineColor : bgColor);
		}
		// The bounds check covers an empty title list or a page with no title, for example when
		// there are more fragments than titles.
		if (position >= 0 && position < titleRow.getChildCount()) {
			final View cell = titleRow.getChildAt(position);
			// Posted so that the scroll runs after layout, when the cell and strip widths are
			// known; right after init they are still 0.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					// Centres the cell. For example, strip width 720, cell left 600 and cell width
					// 120 give x = 600 - (720 - 120) / 2 = 300. A negative x for early cells is
					// clamped to 0, and smoothScrollTo limits x at the right end itself.
					int x = cell.getLeft() - (scrollView.getWidth() - cell.getWidth()) / 2;
					scrollView.smoothScrollTo(Math.max(0, x), 0);
				}
			});
		}
	}
}
