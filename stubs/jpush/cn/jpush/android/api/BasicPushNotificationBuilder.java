/*
 * Stand-in for the push-notification SDK's notification style (cn.jpush.android.api), which no
 * package registry here serves. It only holds the style the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
