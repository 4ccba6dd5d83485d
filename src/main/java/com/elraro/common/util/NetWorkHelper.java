/*
 * Reports whether the Wi-Fi network is connected, asking ConnectivityManager.
 */
package com.elraro.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkHelper {

	/**
	 * @return WIFI 是否已连接
	 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device with no Wi-Fi gives null info, which counts as not connected.
		return info != null && info.isConnected();
	}
}
