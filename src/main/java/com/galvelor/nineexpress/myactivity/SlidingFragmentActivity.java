/*
 * Places a SlidingMenu between the window's content frame and the layout from setContentView.
 * getSlidingMenu creates the menu lazily. The first setBehindContentView gives the menu its behind
 * view and then installs it: the existing content becomes the menu's above view, and the menu
 * fills the content frame. setContentView must therefore come first, or the above view will be
 * empty.
 */
package com.galvelor.nineexpress.myactivity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvelor.nineexpress.myview.SlidingMenu;

/**
 * FragmentActivity whose content sits above a side menu. Call setContentView first, then
 * setBehindContentView: that moves the window content into the menu's above view and installs the
 * menu in the content frame, so views of the behind layout can be found (and used as fragment
 * containers) right away.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean installed = false;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			// Made on first use, so setBehindContentView always has a menu before installMenu
			// reads the field.
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
		installMenu();
	}

	/** Moves what the content frame holds above the menu and puts the menu in its place. */
	private void installMenu() {
		// Runs only once; later setBehindContentView calls just replace the menu's view.
		if (installed) {
			return;
		}
		installed = true;
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		View aboveView;
		// A single child moves as it is; several children are wrapped in a FrameLayout, each
		// keeping its own layout params.
		if (content.getChildCount() == 1) {
			aboveView = content.getChildAt(0);
			content.removeViewAt(0);
		} else {
			FrameLayout frame = new FrameLayout(this);
			while (content.getChildCount() > 0) {
				View child = content.getChildAt(0);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				content.removeViewAt(0);
				frame.addView(child, lp);
			}
			aboveView = frame;
		}
		// slidingMenu is already set, because setBehindContentView calls getSlidingMenu before
		// this method.
		slidingMenu.setContent(aboveView);
		content.addView(slidingMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
