/*
 * Checks SomeUtil.isValidTagAndAlias on good and bad strings, then JPushSet's tag and alias
 * setters, which show a toast when validation fails. Robolectric's ShadowToast records the toasts
 * so the test can count them and read their text.
 */
package com.galvelor.nineexpress.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvelor.nineexpress.jpush.JPushSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SomeUtilTest {

	@Test
	public void badTagOrAliasIsRejected() {
		assertTrue(SomeUtil.isValidTagAndAlias("九块九_Nine9"));
		// Null, empty, a hyphen, a space, a comma and punctuation are each refused, while CJK
		// letters, Latin letters, digits and an underscore pass.
		for (String bad : new String[] { null, "", "a-b", "a b", "a,b", "标签!" }) {
			assertFalse(bad, SomeUtil.isValidTagAndAlias(bad));
		}
		// JPushSet stops at the first invalid tag: one toast, though two are invalid.
		JPushSet push = new JPushSet(RuntimeEnvironment.getApplication());
		// 女装 is valid, so the first failure is a-b, and c d is never checked.
		push.setTag("女装,a-b,c d");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Tag格式不合法", ShadowToast.getTextOfLatestToast());
		push.setAlias("别名 1");
		assertEquals("Alias 格式不合法！", ShadowToast.getTextOfLatestToast());
	}
}
