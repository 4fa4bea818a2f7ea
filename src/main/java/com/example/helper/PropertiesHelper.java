/*
 * Returns a fixed server address for the key "domain", null otherwise.
 */
package com.example.helper;

public class PropertiesHelper {

	/**
	 * 根据key获取对应的配置值
	 * @param key
	 * @return
	 */
	public static String getValue(String key){
		
		if("domain".equals(key)){
			
			return "203.0.113.10:8080";
		}
		else{
			
			return null;
		}
		
		
	}
}
