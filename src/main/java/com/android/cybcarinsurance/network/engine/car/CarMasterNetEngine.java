/*
 * Requests the car_master index through the timestamp cache under one fixed key, adding no request
 * parameters of its own.
 */
package com.android.cybcarinsurance.network.engine.car;

import android.content.Context;

import com.android.cybcarinsurance.network.engine.BaseTimestampNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.CarMasterResultData;

/**
 * 品牌索引
 */
public class CarMasterNetEngine extends BaseTimestampNetEngine {
	public CarMasterNetEngine(Context context, String pageEnter) {
		super(context, "car_master", "car_master", pageEnter, new CarMasterResultData());
	}
}
