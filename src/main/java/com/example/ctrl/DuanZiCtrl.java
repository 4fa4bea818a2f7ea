/*
 * Loads text posts and sends top/down votes off the UI thread, handing raw server replies to the
 * caller's Handler as Messages; SystemVariable codes tell the cases apart. Factory methods build
 * the Runnables. getGetDuanZi also shows a progress dialog that GetDuanZi.run dismisses after
 * sending, so the two must be used in that order. GetDuanZi derives a day key from its type, while
 * GetDuanZiToFlush and GetDuanZiToUpper pass a given time to the refresh and load-more endpoints.
 * TopAndDown sends a vote and returns the reply together with the row's view and position, and
 * getHandImg converts a reply's JSON into list rows.
 */
package com.example.ctrl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.common.ServerCommon;
import com.example.helper.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuanZiCtrl {
	private ProgressDialog dialog;
	private Context context;
	private Handler handler;

	public DuanZiCtrl(Context _context, Handler _handler) {
		this.context = _context;
		this.handler = _handler;
	}

	/**
	 * Each record must carry recommend and info, since toString is called on both. recommend
	 * counts as true only for the text true in any letter case, and then info gets the 【推荐】
	 * prefix; for example, recommend true and info abc give 【推荐】abc.
	 */
	public static List<Map<String, Object>> getHandImg(String json) {
		List<Map<String, String>> list = JsonHelper.jsonStringToList(json);
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id",  list.get(i).get("id"));
			map.put("userId", list.get(i).get("userId"));
			map.put("title", list.get(i).get("title"));
			map.put("time", list.get(i).get("time"));
			String info = "";
			boolean recommend = Boolean.valueOf(list.get(i).get("recommend").toString());
			if (recommend) {
				info = "【推荐】";
			}
			info += list.get(i).get("info").toString();
			map.put("info",info);
			map.put("top", list.get(i).get("top"));
			map.put("down", list.get(i).get("down"));
			map.put("commentCount", list.get(i).get("commentCount"));
			listItem.add(map);
		}
		return listItem;

	}

	public GetDuanZiToFlush getGetDuanZiToFlush(String time, String type) {

		return new GetDuanZiToFlush(time, type);

	}

	public GetDuanZiToFlush getGetDuanZiToFlush(String time) {

		return new GetDuanZiToFlush(time);

	}

	public GetDuanZiToUpper getGetDuanZiToUpper(String time) {

		return new GetDuanZiToUpper(time);

	}

	public GetDuanZi getGetDuanZi(int type) {
		// The last argument, true, makes this dialog cancelable, unlike the comment dialog.
		dialog = ProgressDialog.show(context, "", "正在加载，请稍等^-^",
				true, true);
		return new GetDuanZi(type);

	}

	public TopAndDown getTopAndDown(int textId, String type, View view,
			int postion) {
		return new TopAndDown(textId, type, view, postion);
	}

	public class GetDuanZi implements Runnable {
		int type;

		public GetDuanZi(int type) {
			this.type = type;
			System.out.println(type);
		}

		@Override
		public void run() {

			submit(type);

		}

		private void submit(int type) {
			String status = "";
			Message msg = new Message();

			System.out.println("开始请求");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
			String time = df.format(new Date());
			// Type 1 keys on today, type 2 on a random day between the fixed start day and today,
			// and type 3 on two days ago. Any other type keeps today's formatted day, sends no
			// request, and leaves status empty, yet the message is still sent and the dialog
			// closed.
			if (type == 1) {

				Date date = new Date();
				// The pattern has no spaces or colons, so only the hyphens are removed, leaving an
				// 8-digit yyyyMMdd day.
				time = df.format(date.getTime()).replace("-", "").replace(" ", "")
						.replace(":", "");

			} else if (type == 2) {

				// randomDate yields a day strictly between the two bounds, and the key then keeps
				// only its date part.
				Date randomDate = randomDate("2013-11-01", time);
				time = df.format(randomDate).replace("-", "").replace(" ", "")
						.replace(":", "");

			} else if (type == 3) {
				// 2天前
				Date date = new Date();
				// 172800000 ms is 2 × 24 × 60 × 60 × 1000, that is, two days back from now.
				time = df.format(date.getTime() - 172800000L).replace("-", "")
						.replace(" ", "").replace(":", "");

			}
			System.out.println(time + "000000");

			// All three cases call the same endpoint; appending six zeros pads the 8-digit day to
			// a 14-digit key.
			switch (type) {
			case 1:
				status = ServerCommon.getText(time + "000000");
				break;
			case 2:
				status = ServerCommon.getText(time + "000000");
				break;
			case 3:
				status = ServerCommon.getText(time + "000000");
				break;
			}
			msg.what = SystemVariable.ALL_DUAN_ZI;
			msg.obj = status;
			handler.sendMessage(msg);
			dialog.dismiss();
		}
	}

	public class GetDuanZiToFlush implements Runnable {
		String time;
		/**
		 * Null unless the two-argument constructor is used; any non-null type, whatever its text,
		 * switches to the news endpoint and ignores time.
		 */
		String news = null;

		public GetDuanZiToFlush(String time) {
			this.time = time;
		}

		public GetDuanZiToFlush(String time, String type) {

			this.time = time;
			this.news = type;

		}

		@Override
		public void run() {
			System.out.println("启动下拉刷新的请求线程");
			submit();

		}

		private void submit() {
			String status;
			if (news != null) {
				status = ServerCommon.getTextNewsSlideDown();
			} else {
				status = ServerCommon.getText(time);
			}
			Message msg = new Message();
			// Both branches report under WHAT_DID_REFRESH, so the handler cannot tell them apart
			// by code.
			msg.what = SystemVariable.WHAT_DID_REFRESH;
			msg.obj = status;
			handler.sendMessage(msg);
		}

	}

	public class GetDuanZiToUpper implements Runnable {
		String time;

		public GetDuanZiToUpper(String time) {
			this.time = time;
		}

		@Override
		public void run() {
			System.out.println("启动上拉刷新的请求线程");
			submit();

		}

		public void submit() {
			String status;
			status = ServerCommon.getTextUpper(time);
			Message msg = new Message();
			// Uses WHAT_DID_MORE, a code that TupianCtrl.GetTupianUpper also sends.
			msg.what = SystemVariable.WHAT_DID_MORE;
			msg.obj = status;
			handler.sendMessage(msg);

		}

	}

	public class TopAndDown implements Runnable {
		private int textId;
		private String type;
		private View view;
		private int postion;

		public TopAndDown(int textId, String type, View view, int postion) {
			this.textId = textId;
			this.type = type;
			this.view = view;
			this.postion = postion;
		}

		@Override
		public void run() {
			// The view and position travel back with the reply so the handler can update the voted
			// row; on this worker thread the view is only carried, never touched.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("view", view);
			String repones = topAndDown(textId, type);
			map.put("value", repones);
			map.put("postion", postion);
			Message msg = new Message();
			// type must be non-null: top maps to TOP_TEXT, and anything else, including an unknown
			// value, maps to DOWN_TEXT.
			if (type.equals("top")) {
				msg.what = SystemVariable.TOP_TEXT;
			} else {
				msg.what = SystemVariable.DOWN_TEXT;
			}

			msg.obj = map;
			handler.sendMessage(msg);

		}

		private String topAndDown(int textId, String type) {
			// An unknown type sends no request and returns the empty string.
			String status = "";
			if ("top".equals(type)) {
				status = ServerCommon.topBase(textId);
			} else if ("down".equals(type)) {
				status = ServerCommon.downBase(textId);
			}

			return status;
		}
	}

	/**
	 * Parses both days as yyyy-MM-dd. Returns null when start is not before end, and also returns
	 * null, after printing the stack trace, when parsing fails.
	 */
	private static Date randomDate(String beginDate, String endDate) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date start = format.parse(beginDate);
			Date end = format.parse(endDate);
			if (start.getTime() >= end.getTime())
				return null;
			long date1 = random(start.getTime(), end.getTime());
			date = new Date(date1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	private static long random(long begin, long end) {
		// Math.random lies in [0,1) and the cast truncates, so results fall from begin up to end
		// minus 1, and a result equal to either bound is drawn again by recursion; for example,
		// begin 100 and end 200 give a value from 101 to 199.
		long rtnn = begin + (long) (Math.random() * (end - begin));
		if (rtnn == begin || rtnn == end) {
			return random(begin, end);
		}
		return rtnn;
	}
}
