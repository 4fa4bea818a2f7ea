/*
 * Reports whether any network interface is up and not loopback by walking
 * java.net.NetworkInterface; it says nothing about reaching a host, and any exception while
 * reading the interfaces counts as no network.
 */
package com.example.helper;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkHelper {

	/**
	 * 判断是否有网：有一个已启用的、非回环的网络接口
	 * @return
	 */
	public static boolean isNetworking() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				if (ni.isUp() && !ni.isLoopback()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
