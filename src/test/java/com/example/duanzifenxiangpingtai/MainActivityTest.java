/*
 * Checks the splash screen and push handling. The splash's fade animation runs, and the screen
 * moves to IndexActivity once resumed. A push notification's extra JSON either opens a game page
 * in the browser or is ignored.
 */
package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void splashFadesThenOpensTabs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity activity = controller.get();
		// The 5000 ms animation is already attached after create alone.
		assertEquals(5000, activity.findViewById(R.id.imageView1).getAnimation().getDuration());
		// Nothing is started before the activity reaches resume.
		assertNull(shadowOf(activity).getNextStartedActivity());
		controller.start().resume().visible();
		// One idle of the main looper is enough for the splash to start IndexActivity and finish.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void notificationOpensItsGameAddress() {
		// The push extra is a JSON object whose gameurl field holds the address to open.
		Intent push = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"gameurl\":\"http://games.example/2048\"}");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).create().get();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://games.example/2048"), view.getData());
		assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

		Intent bad = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "not json");
		MainActivity other = Robolectric.buildActivity(MainActivity.class, bad).create().get();
		// Extra text that is not JSON starts nothing and leaves the splash running.
		assertNull(shadowOf(other).getNextStartedActivity());
		assertFalse(other.isFinishing());

		// Extras from anything but a push carry no push extra.
		MainActivity plain = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("from", "home")).create().get();
		assertNull(shadowOf(plain).getNextStartedActivity());
	}
}
