/*
 * Keeps static connection state: the wapMode flag, the proxyHost chosen for it and a cached WiFi
 * flag. checkNetwork queries the active network and picks a proxy host from the network's extra
 * info. It re-initialises the BaseApi client when proxy use flips, then refreshes the WiFi state
 * through updateWifiState. Both methods get their context from ISApp.getInstance().
 */
package com.torvivia.ideashow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.api.http.BaseApi;

public final class NetworkHelper {
	/**
	 * Starts true and changes only inside updateWifiState.
	 */
	public static boolean wifiConnected = true;
	public static boolean wapMode = false;
	public static String proxyHost;

	/**
	 * 监测当前网络状况
	 */
	public static int checkNetwork() {
		Context context = ISApp.getInstance();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			String typeMessage = info.getTypeName() + "网络连接";
			Logger.debug();
			String extraMessage = info.getExtraInfo() + "网络连接";
			Logger.debug();

			boolean useProxy = false;
			String extr = info.getExtraInfo();
			// Four known extra-info values turn proxy use on with a fixed host; any other value,
			// including null, clears proxyHost.
			if ("cmwap".equals(extr)) {
				proxyHost = "10.0.0.172";
				useProxy = true;
			} else if ("3gwap".equals(extr)) {
				proxyHost = "10.0.0.172";
				useProxy = true;
			} else if ("uniwap".equals(extr)) {
				proxyHost = "10.0.0.172";
				useProxy = true;
			} else if ("ctwap".equals(extr)) {
				proxyHost = "10.0.0.200";
				useProxy = true;
			} else {
				useProxy = false;
				proxyHost = null;
			}

			// BaseApi.initClient() runs only when wapMode changes, so repeated checks on the same
			// kind of network do not rebuild the client.
			if (wapMode != useProxy) {
				wapMode = useProxy;
				BaseApi.initClient(); // 代理设置改变后重新初始化
			}

			updateWifiState();

			// 网络可用
			return -1002;
		} else {
			Logger.debug();
			// 无网络
			return -1001;
		}
	}

	/**
	 * 更新wifi状态
	 */
	public static boolean updateWifiState() {
		boolean wifi_enable = false;
		try {
			WifiManager wifi = (WifiManager) ISApp.getInstance()
					.getSystemService(Context.WIFI_SERVICE);
			// Reports whether the WiFi radio is enabled, not whether it is connected; an exception
			// leaves false.
			wifi_enable = (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
		} catch (Exception ex) {
		}

		// The cached flag is updated only when the active network's type name does not end in
		// "WIFI". With no active network, or with a WiFi network, it keeps its old value.
		if (wifi_enable != wifiConnected) {
			Context context = ISApp.getInstance();
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isMobile = false;
			final NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				isMobile = !info.getTypeName().endsWith("WIFI");
			}
			if (isMobile) {
				wifiConnected = wifi_enable;
			}
		}
		return wifi_enable;
	}
}
