package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

	@Test
	public void morePageShows() {
		GengDuoActivity activity = Robolectric.buildActivity(GengDuoActivity.class, tabIntent("gengduo")).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals("更多", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void backTwiceLeavesTextsPicturesAndGames() {
		for (Class<? extends Activity> screen : new Class[] { DuanZiActivity.class, TuPianActivity.class, YouXiActivity.class }) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertEquals("亲，您真的要退出吗?QAQ", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void eachScreensOptionsMenuInflates() {
		Class<?>[] screens = { MainActivity.class, IndexActivity.class, DuanZiActivity.class, TuPianActivity.class,
				YouXiActivity.class, GengDuoActivity.class, CommentToTextActivity.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen).create().get();
			Menu menu = new PopupMenu(activity, null).getMenu();
			assertTrue(activity.onCreateOptionsMenu(menu));
			assertEquals("设置", menu.getItem(0).getTitle().toString());
		}
	}
}
