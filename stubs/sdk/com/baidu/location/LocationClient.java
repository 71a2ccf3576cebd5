/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): this machine
 * has no location device or service. Once started, it reports one location on the main thread:
 * the city named by the system property "cybcar.location.city", or, when none is set, a failed
 * location (TypeServerError, no city).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String CITY_PROPERTY = "cybcar.location.city";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		mStarted = true;
		requestLocation();
	}

	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mStarted) {
					return;
				}
				String city = System.getProperty(CITY_PROPERTY);
				BDLocation location = TextUtils.isEmpty(city)
						? new BDLocation(BDLocation.TypeServerError, null)
						: new BDLocation(BDLocation.TypeNetWorkLocation, city);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}
}
