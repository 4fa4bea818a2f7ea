/*
 * show turns an intent into a set-up activity by loading the class named in its component. It runs
 * the main looper for a while so background work can post its results, then hands the decor view
 * to print. print walks the tree depth first, writing one indented line per visible text, rating
 * bar or image view, and start feeds each returned activity or its intents back into show.
 */
package com.example.duanzifenxiangpingtai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would, under Robolectric, against the backend stand-in that the
 * README starts: the splash, then IndexActivity, then each tab's screen from that tab's intent,
 * printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = show(launch);
		// Relies on the splash having started an activity during show's looper runs; otherwise
		// next is null.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getShortClassName());
		IndexActivity index = (IndexActivity) show(next);
		for (String tag : new String[] { "duanzi", "tupian", "youxi", "gengduo" }) {
			System.out.println("tab " + tag + ":");
			show(shadowOf(shadowOf(index.tabHost).getSpecByTag(tag)).getContentAsIntent());
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Forty rounds of a 50 ms real sleep plus 50 ms of looper time give worker threads about
		// two seconds and run the main-thread tasks that fall due within that span.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		StringBuilder screenText = new StringBuilder();
		print(activity.getWindow().getDecorView(), "  ", screenText);
		System.out.println("=== " + screen.getSimpleName() + " ===\n" + screenText + "=== end of " + screen.getSimpleName() + " ===");
		return activity;
	}

	private static void print(View view, String indent, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields print here as TextView subclasses, and a TextView with empty
		// text prints nothing. Other image views print their class name, so a NetImageView shows
		// as such.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		} else if (view instanceof RatingBar) {
			out.append(indent).append("[RatingBar ").append(((RatingBar) view).getRating()).append("]\n");
		} else if (view instanceof ImageView) {
			out.append(indent).append('[').append(view.getClass().getSimpleName()).append(']').append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
