/*
 * Classifies URLs: whether one targets the car quotes page and whether one names an APK file.
 */
package com.android.cybcarinsurance.util;

import android.text.TextUtils;

public class PageEnterUtil {
	public static final String PAGE_ENTER = "pageEnter";
	public static final String P_QUOTES_AUTO = "2";
	public static final String P_QUOTES_MY_CAR = "4";
	public static final String P_QUOTES_SELECT_CAR_TYPE = "1";
	public static final String P_QUOTES_REDUCE_PRCE = "3";

	// 判断url是否指向车型报价页面
	public static boolean isEnterActivity(String url) {
		if (url.contains("activity_target=car_quotes")) {
			return true;
		}
		return false;
	}

	/**
	 * Looks only at the part after the last slash, cuts a query that starts at or after ".apk",
	 * then checks the suffix. For example, "a/b/app.apk?v=2" becomes "app.apk" and returns true.
	 */
	public static boolean isUrlForAPK(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		int start = url.lastIndexOf("/");
		String tempURL = url.substring(start + 1);

		// strip the query part after ?
		start = tempURL.indexOf(".apk");

		if (start != -1) {
			int end = tempURL.indexOf("?");
			if (end != -1 && end >= start) {
				tempURL = tempURL.substring(0, end);
			}

			if (tempURL.endsWith(".apk")) {
				return true;
			}

		}

		return false;
	}
}
