/*
 * Loads the game list from the server off the UI thread and turns its JSON into rows for a list
 * adapter. getGetYouxi shows a cancelable progress dialog and returns a Runnable that the caller
 * must start on a worker thread. That Runnable fetches the JSON, posts it to the handler with what
 * set to GET_GAME, then dismisses the same dialog. GetYouxiImg is static and independent of the
 * instance; it converts such a string into adapter rows.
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

public class YouxiCtrl {
	private Context context;
	private Handler handler;
	private ProgressDialog dialog;// 进度条框
	
	public YouxiCtrl(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	private void StartDialog() {// 开始进度条
		dialog = ProgressDialog.show(context, "", "正在加载，请稍等^-^",
				true, true);
	}
	
	/**
	 * The dialog is shown before the Runnable exists and is kept in a field that run() later
	 * dismisses, so each call replaces the previous dialog reference.
	 */
	public GetYouxi getGetYouxi() {// 得到游戏页面
		StartDialog();
		return new GetYouxi();
	}
	
	public class GetYouxi implements Runnable {

		@Override
		public void run() {

			Message msg = new Message();
			String str = ServerCommon.getGame(null);// 得到JSON字符串
			msg.obj = str;// 把JSON字符串返回
			System.out.println(str);
			msg.what = SystemVariable.GET_GAME;
			handler.sendMessage(msg);

			dialog.dismiss();
		}
	}
	/**
	 * Each parsed JSON object becomes one row whose server keys (img, title, starNum, time, info,
	 * url) are renamed to the adapter keys.
	 */
	public static List<Map<String, Object>> GetYouxiImg(String json){
		
		List<Map<String, String>> JsonList=JsonHelper.jsonStringToList(json);
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		int jsonsize = JsonList.size();
		for (int i = 0; i < jsonsize; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image_url", JsonList.get(i).get("img"));
			map.put("game_name", JsonList.get(i).get("title"));
			map.put("game_score", JsonList.get(i).get("starNum"));
			map.put("game_time", JsonList.get(i).get("time"));
			map.put("game_profile", JsonList.get(i).get("info"));
			map.put("game_url", JsonList.get(i).get("url"));
	
			// Every row gets the same drawable under free.
			map.put("free", R.drawable.touxiang);
			list.add(map);
		}
		return list;
	}
}
