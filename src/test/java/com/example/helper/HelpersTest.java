/*
 * Exercises JsonHelper, SQLiteHelper and HttpHelper on Robolectric's Android runtime: JSON parsing
 * into string maps, queries and clears against the app's database, and a GET to a closed port.
 */
package com.example.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void jsonListGivesStringsAndStopsAtBadInput() {
		List<Map<String, String>> rows = JsonHelper.jsonStringToList("{\"list\":[{\"id\":5,\"ok\":true},{\"id\":\"6\"}]}");
		assertEquals(2, rows.size());
		assertEquals("5", rows.get(0).get("id"));
		assertEquals("true", rows.get(0).get("ok"));
		// The second array element is a bare number rather than an object, so the parse keeps the
		// row before it and drops the rest.
		assertEquals(1, JsonHelper.jsonStringToList("{\"list\":[{\"id\":1},2]}").size());
		assertTrue(JsonHelper.jsonStringToList("").isEmpty());
		assertTrue(JsonHelper.jsonStringToList("{\"other\":[]}").isEmpty());
		assertEquals("{\\\"a\\\":\\\"1\\\"}", JsonHelper.mapToJsonString(Collections.singletonMap("a", "1")));
	}

	@Test
	public void sqliteQueriesClearsAndEnds() {
		// The duanzi table exists but holds no rows at first, so the null results below cover the
		// empty case before the three inserts.
		SQLiteHelper helper = new SQLiteHelper(RuntimeEnvironment.getApplication(), "duanzi2.0", 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		assertNull(SQLiteHelper.executeQuery(db, "nothing", "select 1", new String[] { "a" }));
		assertNull(SQLiteHelper.getFirstItem(db, "duanzi"));
		assertNull(SQLiteHelper.getLastItem(db, "duanzi"));
		for (int id = 1; id <= 3; id++) {
			db.execSQL("insert into duanzi(id, info, top, down, title, time, type, commCount) values(?, 'i', 0, 0, 't', ?, 'text', 0)",
					new Object[] { id, "2026-11-0" + id });
		}
		Cursor first = SQLiteHelper.getFirstItem(db, "duanzi");
		Cursor last = SQLiteHelper.getLastItem(db, "duanzi");
		assertEquals("2026-11-01", first.getString(first.getColumnIndex("time")));
		assertEquals("2026-11-03", last.getString(last.getColumnIndex("time")));
		first.close();
		last.close();
		// Columns map onto the given names by position, id to key and time to when, and values
		// come back as strings, so row 1 holds id "2".
		List<Map<String, Object>> rows = SQLiteHelper.executeQuery(db, "duanzi", "select id, time from duanzi", new String[] { "key", "when" });
		assertEquals("2", rows.get(1).get("key"));
		assertEquals("2026-11-02", rows.get(1).get("when"));
		// executeQuery closed db, so asking it for a table fails and answers false.
		assertFalse(SQLiteHelper.tabbleIsExist(db, "duanzi"));

		db = helper.getWritableDatabase();
		// Each call returns its own code: a blank table name gives 1, a null database gives 2, and
		// the real clear gives 0, after which hasData is false.
		assertEquals(1, SQLiteHelper.clearTableData(db, ""));
		assertEquals(2, SQLiteHelper.clearTableData(null, "duanzi"));
		assertEquals(0, SQLiteHelper.clearTableData(db, "duanzi"));
		assertFalse(SQLiteHelper.hasData(db, "duanzi"));
	}

	@Test
	public void unreachableServerGivesEmptyReply() {
		// Nothing listens on port 1, so the request fails and sendToGet returns an empty reply
		// instead of throwing.
		assertEquals("", HttpHelper.sendToGet("http://localhost:1/none"));
	}
}
