/*
 * Shows network images in NetImageView widgets by looking first in an in-memory soft-reference
 * cache keyed by url, then in a file under PATH on external or app storage, and otherwise
 * downloading the image in a background task. Each task decodes the stream, shrinks images wider
 * than the screen, saves them to file and adds them to the memory cache, then passes the result to
 * an OnImageDownload callback. Running tasks are kept in a map keyed by url, which stops a second
 * task from starting while one for the view's tag is in flight. A task leaves the map when it
 * finishes. imageDownload must be called on the main thread, because it starts an AsyncTask and
 * shares the task map with onPostExecute.
 */
package com.example.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.example.myViews.NetImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloader {

	/**
	 * The collector may clear a soft reference under memory pressure, so a lookup can find the
	 * entry while get() returns null; both are checked before use.
	 */
	private Map<String, SoftReference<Bitmap>> imageCaches;
	/**
	 * Running download tasks keyed by url; only imageDownload and onPostExecute touch it, and both
	 * run on the main thread.
	 */
	private HashMap<String, MyAsyncTask> map;
	/**
	 * Screen metrics from the latest imageDownload call; ResizeBitmap reads them on the worker
	 * thread to cap image width.
	 */
	private DisplayMetrics displayMetrics;

	private Context context;

	/**
	 * Used for both saving and loading image files, so the two always resolve to the same
	 * directory.
	 */
	private final static String PATH = "/duanzifenxiangpingtai";

	{
		map = new HashMap<String, MyAsyncTask>();
		// Download tasks write it from their threads while the main thread reads it.
		imageCaches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	/**
	 * 网络图片下载
	 * @param context 现在的activity上下文
	 * @param url
	 * @param mImageView
	 * @param download
	 */
	public void imageDownload(Activity mActivity, Context context, String url,
			NetImageView mImageView, OnImageDownload download) {
		this.context = context;
		//设置widthPixels和heightPixels，方便以后用，取得屏幕的宽高，如果要得到状态栏和标题栏的宽高，那要用Rect
		displayMetrics = mActivity.getResources().getDisplayMetrics(); 
		SoftReference<Bitmap> currBitmap = imageCaches.get(url);
		Bitmap softRefBitmap = null;
		String imageName="";

		if(url!=null){
			
			imageName = UtilHelper.getInstance().getImageName(url);
		}
		// The disk copy is decoded here, before the memory cache is checked.
		Bitmap bitmap = getBitmapFromFile(mActivity, imageName, PATH);
		if (currBitmap != null) {
			softRefBitmap = currBitmap.get();
		}

		/**
		 * 缓存中有这图片并且图片加载对象不为null并且当前加载对象的tag和当前内容tag一致的话，直接从缓存中加载
		 */
		if (currBitmap != null && mImageView != null
				&& softRefBitmap != null && url.equals(mImageView.getTag())) {

			// A cached image is shown only while the view's tag still equals url, so a view reused
			// for another url does not get this image.
			mImageView.setBitmap(softRefBitmap);
			/**
			 * 本地保存有此图片的话，直接从本地加载
			 */
		} else if (bitmap != null && mImageView != null && url.equals(mImageView.getTag())) {

			// A disk hit is not put in imageCaches; only downloaded images enter the memory cache.
			mImageView.setBitmap(bitmap);

			/**
			 * 当没有缓存这图片 需要从网络加载的时候，并且map中没有这图片下载任务,创建新的任务加载图片
			 */
		} else if (url != null && needCreateNewTask(mImageView)) {
			
			// needCreateNewTask checks the view's tag, not url, so the duplicate guard works only
			// when the caller has tagged the view with url.
			MyAsyncTask task = new MyAsyncTask(mActivity, url, mImageView, download);

			if (mImageView != null) {
				// A task is started and recorded only when there is a view to deliver to; with a
				// null view nothing is downloaded.
				task.execute();
				// Both execute and put run on the main thread, so onPostExecute cannot remove the
				// entry before it is added.
				map.put(url, task);
			}
		}

	}

	/**
	 * 判断map中是否有当前tag对应的下载任务
	 * 1:没有返回true创建新的任务
	 * 2:有返回false不创建
	 */
	private boolean needCreateNewTask(ImageView mImageView) {
		// A null view yields true, but imageDownload then skips the task anyway.
		boolean b = true;
		if (mImageView != null) {
			// The tag is cast to String, so a tag of any other type throws ClassCastException
			// here.
			String curr_task_url = (String) mImageView.getTag();
			if (isTasksContains(curr_task_url)) {

				b = false;
			}

		}
		return b;
	}

	/**
	 * 判断当前tag是否存在对应的下载任务
	 * @param url
	 * @return
	 */
	private boolean isTasksContains(String url) {
		boolean b = false;
		if (map != null && map.get(url) != null) {

			b = true;
		}
		return b;
	}

	/**
	 * 保存图片到sd，以后就不用每次都去从网络获取
	 * @param path 指定的路径
	 * @param mActivity
	 * @param imageName 文件名
	 * @param bitmap 下载到图片
	 * @return
	 */
	private boolean setBitmapToFile(String path, Activity mActivity,
			String imageName, Bitmap bitmap) {
		// Becomes true only when the file was created, written and flushed without an exception.
		boolean z = false;
		String real_path = "";
		FileOutputStream fos = null;

		try {
			if (UtilHelper.getInstance().hasSDCard()) {

				real_path = UtilHelper.getInstance().getExtPath();
				// The path "dir" and the path "/dir" both give the storage root followed by
				// "/dir".
				real_path = real_path
						+ ((path == null || !path.startsWith("/")) ? "/" + path
								: path);
			} else {
				// Without an SD card, files go under the app's package directory as given by
				// UtilHelper.
				real_path = UtilHelper.getInstance()
						.getPackagePth(mActivity);
				real_path = real_path
						+ ((path == null || !path.startsWith("/")) ? "/" + path
								: path);
			}

			File file = new File(real_path, imageName);
			if (!file.exists()) {
				// Directories are created only when the file is missing.
				File dir = new File(real_path + "/");
				dir.mkdirs();
			}
			file.createNewFile();// 创建文件
			// With or without an SD card, the bytes go to the file that getBitmapFromFile reads.
			fos = new FileOutputStream(file);
			

			// 配置保存到sd卡的图片格式
			if (imageName != null
					&& (imageName.contains(".jpg") || imageName
							.contains(".JPG"))) {

				// JPEG is used only when the name contains ".jpg" or ".JPG"; every other name is
				// saved as PNG.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把bitmap写到文件中
			} else {

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 把bitmap写到文件中

			}
			System.out.println("成功保存图片在" + real_path);
			fos.flush();

			z = true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		} finally {
			// The stream is closed on both the success path and the failure path.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return z;

	}

	/**
	 * 从sd中获取bitmap
	 * @param mActivity
	 * @param imageName 文件名
	 * @param path
	 * @return
	 */
	private Bitmap getBitmapFromFile(Activity mActivity, String imageName,
			String path) {

		// Stays null when imageName is null, when the file is absent, or when decoding throws.
		Bitmap bitmap = null;
		if (imageName != null) {
			try {
				String real_path = "";
				if (UtilHelper.getInstance().hasSDCard()) {

					real_path = UtilHelper.getInstance().getExtPath();

					real_path = real_path
							+ ((path == null || !path.startsWith("/")) ? "/"
									+ path : path); // 保证有"/"

				} else {

					real_path = UtilHelper.getInstance().getPackagePth(
							mActivity);
					real_path = real_path
							+ ((path == null || !path.startsWith("/")) ? "/"
									+ path : path); // 保证有"/"
				}

				File file = new File(real_path, imageName);
				if (file.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses two bytes per pixel instead of four and drops alpha, so a
					// 1000x1000 image takes about 2 MB instead of 4 MB.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					// 执行下面这个方法的时候，如果文件存在，由于文件还是比较大的，这时候会有性能问题的产生
					// 会有一个卡顿的感觉，主要是这个方法引起
					FileInputStream in = new FileInputStream(file);
					// finally closes the stream even when decoding throws.
					try {
						bitmap = BitmapFactory.decodeStream(in, null, options);
					} finally {
						in.close();
					}

				}

			} catch (Exception e) {

				e.printStackTrace();
				bitmap = null;
			}

		}

		return bitmap;
	}

	/**
	 * 去除没用的下载任务
	 */
	private void removeTaskFormMap(String url) {

		// Removing a url that is not in the map does nothing.
		if (url != null && map != null && map.get(url) != null) {
			map.remove(url);
			System.out.println("当前map的大小==" + map.size());

		}
	}

	/**
	 * 下载异步
	 *
	 */
	private class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * These are captured at creation, so the callback gets this same view even if its tag has
		 * since changed.
		 */
		private NetImageView mImageView;
		private String url;
		private Activity mActivity;
		private OnImageDownload download;

		public MyAsyncTask(Activity mActivity, String url,
				NetImageView mImageView, OnImageDownload download) {
			this.mImageView = mImageView;
			this.url = url;
			this.mActivity = mActivity;
			this.download = download;

		}

		/**
		 * Runs on a worker thread and ignores params. Returns null when the url is malformed or
		 * reading fails.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {

			URL c_url;
			InputStream bitmap_data;
			Bitmap bitmap = null;
			if (url != null) {
				try {
					
					c_url = new URL(url);
					bitmap_data = c_url.openStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A null config lets the decoder choose the bitmap format from the image.
					options.inPreferredConfig = null;
					options.inDither = false;
					options.inPurgeable = true;
					options.inInputShareable = true;

					System.out.println(displayMetrics);
					// 从网络上加载的话，已经是流了，所以直接抽象成流，返回本地图片时，这时候由于BitmapFactory.decodeResource(res,
					// id, options)
					// 这个方法没有抽象成流，文件比较大的时候，这个方法需要来一点执行时间，所以这时候会卡
					bitmap = BitmapFactory.decodeStream(bitmap_data, null,
							options);
					bitmap_data.close();

					// Resizing happens before saving and caching, so the file and the memory cache
					// both hold the shrunk bitmap.
					bitmap = ResizeBitmap(bitmap); // 处理图片的大小
					String imageName = UtilHelper.getInstance().getImageName(url);

					System.out.println(imageName);
					setBitmapToFile(PATH, mActivity, imageName, bitmap);
					imageCaches.put(url, new SoftReference<Bitmap>(bitmap));

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			return bitmap;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		/**
		 * Runs on the main thread after doInBackground; the callback receives null when the
		 * download failed.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			// The task leaves the map whether or not a callback is set, so the url can be fetched
			// again.
			if (download != null) {

				download.onDownloadSucc(result, url, mImageView);
			}
			removeTaskFormMap(url);
			super.onPostExecute(result);

		}

		/**
		 * 计算bitmap宽高，显示时自动缩放至屏幕宽高之内
		 * @param bitmap
		 * @return
		 */
		private Bitmap ResizeBitmap(Bitmap bitmap) {
			// When the bitmap is no wider than the limit, or when there are no metrics, the same
			// instance is returned.
			Bitmap resize = bitmap;
			Matrix matrix;
			float scaleWidth;
			if (bitmap != null && displayMetrics != null) {

				int screenWidth = displayMetrics.widthPixels - 10;
				if (bitmap.getWidth() > screenWidth) {
					// Example: a widthPixels of 1080 gives a limit of 1070, so a 2140x1000 bitmap
					// scales by 0.5 to 1070x500; using one factor for both axes keeps the aspect
					// ratio.
					scaleWidth = (float) screenWidth / bitmap.getWidth();
					matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleWidth);
					resize = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}

			return resize;
		}

	}
}
