package com.example.helper;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {
	
	/**
	 * http的链接超时时间
	 * 单位为秒
	 */
	private static int overtime=10;

	/**
	 * 发送get请求到指定的服务器地址,请求参数为map
	 * 先将map转换为get参数字符串
	 * @param ip 指定的服务器ip或域名
	 * @param port 指定的服务器端口
	 * @param paras 指定的请求参数map
	 * @return
	 */
	public static  String sendToGet(String ip,String port,Map<String,String> paras){
		
		String domain=ip+":"+port;
		return sendToGet(domain, paras);		
	}
	
	/**
	 * 发送get请求到指定的服务器地址,请求参数为map
	 * 先将map转换为get参数字符串
	 * @param domain 指定的服务器地址
	 * @param paras 指定的请求参数map
	 * @return
	 */
	public static String sendToGet(String domain,Map<String, String> paras) {
		String url="http://"+domain+"?"+mapToString(paras);
		return sendToGet(url);
	}
	
	/**
	 * 发送get请求到指定路径,连接超时时间为{overtime}秒
	 * @param path 请求的路径(包含参数信息)
	 * @return returnStr  返回response信息
	 */
	public static String sendToGet(String path) {
		HttpURLConnection conn = null;
		BufferedReader bf;
		String respones="";
		try
		{
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			// overtime is in seconds and the timeouts take milliseconds, so 10 becomes 10000 ms.
			// Both connecting and each read are bounded.
			conn.setConnectTimeout(overtime*1000); 
			conn.setReadTimeout(overtime*1000);
			
			 bf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		  		if (bf != null) {  
                    // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
                    for (String temp1 = bf.readLine(); temp1 != null; temp1 = bf.readLine()) {  
                        respones += temp1;  
                    }   
                    bf.close();
            } 
		   conn.disconnect(); 
		}catch(Exception e){
			// On any failure an empty string is returned, never the text read so far, so callers
			// can tell a failed request.
			respones = "";
			if (conn != null) {
				conn.disconnect();
			}
			e.printStackTrace();
		}
		System.out.println("respones="+respones);
		return respones;
	}
	
	/**
	 * map转换为get请求的参数字符串
	 * @param paras
	 * @return
	 */
	private static String mapToString(Map<String, String> paras) {
		
		String params="";
		Iterator<String> temp=paras.keySet().iterator();
		while(temp.hasNext()){
			
			String key_temp=temp.next();
			// Values are percent-encoded as UTF-8, and appended in the map's iteration order. An
			// empty map yields an empty string.
			params+=key_temp+"="+Uri.encode(paras.get(key_temp));
			if(temp.hasNext()){
				params+="&";
			}
			
			
		}
		return params;
	}
	

	
}
