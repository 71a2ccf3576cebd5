/*
 * Sends car_distributors with a car id and a city, and parses each dealer tag of the answer into a
 * list.
 */
package com.android.cybcarinsurance.network.engine.car;

import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.DistributorsResultData;

/**
 * 某城市销售该车型的经销商及其报价
 */
public class GetDistributorsNetEngine extends BaseNetEngine {
	public GetDistributorsNetEngine(String carId, String city, String pageEnter) {
		super("car_distributors", pageEnter, new DistributorsResultData());
		mParams.put("carId", carId);
		mParams.put("city", city);
	}
}
