/*
 * Requests car_brand for one master id through the timestamp cache. The cache key includes the id,
 * so each brand keeps its own cached answer and timestamp.
 */
package com.android.cybcarinsurance.network.engine.car;

import android.content.Context;

import com.android.cybcarinsurance.network.engine.BaseTimestampNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.CarMasterBrandResultData;

/**
 * 某品牌的车系
 */
public class CarMasterBrandNetEngine extends BaseTimestampNetEngine {
	public CarMasterBrandNetEngine(Context context, String masterId, String pageEnter) {
		super(context, "car_brand", "car_brand_" + masterId, pageEnter, new CarMasterBrandResultData());
		mParams.put("masterId", masterId);
	}
}
