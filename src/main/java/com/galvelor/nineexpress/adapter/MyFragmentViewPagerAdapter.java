/*
 * Feeds a ViewPager from the fixed list of fragments handed to the constructor. getCount reports
 * the list's size, or 0 when it is null or empty, and getItem returns the fragment at that index
 * for FragmentStatePagerAdapter to attach per page.
 */
package com.galvelor.nineexpress.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class MyFragmentViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private FragmentTransaction mCurTransaction = null;

	public MyFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mCurTransaction = fm.beginTransaction();
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		if (fragments != null && fragments.size() != 0) {
			return fragments.size();
		} else {
			return 0;
		}
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}
}
