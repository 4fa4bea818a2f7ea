/*
 * Checks the picture tab against the backend and the tupian table of the same SQLite database the
 * text tab uses. It covers the first page and its image downloads, load-more and refresh, the mode
 * popup with its date-based reloads, the empty-cache case, and votes and comments. Tests start the
 * activity from the tupian tab's intent, and startWithPictures waits until a row is laid out
 * beside the PullDownView footer, which every list count includes.
 */
package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.helper.SQLiteHelper;
import com.example.helper.UtilHelper;
import com.example.myViews.NetImageView;
import com.example.myViews.PullDownView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuPianActivityTest extends AppTestBase {

	private static PullDownView pull(TuPianActivity activity) {
		return (PullDownView) activity.findViewById(R.id.pic_pull_down_view);
	}

	private static List<Map<String, Object>> cache() {
		SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "duanzi2.0", 1).getReadableDatabase();
		return SQLiteHelper.executeQuery(db, "tupian", "select id, title from tupian", new String[] { "id", "title" });
	}

	private static TuPianActivity startWithPictures() throws Exception {
		TuPianActivity activity = Robolectric.buildActivity(TuPianActivity.class, tabIntent("tupian")).setup().get();
		waitFor(() -> pull(activity).getListView().getChildCount() > 1);
		return activity;
	}

	@Test
	public void showsNewestPicturesAndKeepsEachDownloadInAFile() throws Exception {
		TuPianActivity activity = startWithPictures();
		ListView list = pull(activity).getListView();
		assertEquals("金秋", text(list, 0, R.id.top_right_top_pic));
		assertEquals("【推荐】难得的蓝天，拍下来发朋友圈。", ((Map<?, ?>) list.getAdapter().getItem(2)).get("info"));
		assertEquals(10, cache().size());
		NetImageView image = (NetImageView) list.getChildAt(0).findViewById(R.id.center_bottom_pic);
		// Waits until the image view's tag becomes the empty string, the state the test takes as
		// the download being done.
		waitFor(() -> "".equals(image.getTag()));
		String url = (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("url");
		assertTrue(url.endsWith("/duanzi2.0/img/pic4.png"));
		// The picture is stored in duanzifenxiangpingtai under the app's files directory, named by
		// UtilHelper.getImageName from its address: MD5 hex plus .png here.
		assertTrue(new File(activity.getFilesDir(), "duanzifenxiangpingtai/" + UtilHelper.getInstance().getImageName(url)).length() > 0);
	}

	@Test
	public void refreshAndLoadMoreKeepTheCache() throws Exception {
		TuPianActivity activity = startWithPictures();
		ListView list = pull(activity).getListView();
		// Showing row 9 brings the footer into view and starts the automatic load-more.
		list.setSelection(9);
		// Two more pictures: 12 rows plus the footer.
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("获得了更多的数据", ShadowToast.getTextOfLatestToast());
		// Load-more appends to the cache.
		assertEquals(12, cache().size());

		list.setSelection(0);
		// A pull is only taken while the list is at its top, so the test waits for the scroll
		// first.
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		pullDown(pull(activity));
		waitFor(() -> "数据刷新完毕".equals(ShadowToast.getTextOfLatestToast()));
		// The refresh brings back one page of ten and cuts the cache to those ten.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(10, cache().size());
	}

	/** Picks the mode that the title's popup offers as its button i. */
	private static void pickMode(TuPianActivity activity, int i) {
		((Button) activity.findViewById(R.id.pic_title)).performClick();
		// The title opens a PopupWindow whose content holds the mode buttons. The same index picks
		// a different mode on successive calls, as the title checks below show.
		LinearLayout modes = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		modes.getChildAt(i).performClick();
	}

	@Test
	public void pickingRandomOrHotModeReloadsFromTheDayItNames() throws Exception {
		SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication(), "duanzi2.0", 1).getWritableDatabase();
		for (String time : new String[] { "2026-11-12 15:30:00", "2026-11-12 08:00:00" }) {
			// Each row's id is its time string's hash, giving two distinct ids.
			db.execSQL("insert into tupian(id, info, top, down, title, time, type, imgURL, commCount) values(?, '旧的', '1', '0', '旧图', ?, 'tupian', '', '0')",
					new Object[] { time.hashCode(), time });
		}
		TuPianActivity activity = Robolectric.buildActivity(TuPianActivity.class, tabIntent("tupian")).setup().get();
		ListView list = pull(activity).getListView();
		// Both cached rows are of Nov 12, so the day picked is Nov 12 and only the picture after its start comes.
		pickMode(activity, 1);
		assertEquals("穿越now_ing", ((Button) activity.findViewById(R.id.pic_title)).getText().toString());
		waitFor(() -> "金秋".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("title")));
		// One picture plus the footer.
		assertEquals(2, list.getAdapter().getCount());
		// 围观 goes two days back from the newest cached row, to Nov 10.
		pickMode(activity, 1);
		assertEquals("围观_goYou", ((Button) activity.findViewById(R.id.pic_title)).getText().toString());
		// Three pictures plus the footer.
		waitFor(() -> list.getAdapter().getCount() == 4);
		// The day picked lies between Nov 10 and Nov 12, so the pictures after it are two or three.
		pickMode(activity, 1);
		// The reload shows a dialog, and its dismissal marks the end of the request.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// Either count passes, since the chosen day decides whether one more picture falls after
		// it.
		assertTrue(list.getAdapter().getCount() == 3 || list.getAdapter().getCount() == 4);
	}

	@Test
	public void withNothingCachedLoadMoreAndModesAskForNothing() throws Exception {
		stopBackend();
		TuPianActivity activity = Robolectric.buildActivity(TuPianActivity.class, tabIntent("tupian")).setup().get();
		// The dialog of the first load; if a mode later asked for data, a newer dialog would
		// become the latest.
		Dialog firstLoad = ShadowDialog.getLatestDialog();
		TextView footer = (TextView) activity.findViewById(R.id.pulldown_footer_text);
		((View) footer.getParent()).performClick();
		// With nothing cached, load-more ends with a toast.
		waitFor(() -> "这已经是极限了~~~~".equals(ShadowToast.getTextOfLatestToast()));
		// The footer is restored afterwards.
		assertEquals("点击加载更多", footer.getText().toString());
		pickMode(activity, 1);
		pickMode(activity, 1);
		assertEquals("围观_goYou", ((Button) activity.findViewById(R.id.pic_title)).getText().toString());
		// No new dialog appeared, so neither mode pick started a load.
		assertSame(firstLoad, ShadowDialog.getLatestDialog());
		startBackend();
	}

	@Test
	public void votesAndCommentsOnAPicture() throws Exception {
		TuPianActivity activity = startWithPictures();
		ListView list = pull(activity).getListView();
		list.getChildAt(0).findViewById(R.id.buttom_left_pic).performClick();
		waitFor(() -> "14".equals(text(list, 0, R.id.buttom_left_num_pic)));

		list.getChildAt(0).findViewById(R.id.buttom_right_pic).performClick();
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The comment button passes the picture's id as a String extra named textId, here 112.
		assertEquals("112", open.getSerializableExtra("textId"));
		CommentToTextActivity comments = Robolectric.buildActivity(CommentToTextActivity.class, open).setup().get();
		// The picture has no comments, which the comments screen reports in a toast.
		waitFor(() -> "本段子无评论".equals(ShadowToast.getTextOfLatestToast()));
		comments.findViewById(R.id.back_button).performClick();
		// Delivered by hand, as in the text tab's test; the row's comment count then reads 0.
		shadowOf(activity).receiveResult(open, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
		waitFor(() -> "0".equals(text(list, 0, R.id.buttom_right_num_pic)));
	}
}
