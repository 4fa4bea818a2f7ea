/*
 * Converts between maps and JSON: a map becomes an org.json object or a hand-built string, and the
 * "list" array of a response object becomes a list of string maps.
 */
package com.example.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	
	/**
	 * 将传递进来的map转化为JsonObject
	 * @param elements
	 * @return
	 */
	public static JSONObject mapToJsonObject(Map<?,?> elements){
		
		JSONObject json=new JSONObject(elements);
		return json;
	}
	
	/**
	 * 将传递进来的map转化为Json字符串
	 * @param elements
	 * @return
	 */
	public static String mapToJsonString(Map<?,?> elements){
		
		// Example: {"a":"1"} yields {\"a\":\"1\"}, with a backslash before each quote; the closing
		// brace is added only after the last entry.
		String elements_temp="{";
		Iterator<?> keys=elements.keySet().iterator();
		while(keys.hasNext()){
			// Keys are cast to String, so a key of any other type throws ClassCastException.
			String key=(String) keys.next();
			elements_temp+= "\\\""+key+"\\\""+":";
			elements_temp+="\\\""+elements.get(key)+"\\\"";
			if(keys.hasNext()){
				elements_temp+= ",";
			}
			if(!keys.hasNext()){
				elements_temp+= "}";
			}
		}
		return elements_temp;
	}
	
	/**
	 * json数据转为list
	 * @return
	 */
	public static List<Map<String,String>> jsonStringToList(String response){
		JSONObject allData_jsonObject;
		JSONArray allData_Json;
		List<Map<String,String>> allData_List=new ArrayList<Map<String,String>>();
		Map<String,String> data_Map;
		JSONObject data_Json;
		try {
			allData_jsonObject = new JSONObject(response);
			// The response must be an object whose "list" field holds an array of objects; each
			// object becomes one map.
			allData_Json=new JSONArray(allData_jsonObject.getString("list"));
				for(int x=0;x<allData_Json.length();x++){
					data_Map=new HashMap<String,String>();
					data_Json=allData_Json.getJSONObject(x);
					Iterator<?> keys=data_Json.keys();
					
					while(keys.hasNext()){
						String key_temp=(String) keys.next();
						// getString reads every value as text, so the number 5 is stored as "5".
						data_Map.put(key_temp,data_Json.getString(key_temp));
					}
					
					allData_List.add(data_Map);
				
				}
		} catch (JSONException e) {
			// After a parse error the list holds the rows converted before it; a response that
			// cannot be parsed gives an empty list.
			e.printStackTrace();
		}
		return allData_List;
	}
}
