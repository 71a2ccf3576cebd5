/*
 * Stand-in for the Baidu location SDK's option type (see LocationClient). The stand-in has no
 * coordinates, so the options are only kept.
 */
package com.baidu.location;

public class LocationClientOption {
	String mCoorType;
	boolean mIsNeedAddress;

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}
}
