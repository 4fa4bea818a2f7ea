/*
 * Fetches and posts comments for a post on background runnables and reports the results to the
 * caller's Handler as Messages. getCommentToText shows a progress dialog and returns a GetComment.
 * Its run fetches the raw JSON, sends it under GET_TEXT_COMMENT and then closes that dialog.
 * AddComment posts a comment and sends the server reply under ADD_TEXT_COMMENT. getCommentList
 * turns the fetched JSON into list rows. Because the dialog field is shared, getCommentToText must
 * show the dialog before its GetComment runs.
 */
package com.example.ctrl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.common.ServerCommon;
import com.example.duanzifenxiangpingtai.R;
import com.example.helper.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommentToTextCtrl{
	private ProgressDialog dialog;
	private Context context;
	private Handler handler;
	/**
	 * Nine avatar drawables; getCommentList picks one by an index from 0 to 8.
	 */
	private static int touxiang[] = { R.drawable.touxiang_01,
			R.drawable.touxiang_02,  R.drawable.touxiang_03,
			R.drawable.touxiang_04,  R.drawable.touxiang_05,
			R.drawable.touxiang_07,  R.drawable.touxiang_08,
			R.drawable.touxiang_09,  R.drawable.touxiang_10 };

	public CommentToTextCtrl(Context _context, Handler _handler) {
		this.context = _context;
		this.handler = _handler;
	}

	// 解析评论
	public static List<Map<String, Object>> getCommentList(String json) {
		List<Map<String, String>> list = JsonHelper.jsonStringToList(json);
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", list.get(i).get("id"));
			map.put("info", list.get(i).get("info"));
			map.put("time", list.get(i).get("time"));
			map.put("userId", list.get(i).get("userId"));
			// A fresh random avatar is chosen for each comment on every parse, so the same comment
			// can show a different avatar after a reload; nextInt(9) matches the array's nine
			// entries.
			Random rand = new Random();
			int h =  rand.nextInt(9);
			map.put("touxiang",touxiang[h]);
			listItem.add(map);
		}
		return listItem;

	}

	public GetComment getCommentToText(String textId) {
		// The last argument, false, makes the dialog non-cancelable, so the user waits until
		// GetComment.run dismisses it.
		dialog = ProgressDialog.show(context, "", "正在加载，请等等嘛^-^", true,
				false);
		return new GetComment(textId);
	}

	public AddComment getAddComment(String textId,String recommendContent,int recommendPerson) {
		return new AddComment( textId,recommendContent, recommendPerson);
	}

	public class GetComment implements Runnable {
		String textId;

		public GetComment(String textId) {
			this.textId = textId;
		}

		@Override
		public void run() {
			String repones = getComment(textId);
			Message msg = new Message();
			msg.what = SystemVariable.GET_TEXT_COMMENT;
			msg.obj = repones;
			handler.sendMessage(msg);
			// Dismissed only after the message is sent, which requires that getCommentToText
			// created the dialog first.
			dialog.dismiss();

		}

		private String getComment(String textId) {
			String status = ServerCommon.getComment(textId);
			return status;
		}
	}

	public class AddComment implements Runnable {

		private String textId;
		private int recommendPerson;
		private String recommendContent;

		public AddComment(String _textId, String _recommendConten,
				int _recommendPerson) {
			this.textId = _textId;
			this.recommendPerson = _recommendPerson;
			this.recommendContent = _recommendConten;
		}

		@Override
		public void run() {

			// No progress dialog here; whatever string the server returns becomes the message
			// object.
			Message msg = new Message();
			msg.what = SystemVariable.ADD_TEXT_COMMENT;
			String status = ServerCommon.addComment(textId, recommendContent,
					recommendPerson);
			msg.obj = status;
			handler.sendMessage(msg);

		}

	}

}
