package com.example.duanzifenxiangpingtai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stub.BackendServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the backend stand-in on the app's port for each test, and waits on the app's threads. */
public abstract class AppTestBase {

	private BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		startBackend(Paths.get("stubs/backend"));
	}

	/** Serves the seed data in this folder instead. */
	void startBackend(Path dir) throws Exception {
		backend = new BackendServer(8080, dir);
	}

	@After
	public void stopBackend() throws Exception {
		backend.stop();
	}

	/** The intent that IndexActivity's tab with this tag starts. */
	static Intent tabIntent(String tag) {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		return shadowOf(shadowOf(index.tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Pulls the list down past its header and lets go, as a finger would. */
	static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/** The text of the view with this id in row i of the list. */
	static String text(ListView list, int i, int id) {
		return ((TextView) list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds, while worker threads reach the backend. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}
}
