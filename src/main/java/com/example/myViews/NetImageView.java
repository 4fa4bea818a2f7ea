/*
 * Image view for downloaded pictures that keeps whatever it already shows, such as a placeholder
 * set by resource, when a download yields no bitmap.
 */
package com.example.myViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 显示网络图片的ImageView：先显示加载中的占位图，下载完成后显示下载的图片
 */
public class NetImageView extends ImageView {

	/**
	 * Takes an AttributeSet so layout inflation can create it from XML.
	 */
	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示下载的图片。null表示下载失败，保持现在显示的图
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}

	/**
	 * 显示占位图
	 * @param resId
	 * @param dm 屏幕信息，可以为null
	 */
	public void setImageResource(int resId, DisplayMetrics dm) {
		setImageResource(resId);
	}
}
