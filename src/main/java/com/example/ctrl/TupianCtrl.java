/*
 * Does for picture posts what DuanZiCtrl does for text: Runnables call ServerCommon's picture
 * endpoints off the UI thread and post the raw reply to the caller's Handler under a
 * SystemVariable code. getTupian shows a progress dialog that GetTupian.run dismisses after
 * sending, so the factory must run before the Runnable. GetTupianFlush and GetTupianUpper refresh
 * and load more without a dialog, and Tupian_TopAndDown sends a vote. GetTupianImg turns a reply's
 * JSON into list rows, and its no-argument form builds four fixed sample rows from picurl.
 */
package com.example.ctrl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.common.ServerCommon;
import com.example.duanzifenxiangpingtai.R;
import com.example.helper.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TupianCtrl {
	/**
	 * Four image URLs, read by the no-argument GetTupianImg, one per sample row.
	 */
	public static String picurl[] = {
			"http://imgsrc.baidu.com/forum/w%3D580/sign=6cd6a0805cdf8db1bc2e7c6c3922dddb/351070cf3bc79f3dc86a4528b8a1cd11738b29c8.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=d50d20a78e5494ee87220f111df4e0e1/bd19970a304e251fb31945e0a586c9177e3e53ed.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=af6b4528b8a1cd1105b672288913c8b0/627c0fb30f2442a78e845cbdd343ad4bd01302c9.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580%3Bcp%3Dtieba%2C10%2C383%3Bap%3D%BA%A3%D4%F4%CD%F5%B0%C9%2C90%2C391/sign=74b03bfae51190ef01fb92d7fe20fe66/34d1c3cec3fdfc0363c008afd63f8794a4c2261f.jpg" };
	private ProgressDialog dialog;
	private GetTupianFlush getTupianFlush;
	private Context context;
	private Handler handler;

	public TupianCtrl(Context _context, Handler _handler) {
		this.context = _context;
		this.handler = _handler;
	}

	public GetTupianFlush getGetTupianFlush() {
		return new GetTupianFlush();
	}

	public GetTupianUpper getGetTupianUpper(String time) {

		return new GetTupianUpper(time);
	}

	/**
	 * Follows the same parsing rules as DuanZiCtrl.getHandImg, so recommend and info must be
	 * present. Here, though, the comment count is stored under CommentCount with a capital C, and
	 * each row also gets the url, the raw recommend value and a fixed tiger drawable under
	 * text_base_img.
	 */
	public static List<Map<String, Object>> GetTupianImg(String json) {
		List<Map<String, String>> list = JsonHelper.jsonStringToList(json);
		List<Map<String, Object>> listPic = new ArrayList<Map<String, Object>>();
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			Map<String, Object> imageMap = new HashMap<String, Object>();
			imageMap.put("id", list.get(i).get("id"));
			imageMap.put("userId", list.get(i).get("userId"));
			imageMap.put("time", list.get(i).get("time"));
			String info = "";
			boolean recommend = Boolean.valueOf(list.get(i).get("recommend")
					.toString());
			if (recommend) {
				info = "【推荐】";
			}
			info += list.get(i).get("info").toString();
			imageMap.put("info", info);
			imageMap.put("top", list.get(i).get("top"));
			imageMap.put("title", list.get(i).get("title"));
			imageMap.put("down", list.get(i).get("down"));
			imageMap.put("CommentCount", list.get(i).get("commentCount"));
			imageMap.put("text_base_img", R.drawable.tiger);
			imageMap.put("url", list.get(i).get("url"));
			imageMap.put("recommend", list.get(i).get("recommend"));
			listPic.add(imageMap);
		}
		return listPic;
	}

	public static List<Map<String, Object>> GetTupianImg() {
		List<Map<String, Object>> listPic = new ArrayList<Map<String, Object>>();
		// The bound 4 matches picurl's four entries; each row gets index-suffixed text and the URL
		// at the same index.
		for (int i = 0; i < 4; i++) {
			Map<String, Object> imageMap = new HashMap<String, Object>();
			imageMap.put("id", i);
			imageMap.put("userId", "XYZ" + i);
			imageMap.put("time", "2010-11-11" + i);
			imageMap.put("info", "坑爹的ADAPTER" + i);
			imageMap.put("top", "100");
			imageMap.put("title", "坑死老子了" + i);
			imageMap.put("down", "90");
			imageMap.put("CommentCount", "1");
			imageMap.put("text_base_img", R.drawable.tiger);
			imageMap.put("url", picurl[i]);
			listPic.add(imageMap);
		}
		return listPic;
	}

	public GetTupianFlush getGetDuanZiToFlush() {

		return getTupianFlush;

	}

	/**
	 * Takes no time, so it suits type 1, the only case that sends no key.
	 */
	public GetTupian getTupian(int type) {
		dialog = ProgressDialog.show(context, "", "正在加载，请稍等^-^",
				true, true);
		return new GetTupian(type);

	}

	public GetTupian getTupian(int type, String time) {
		dialog = ProgressDialog.show(context, "", "正在加载，请稍等^-^",
				true, true);
		return new GetTupian(type, time);

	}

	public Tupian_TopAndDown getTopAndDown(int textId, String type, View view,
			int postion) {
		return new Tupian_TopAndDown(textId, type, view, postion);
	}

	public class GetTupian implements Runnable {
		int type;
		String time;

		public GetTupian(int type) {

			this.type = type;

		}

		public GetTupian(int type, String time) {

			this.type = type;
			this.time = time;

		}

		@Override
		public void run() {

			submit(type);

		}

		private void submit(int type) {
			System.out.println("【type】"+type);
			String status = "";
			// Type 1 asks for the news listing without a key, while types 2 and 3 both send time
			// to the same picture endpoint. Any other type leaves status empty but still sends the
			// message and closes the dialog.
			switch (type) {
			case 1:
				status = ServerCommon.getPictureNewsSlideDown();

				break;
			case 2:
				status = ServerCommon.getPiture(time);
				break;
			case 3:
				status = ServerCommon.getPiture(time);
				break;
			}
			Message msg = new Message();
			msg.obj = status;
			msg.what = SystemVariable.ALL_DUAN_ZI_PIC;
			handler.sendMessage(msg);
			// Dismisses the dialog shown by the most recent getTupian call.
			dialog.dismiss();
		}
	}

	public class GetTupianFlush implements Runnable {

		@Override
		public void run() {
			String repones = submit();
			Message msg = new Message();
			// Refresh results use DUAN_ZI_PIC_REFRESH, separate from the ALL_DUAN_ZI_PIC code that
			// GetTupian uses, even though GetTupian's type 1 hits this same endpoint.
			msg.what = SystemVariable.DUAN_ZI_PIC_REFRESH;
			System.out.println(repones);
			msg.obj = repones;
			handler.sendMessage(msg);

		}

		private String submit() {
			String repones = ServerCommon.getPictureNewsSlideDown();
			return repones;
		}

	}

	public class GetTupianUpper implements Runnable {
		private String time;

		public GetTupianUpper(String time) {
			this.time = time;
		}

		@Override
		public void run() {
			String respones = submit();
			Message msg = new Message();
			// Reports under WHAT_DID_MORE, the same code the text load-more sends.
			msg.what = SystemVariable.WHAT_DID_MORE;
			msg.obj = respones;
			handler.sendMessage(msg);
		}

		private String submit() {
			String respones = ServerCommon.getPictureUpper(time);
			return respones;
		}

	}

	public class Tupian_TopAndDown implements Runnable {
		private int textId;
		private String type;
		private View view;
		private int postion;

		public Tupian_TopAndDown(int textId, String type, View view, int postion) {
			this.textId = textId;
			this.type = type;
			this.view = view;
			this.postion = postion;
		}

		@Override
		public void run() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("view", view);
			String repones = topAndDown(textId, type);
			map.put("value", repones);
			map.put("postion", postion);
			Message msg = new Message();
			// Same mapping as the text vote: top gives TOP_TU_PIAN and any other value
			// DOWN_TU_PIAN. Because it calls topBase or downBase, picture votes go to the same
			// TopAndDown servlet as text votes.
			if (type.equals("top")) {
				msg.what = SystemVariable.TOP_TU_PIAN;
			} else {
				msg.what = SystemVariable.DOWN_TU_PIAN;
			}

			msg.obj = map;
			handler.sendMessage(msg);

		}

		private String topAndDown(int textId, String type) {
			// Unlike the text version, an unknown type returns 0 instead of an empty string, and
			// no request is made.
			String status = "0";
			if ("top".equals(type)) {
				status = ServerCommon.topBase(textId);
			} else if ("down".equals(type)) {
				status = ServerCommon.downBase(textId);
			}

			return status;
		}
	}

}
