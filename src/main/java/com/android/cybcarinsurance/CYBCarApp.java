/*
 * Holds app-wide state for the user's chosen car and the most recently loaded home advertisement
 * data. Activities reach it through getApplication(), so both objects outlive any one screen, and
 * each setter replaces the shared instance outright.
 */
package com.android.cybcarinsurance;

import android.app.Application;

import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.network.resultdata.AdvertisementResultData;

public class CYBCarApp extends Application {
	
	/**
	 * Created eagerly so screens can fill it in place before any car has been chosen.
	 */
	private MyCar myCar = new MyCar();  // 用户的车辆项目
	private AdvertisementResultData adModel = new AdvertisementResultData();

	public AdvertisementResultData getAdModel() {
		return adModel;
	}

	public void setAdModel(AdvertisementResultData adModel) {
		this.adModel = adModel;
	}

	@Override
	public void onCreate() {
        super.onCreate();
	}
	
	public MyCar getMyCar() {
		return myCar;
	}

	public void setMyCar(MyCar myCar) {
		this.myCar = myCar;
	}
}
