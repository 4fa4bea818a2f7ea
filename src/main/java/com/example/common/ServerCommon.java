/*
 * Builds request URLs for the backend's servlets and sends each one as an HTTP GET through
 * HttpHelper, returning the response body as a raw string for the caller to parse. Every method
 * starts from getUri, which joins the fixed host and project path, then appends a servlet name and
 * its query string. The class keeps no state besides those two constants.
 */
package com.example.common;

import com.example.helper.HttpHelper;

public class ServerCommon {

	/**
	 * Host with port, plus the web application path; getUri reads both on every call, so changing
	 * either one redirects every request.
	 */
	private static String domain = "server.example:8080";
	private static String projectName = "duanzi2.0";
	
	// 段子
	public static String getText(String time) {
		// The time is appended as is, so callers pass a compact digit stamp, such as the 14-digit
		// key that DuanZiCtrl builds.
		String url = ServerCommon.getUri() + "CheckTextTop?" + "key=" + time;
		String respones = HttpHelper.sendToGet(url);
		return respones;

	}

	public static String getTextUpper(String time) {

		// Same pattern as getText, but against the servlet that the pull-up loader in DuanZiCtrl
		// uses.
		String url = ServerCommon.getUri() + "CheckTextDown?" + "key=" + time;
		String respones = HttpHelper.sendToGet(url);

		return respones;

	}

	public static String getTextNewsSlideDown() {

		// Takes no key; DuanZiCtrl uses it for pull-down refresh when a news type is given.
		String url = ServerCommon.getUri() + "CheckTextNewsTop";
		String respones = HttpHelper.sendToGet(url);
		return respones;

	}

	// 图片
	public static String getPiture(String time) {
		String url = ServerCommon.getUri() + "CheckPictureTop?" + "key=" + time;
		String respones = HttpHelper.sendToGet(url);
		System.out.println("【查看图片】" + respones);
		return respones;
	}

	public static String getPictureUpper(String time) {
		String url = ServerCommon.getUri() + "CheckPictureDown?" + "key=" + time;
		String respones = HttpHelper.sendToGet(url);

		return respones;

	}

	public static String getPictureNewsSlideDown() {

		String url = ServerCommon.getUri() + "CheckPictureNewsTop";
		String respones = HttpHelper.sendToGet(url);
		return respones;

	}

	// 获得评论
	public static String getComment(String baseId) {

		String url = ServerCommon.getUri() + "CheckComment?" + "baseId=" + baseId;
		String respones = HttpHelper.sendToGet(url);
		System.out.println("【查看图片】" + respones);
		return respones;

	}

	// 添加评论
	public static String addComment(String baseId, String _info, int userId) {

		// The JSON uses single quotes, and baseId and userId go in unquoted, so baseId must
		// already be numeric text; the whole object is sent as the json query parameter.
		String json = "{'baseId':" + baseId + ",'info':'" + _info + "','userId':" + userId + "}";
		String url = ServerCommon.getUri() + "AddComment?" + "json=" + json;
		String respones = HttpHelper.sendToGet(url);
		System.out.println("【评论内容】" + json);
		System.out.println("【添加评论返回】" + respones);
		return respones;

	}

	// 顶贴
	public static String topBase(int baseId) {
		// Top and down share one servlet and differ only in the type parameter: top here, down in
		// downBase.
		String repones = HttpHelper.sendToGet(getUri() + "TopAndDown?baseId=" + baseId + "&type=top");
		System.out.println("【顶贴】" + repones);
		return repones;
	}

	// 不顶贴
	public static String downBase(int baseId) {
		String repones = HttpHelper.sendToGet(getUri() + "TopAndDown?baseId=" + baseId + "&type=down");
		System.out.println("【不顶贴】" + repones);
		return repones;
	}

	// 游戏列表
	public static String getGame(String time) {
		// With a null time the parameter is left empty, so the URL ends in time= and the server
		// receives an empty value.
		String url = getUri() + "CheckGameServlet?time=";
		if (time != null) {
			url += time;
		}
		String respones = HttpHelper.sendToGet(url);
		System.out.println("请求获得游戏数据");
		return respones;

	}

	public static String getUri() {

		// Always ends in a slash, so callers append a servlet name directly.
		return "http://" + domain + "/" + projectName + "/";

	}

}
