/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves and
 * which needs a location device and service. See LocationClient for where the location comes from.
 */
package com.baidu.location;

public class BDLocation {
	/** 网络定位成功 */
	public static final int TypeNetWorkLocation = 161;
	/** 定位失败 */
	public static final int TypeServerError = 167;

	private final int mLocType;
	private final String mCity;

	BDLocation(int locType, String city) {
		mLocType = locType;
		mCity = city;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getCity() {
		return mCity;
	}
}
