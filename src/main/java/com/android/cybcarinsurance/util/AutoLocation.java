/*
 * Wraps a Baidu LocationClient that asks for address data in the given coordinate type. Each
 * result goes to onFinish only when it carries a city name; otherwise onError fires.
 * requestLocation starts the client the first time and asks for a fresh fix on later calls. stop
 * unregisters the listener before stopping the client.
 */
package com.android.cybcarinsurance.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 自动定位：通过百度定位取当前城市，有城市时回调onFinish，否则onError
 */
public class AutoLocation implements BDLocationListener {

	private LocationClient mLocationClient;
	private AutoLocationListener mListener;

	public AutoLocation(Context context, AutoLocationListener listener, String coorType) {
		mListener = listener;
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType(coorType);
		option.setIsNeedAddress(true);  // 需要城市
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
	}

	public void requestLocation() {
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}

	public void stop() {
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location and an empty or null city both go to onError, so onFinish always
		// receives a non-empty city.
		if (location != null && !TextUtils.isEmpty(location.getCity())) {
			mListener.onFinish(location.getLocType(), location);
		} else {
			mListener.onError();
		}
	}

	public interface AutoLocationListener {
		void onFinish(int locType, BDLocation location);

		void onError();
	}
}
