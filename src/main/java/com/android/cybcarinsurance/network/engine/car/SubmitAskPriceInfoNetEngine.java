/*
 * Turns a QuotesMyCarModel into the car_ask_price request parameters; the answer may carry an ad
 * tag that AskPriceResultData keeps.
 */
package com.android.cybcarinsurance.network.engine.car;

import com.android.cybcarinsurance.models.QuotesMyCarModel;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.AskPriceResultData;

/**
 * 提交询价
 */
public class SubmitAskPriceInfoNetEngine extends BaseNetEngine {
	public SubmitAskPriceInfoNetEngine(QuotesMyCarModel model, String pageEnter) {
		super("car_ask_price", pageEnter, new AskPriceResultData());
		// The series id and gender go through String.valueOf so they are sent in the same text
		// form as the other fields.
		mParams.put("carId", String.valueOf(model.getCsId()));
		mParams.put("carName", model.getCsName());
		mParams.put("carType", model.getType());
		mParams.put("city", model.getCityName());
		mParams.put("dealerIds", model.getDistributorIds());
		mParams.put("name", model.getName());
		mParams.put("phone", model.getPhoneNumber());
		mParams.put("gender", String.valueOf(model.getGender()));
	}
}
