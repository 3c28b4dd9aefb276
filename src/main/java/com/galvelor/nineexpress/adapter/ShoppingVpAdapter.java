/*
 * Lets a ViewPager show a fixed list of ready-made Views: each page's key object is the View
 * itself, added to the container when the pager asks for that position and removed when it lets
 * the page go.
 */
package com.galvelor.nineexpress.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one prepared View a page (SearchActivity's three word lists).
 */
public class ShoppingVpAdapter extends PagerAdapter {
	private List<View> views = null;

	public ShoppingVpAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return (views != null) ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because instantiateItem returns the very View it adds.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The View is added to the container and then returned as the key that destroyItem later
		// receives and removes.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
