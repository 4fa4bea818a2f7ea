/*
 * Checks that IndexActivity's tab host maps each tag to its screen's activity, and that clicking
 * the radio buttons switches the current tab.
 */
package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Test
	public void fourTabsAndRadioButtonsSwitchTheFirstThree() {
		IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
		TabHost tabs = activity.tabHost;
		String[] tags = { "duanzi", "tupian", "youxi", "gengduo" };
		Class<?>[] screens = { DuanZiActivity.class, TuPianActivity.class, YouXiActivity.class, GengDuoActivity.class };
		for (int i = 0; i < 4; i++) {
			assertEquals(screens[i].getName(), shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent().getComponent().getClassName());
		}
		// Clicked in the order 2, 3, 1 so that each click moves to a tab other than the current
		// one, ending back on duanzi.
		int[] radios = { R.id.radio2, R.id.radio3, R.id.radio1 };
		String[] expected = { "tupian", "youxi", "duanzi" };
		for (int i = 0; i < 3; i++) {
			activity.findViewById(radios[i]).performClick();
			assertEquals(expected[i], tabs.getCurrentTabTag());
		}
	}
}
