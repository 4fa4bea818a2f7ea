/*
 * Opens the game list screen through tabIntent, waits for three rows, checks the first row's name,
 * time, profile and rating, then taps the second row and expects a view intent for that game's
 * address.
 */
package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.myViews.NetImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouXiActivityTest extends AppTestBase {

	@Test
	public void showsGamesAndOpensTheTappedOne() throws Exception {
		YouXiActivity activity = Robolectric.buildActivity(YouXiActivity.class, tabIntent("youxi")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.game_listview);
		// The getChildAt calls below assume that exactly three rows exist, so they run only after
		// waitFor sees that count.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("2048", text(list, 0, R.id.game_name));
		assertEquals("2026-10-01 10:00:00", text(list, 0, R.id.game_time));
		assertEquals("把相同的数字合在一起，合出2048。", text(list, 0, R.id.game_profile));
		assertEquals(4.5f, ((RatingBar) list.getChildAt(0).findViewById(R.id.game_star)).getRating(), 0f);
		NetImageView image = (NetImageView) list.getChildAt(1).findViewById(R.id.game_iamge);
		waitFor(() -> "".equals(image.getTag()));

		list.getChildAt(1).performClick();
		// Robolectric records the started intent instead of launching it, so the test reads it
		// back here.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://games.example/birds"), open.getData());
	}
}
