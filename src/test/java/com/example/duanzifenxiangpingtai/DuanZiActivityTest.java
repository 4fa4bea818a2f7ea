package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.example.helper.SQLiteHelper;
import com.example.myViews.PullDownView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		waitFor(() -> list.getChildCount() > 1);
		assertEquals("WiFi", text(list, 0, R.id.top_right_top));
		assertEquals("2026-11-14 20:15:00", text(list, 0, R.id.top_right_buttom));
		assertEquals("22", text(list, 0, R.id.buttom_left_num));
		assertEquals("1", text(list, 0, R.id.buttom_center_num));
		assertEquals("2", text(list, 0, R.id.buttom_right_num));
		assertTrue(text(list, 1, R.id.center).startsWith("【推荐】我做的菜"));
		assertEquals(10, cache().size());

		stopBackend();
		DuanZiActivity again = Robolectric.buildActivity(DuanZiActivity.class, tabIntent("duanzi")).setup().get();
		assertEquals(11, list(again).getAdapter().getCount());
		assertEquals("WiFi", text(list(again), 0, R.id.top_right_top));
		startBackend();
	}
}
