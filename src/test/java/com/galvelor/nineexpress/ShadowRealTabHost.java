package com.galvelor.nineexpress;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host side, not the app's: Robolectric's own TabHost shadow keeps a list of tab specs and never
 * builds tab content. This shadow implements nothing, so TabHost runs its real code: tabs,
 * indicators and the content strategies that start each tab's activity.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
	/** Likewise for the tab specs, so that setIndicator and setContent keep what they are given. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
