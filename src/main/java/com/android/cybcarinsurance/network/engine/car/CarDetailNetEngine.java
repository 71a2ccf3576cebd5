/*
 * Builds the car_detail request for one series id; the answer is parsed into a car model with its
 * styles grouped by year.
 */
package com.android.cybcarinsurance.network.engine.car;

import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.CarDetailResultData;

/**
 * 车系详情及各年款车型
 */
public class CarDetailNetEngine extends BaseNetEngine {
	public CarDetailNetEngine(String seriesId, String pageEnter) {
		super("car_detail", pageEnter, new CarDetailResultData());
		mParams.put("seriesId", seriesId);
	}
}
