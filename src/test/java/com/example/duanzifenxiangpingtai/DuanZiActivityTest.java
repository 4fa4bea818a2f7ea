/*
 * Checks the text tab end to end against the backend that AppTestBase starts on port 8080: the
 * first page and its copy in the SQLite cache, pull-to-refresh, load-more, the mode popup, votes,
 * comments and the push notification builder. Tests read the cache by opening the database through
 * SQLiteHelper with the same name and version. cacheOneText seeds it before an activity starts, to
 * act as an earlier run. List counts include the PullDownView footer, so ten texts show as 11.
 */
package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.example.common.ServerCommon;

import com.example.helper.SQLiteHelper;
import com.example.myViews.PullDownView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DuanZiActivityTest extends AppTestBase {

	private static ListView list(DuanZiActivity activity) {
		return ((PullDownView) activity.findViewById(R.id.pull_down_view)).getListView();
	}

	private static List<Map<String, Object>> cache() {
		SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "duanzi2.0", 1).getReadableDatabase();
		return SQLiteHelper.executeQuery(db, "duanzi", "select id, title from duanzi", new String[] { "id", "title" });
	}

	@Test
	public void showsNewestTextsFromBackendAndCachesThem() throws Exception {
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		ListView list = list(activity);
		// More than one child means a text row is laid out beside the footer.
		waitFor(() -> list.getChildCount() > 1);
		assertEquals("WiFi", text(list, 0, R.id.top_right_top));
		assertEquals("2026-11-14 20:15:00", text(list, 0, R.id.top_right_buttom));
		assertEquals("22", text(list, 0, R.id.buttom_left_num));
		assertEquals("1", text(list, 0, R.id.buttom_center_num));
		assertEquals("2", text(list, 0, R.id.buttom_right_num));
		assertTrue(text(list, 1, R.id.center).startsWith("【推荐】我做的菜"));
		assertEquals(10, cache().size());

		stopBackend();
		// With the backend stopped, the cached page must appear during setup itself, since nothing
		// here waits.
		DuanZiActivity again = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		assertEquals(11, list(again).getAdapter().getCount());
		assertEquals("WiFi", text(list(again), 0, R.id.top_right_top));
		// Restarted so the @After stopBackend has this test's own server to stop.
		startBackend();
	}

	/** Puts one old text in the cache, as an earlier start would have. */
	private static void cacheOneText(int id) {
		SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "duanzi2.0", 1).getWritableDatabase();
		// All values except id are fixed literals; id is bound so callers choose which backend
		// text, if any, the row matches.
		db.execSQL("insert into duanzi(id, info, top, down, title, time, type, commCount) values(?, '旧的', '5', '0', '旧段子', '2026-10-01 08:00:00', 'text', '0')",
				new Object[] { id });
		db.close();
	}

	@Test
	public void pullDownReplacesListAndCache() throws Exception {
		cacheOneText(99);
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		PullDownView pull = (PullDownView) activity.findViewById(R.id.pull_down_view);
		// The cached row shows before any backend reply, so it is checked at once.
		assertEquals("旧段子", text(pull.getListView(), 0, R.id.top_right_top));
		pullDown(pull);
		// Child 0 of PullDownView is its header, still shown while the refresh is pending.
		assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility());
		waitFor(() -> pull.getListView().getAdapter().getCount() == 11);
		assertEquals("WiFi", text(pull.getListView(), 0, R.id.top_right_top));
		assertEquals(10, cache().size());
		// The refresh replaced the cache instead of adding to it.
		assertFalse(cache().toString().contains("旧段子"));
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
	}

	@Test
	public void pullDownWithNothingCachedHidesTheHeaderAgain() throws Exception {
		stopBackend();
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		PullDownView pull = (PullDownView) activity.findViewById(R.id.pull_down_view);
		pullDown(pull);
		// Checked straight after the gesture with no looper run, so the header must already be
		// hidden when the touch events return.
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
		startBackend();
	}

	@Test
	public void scrollingToTheEndAppendsOlderTexts() throws Exception {
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		ListView list = list(activity);
		waitFor(() -> list.getAdapter().getCount() == 11);
		// Brings the footer into view, which starts the automatic load-more.
		list.setSelection(9);
		// Four older texts arrive: 14 rows plus the footer.
		waitFor(() -> list.getAdapter().getCount() == 15);
		assertEquals("早起", ((Map<?, ?>) list.getAdapter().getItem(13)).get("title"));
		TextView footer = (TextView) activity.findViewById(R.id.pulldown_footer_text);
		// The footer text returns to its idle label once notifyDidMore has run.
		waitFor(() -> "点击加载更多".equals(footer.getText().toString()));
		// The older texts went into the cache too, so the next load-more starts after them and finds none.
		assertEquals(14, cache().size());
		((View) footer.getParent()).performClick();
		waitFor(() -> "点击加载更多".equals(footer.getText().toString()));
		assertEquals(15, list.getAdapter().getCount());
	}

	@Test
	public void pickingAModeReloadsTheTextsOfItsPeriod() throws Exception {
		// 围观 asks for the texts of the last two days: yesterday's is one, the one of ten days ago is not.
		Path dir = Files.createTempDirectory("seed");
		// Two tab-separated rows whose dates are computed from today, so the test keeps its
		// meaning on any day it runs.
		Files.write(dir.resolve("seed.tsv"), String.format("text\t1\t1\t昨天\t%s 08:00:00\tfalse\ta\t1\t0\ntext\t2\t1\t十天前\t%s 08:00:00\tfalse\tb\t1\t0\n",
				LocalDate.now().minusDays(1), LocalDate.now().minusDays(10)).getBytes(StandardCharsets.UTF_8));
		stopBackend();
		// The backend now serves only these two rows.
		startBackend(dir);
		cacheOneText(99);
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		Button title = (Button) activity.findViewById(R.id.title);
		title.performClick();
		// The title's popup is the latest PopupWindow; its content holds one button per mode.
		LinearLayout modes = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("围观_goYou", ((Button) modes.getChildAt(0)).getText().toString());
		assertEquals("穿越now_ing", ((Button) modes.getChildAt(1)).getText().toString());
		modes.getChildAt(0).performClick();
		assertEquals("围观_goYou", title.getText().toString());
		waitFor(() -> "昨天".equals(text(list(activity), 0, R.id.top_right_top)));
		// One text plus the footer; the cached row is gone as well.
		assertEquals(2, list(activity).getAdapter().getCount());
	}

	@Test
	public void votesCountOnTheBackendAndTurnRed() throws Exception {
		// Both rows start with 5 up votes; the vote on row 0 reaches the backend and the one on
		// row 1 fails.
		cacheOneText(14);
		cacheOneText(99);
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		ListView list = list(activity);
		list.getChildAt(0).findViewById(R.id.buttom_left).performClick();
		list.getChildAt(0).findViewById(R.id.buttom_center).performClick();
		// Up and down are tapped on the same row, and both counts must change.
		waitFor(() -> "6".equals(text(list, 0, R.id.buttom_left_num)) && "1".equals(text(list, 0, R.id.buttom_center_num)));
		TextView up = (TextView) list.getChildAt(0).findViewById(R.id.buttom_left_num);
		assertEquals(Color.rgb(255, 0, 0), up.getCurrentTextColor());
		// The backend's own count for that text rose from the 22 the first page shows to 23.
		assertTrue(ServerCommon.getTextNewsSlideDown().contains("\"top\":\"23\""));

		list.getChildAt(1).findViewById(R.id.buttom_left).performClick();
		waitFor(() -> "网络不给力啊！".equals(ShadowToast.getTextOfLatestToast()));
		// A failed vote leaves the shown count unchanged.
		assertEquals("5", text(list, 1, R.id.buttom_left_num));
	}

	@Test
	public void commentsOpenAddAndReturnTheirCount() throws Exception {
		DuanZiActivity activity = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		ListView list = list(activity);
		waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(0).findViewById(R.id.buttom_right).performClick();
		// The comment button starts CommentToTextActivity for a result; its intent is built into a
		// real activity here.
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		CommentToTextActivity comments = Robolectric.buildActivity(CommentToTextActivity.class, open).setup().get();
		ListView datalist = (ListView) comments.findViewById(R.id.datalist);
		waitFor(() -> datalist.getAdapter() != null && datalist.getChildCount() == 2);
		assertEquals("太真实了", ((TextView) datalist.getChildAt(0).findViewById(R.id.comm)).getText().toString());
		assertNotNull(((ImageView) datalist.getChildAt(0).findViewById(R.id.comm_touxiang)).getDrawable());

		EditText edit = (EditText) comments.findViewById(R.id.editComment);
		Button add = (Button) comments.findViewById(R.id.add_comment);
		add.performClick();
		assertEquals("写点东西再发布哦^-^！", ShadowToast.getTextOfLatestToast());
		// 201 copies of one character, made by replacing the NULs of a new char array.
		edit.setText(new String(new char[201]).replace('\0', '长'));
		add.performClick();
		assertEquals("别写太长哦^-^！", ShadowToast.getTextOfLatestToast());
		edit.setText("笑死 我了");
		add.performClick();
		// The new comment is added to the shown list as well as sent.
		waitFor(() -> datalist.getAdapter().getCount() == 3);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(ServerCommon.getComment("14").contains("笑死 我了"));

		comments.findViewById(R.id.back_button).performClick();
		assertTrue(comments.isFinishing());
		// The two activities were built separately, so the result is delivered by hand.
		shadowOf(activity).receiveResult(open, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// The returned result updates the row's comment count.
		assertEquals("3", text(list, 0, R.id.buttom_right_num));
	}

	@Test
	public void registersNotificationBuilder76() {
		// Only create() runs, so the builder with id 76 must be registered during onCreate.
		Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).create();
		BasicPushNotificationBuilder builder = JPushInterface.builders.get(76);
		assertEquals(R.drawable.free, builder.statusBarDrawable);
		assertEquals(Notification.FLAG_AUTO_CANCEL, builder.notificationFlags);
		assertEquals(Notification.DEFAULT_VIBRATE, builder.notificationDefaults);
	}
}
