/*
 * Callback run when a download task finishes; the bitmap is null on failure.
 */
package com.example.helper;

import android.graphics.Bitmap;

import com.example.myViews.NetImageView;

/**
 * 下载完成回调
 *
 */
public interface OnImageDownload {
	
	public void onDownloadSucc(Bitmap bitmap,String url,NetImageView mImageView);

}
