/*
 * Covers behavior shared by several screens: the more page's content, leaving the text, picture
 * and game screens with two back presses, the list and comment screens at xxhdpi density, and
 * every screen's options menu. It extends AppTestBase so the backend runs for the comment request.
 */
package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.helper.SQLiteHelper;
import com.example.myViews.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
		// Built without a tab intent, unlike the other tests.
		for (Class<? extends Activity> screen : new Class[] { DuanZiActivity.class, TuPianActivity.class, YouXiActivity.class }) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertEquals("亲，您真的要退出吗?QAQ", ShadowToast.getTextOfLatestToast());
			// The first back press only warns with a toast; the second finishes the screen.
			assertFalse(activity.isFinishing());
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(activity.isFinishing());
		}
	}

	/**
	 * xxhdpi has density 3.0, so PullDownView's header is 180 px and other dp sizes scale the same
	 * way.
	 */
	@Test
	@Config(qualifiers = "xxhdpi")
	public void listsAndCommentButtonsWorkAt480Dpi() throws Exception {
		SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "duanzi2.0", 1).getWritableDatabase();
		// One cached text and one cached picture, so each list shows a row plus its footer without
		// waiting for the backend.
		db.execSQL("insert into duanzi(id, info, top, down, title, time, type, commCount) values(14, 'a', '1', '0', 't', '2026-11-14 20:15:00', 'text', '2')");
		db.execSQL("insert into tupian(id, info, top, down, title, time, type, imgURL, commCount) values(112, 'b', '1', '0', 'p', '2026-11-12 15:30:00', 'tupian', '', '0')");
		db.close();
		DuanZiActivity texts = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		assertEquals(2, ((PullDownView) texts.findViewById(R.id.pull_down_view)).getListView().getAdapter().getCount());
		TuPianActivity pictures = Robolectric.buildActivity(TuPianActivity.class, tabIntent("tupian")).setup().get();
		assertEquals(2, ((PullDownView) pictures.findViewById(R.id.pic_pull_down_view)).getListView().getAdapter().getCount());

		// Comments open straight from an intent carrying textId "14", the same extra the lists'
		// comment buttons pass.
		Intent open = new Intent().putExtra("textId", "14");
		CommentToTextActivity comments = Robolectric.buildActivity(CommentToTextActivity.class, open).setup().get();
		ListView datalist = (ListView) comments.findViewById(R.id.datalist);
		// Text 14 has two comments on the backend.
		waitFor(() -> datalist.getAdapter() != null && datalist.getAdapter().getCount() == 2);
		comments.findViewById(R.id.back_button).performClick();
		assertTrue(comments.isFinishing());
	}

	@Test
	public void eachScreensOptionsMenuInflates() {
		Class<?>[] screens = { MainActivity.class, IndexActivity.class, DuanZiActivity.class, TuPianActivity.class,
				YouXiActivity.class, GengDuoActivity.class, CommentToTextActivity.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen).create().get();
			// A PopupMenu with no anchor serves only to get an empty Menu to pass in.
			Menu menu = new PopupMenu(activity, null).getMenu();
			assertTrue(activity.onCreateOptionsMenu(menu));
			// Every screen's menu has the same first item.
			assertEquals("设置", menu.getItem(0).getTitle().toString());
		}
	}
}
