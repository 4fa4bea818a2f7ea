/*
 * Small device and app lookups: a file name for a downloaded image derived from its address,
 * external storage state and paths, the app's private files directory, and two manifest values
 * read through PackageManager. The instance methods share no state, so the eagerly created
 * singleton only gives callers one object to call them on; getAppKey and GetVersion are static and
 * need a Context.
 */
package com.example.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UtilHelper {

	private static UtilHelper instance = new UtilHelper();

	public static UtilHelper getInstance() {
		return instance;
	}

	/**
	 * 图片保存的文件名：地址的MD5，加上地址里的扩展名，所以不同的地址得到不同的文件名
	 * @param url
	 * @return
	 */
	public String getImageName(String url) {
		// The extension comes only from the text after the last '/', so a dot in a directory is
		// ignored: "a/b.png" gives ".png" and "a.b/c" gives "".
		String name = url.substring(url.lastIndexOf('/') + 1);
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x restores the leading zeros that BigInteger drops, so every digest yields
			// exactly 32 hex digits before the extension.
			return String.format("%032x", new BigInteger(1, digest)) + ext;
		} catch (Exception e) {
			return String.valueOf(url.hashCode()) + ext;
		}
	}

	/**
	 * 是否有SD卡
	 * @return
	 */
	public boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡的路径
	 * @return
	 */
	public String getExtPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 应用私有的目录
	 * @param mActivity
	 * @return
	 */
	public String getPackagePth(Activity mActivity) {
		return mActivity.getFilesDir().getPath();
	}

	/**
	 * 取得manifest中meta-data里的JPush AppKey，没有时为null
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Null both when the manifest has no meta-data at all and when it has no JPUSH_APPKEY
			// entry.
			return metaData == null ? null : metaData.getString("JPUSH_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 版本号
	 * @param context
	 * @return
	 */
	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
