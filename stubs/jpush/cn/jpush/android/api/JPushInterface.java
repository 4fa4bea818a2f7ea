/*
 * Stand-in for the push-notification SDK's entry point (cn.jpush.android.api), which no package
 * registry here serves. It sends nothing: it only keeps what the app hands it, so the app runs.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

	/** Extras key under which a notification's custom JSON reaches the launched activity. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Notification builders by id, as the app registered them. */
	public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	/** Starts the push service: this stand-in has none to start. */
	public static void init(Context _context) {
	}

	/** The device's id: this device's ANDROID_ID. */
	public static String getUdid(Context _context) {
		return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
