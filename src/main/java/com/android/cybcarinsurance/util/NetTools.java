/*
 * Static helpers: the backend base address, taken from a system property with a built-in fallback;
 * connectivity checks on the active network; and a channel string read from the manifest
 * meta-data.
 */
package com.android.cybcarinsurance.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTools {

	/**
	 * 后台地址，默认为本机
	 */
	public static String getServerUrl() {
		// The cybcar.server.url system property, when set, overrides the fallback value.
		return System.getProperty("cybcar.server.url", "http://127.0.0.1:8765/cyb");
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否为移动网络
	 */
	public static boolean isMobileState(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so both checks
		// return false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 清单中 UMENG_CHANNEL 的渠道号，没有时为 null
	 */
	public static String getChannelNumber(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package or missing meta-data both yield null instead of an exception.
			return null;
		}
	}
}
