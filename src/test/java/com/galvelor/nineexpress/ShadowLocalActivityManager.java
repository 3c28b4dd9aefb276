/*
 * Replaces LocalActivityManager under Robolectric with a map of ActivityControllers keyed by tab
 * id, kept in the order the tabs were first started. startActivity builds and creates each child
 * once per id, and after that only switches between children. The previous current child is
 * paused, and the new one is resumed only while the parent is resumed, which dispatchResume and
 * dispatchPause record in parentResumed. The resumed map tracks each child's state, so resume and
 * pause never repeat a lifecycle step.
 */
package com.galvelor.nineexpress;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side, not the app's: Robolectric 4.18.1 does not start the child activities of a
 * LocalActivityManager, so TabHost pages stay empty. This shadow runs each child through its
 * real lifecycle with the manager's parent as its parent, and hands back its window, whose decor
 * view the TabHost shows as the tab content. In single mode only the current child is resumed.
 * dispatchDestroy stops and destroys every child.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject
	private LocalActivityManager realManager;
	private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private final Map<String, Boolean> resumed = new LinkedHashMap<String, Boolean>();
	private String currentId;
	private boolean parentResumed;

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> child = children.get(id);
		if (child == null) {
			Class<? extends Activity> type;
			try {
				// The child's class comes from the intent's explicit component. An unknown class
				// fails the tab start with IllegalArgumentException.
				type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			child = Robolectric.buildActivity(type, intent);
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			// mParent is set before create, so the child's whole lifecycle runs with the tab
			// screen as its parent.
			ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
			children.put(id, child);
			resumed.put(id, false);
			// create, start and postCreate run only once per id, here. Resuming happens only
			// through resume(), and only while parentResumed is true.
			child.create().start().postCreate(null);
		}
		if (currentId != null && !currentId.equals(id)) {
			pause(currentId);
		}
		currentId = id;
		if (parentResumed) {
			resume(id);
		}
		return child.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> child = children.get(id);
		return child == null ? null : child.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : getActivity(currentId);
	}

	@Implementation
	protected void dispatchResume() {
		parentResumed = true;
		if (currentId != null) {
			resume(currentId);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		parentResumed = false;
		if (currentId != null) {
			pause(currentId);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (String id : children.keySet()) {
			// pause checks the resumed map, so only a resumed child is paused before every child
			// is stopped and destroyed.
			pause(id);
			children.get(id).stop().destroy();
		}
		children.clear();
		resumed.clear();
		currentId = null;
	}

	private void resume(String id) {
		if (!resumed.get(id)) {
			children.get(id).resume().postResume();
			resumed.put(id, true);
		}
	}

	private void pause(String id) {
		if (resumed.get(id)) {
			children.get(id).pause();
			resumed.put(id, false);
		}
	}
}
