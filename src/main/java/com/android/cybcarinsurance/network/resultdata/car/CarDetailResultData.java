/*
 * Builds one CarDetailModel from the car tag and adds each later style tag under its year
 * attribute. Style tags that come before any car tag are dropped, because mModel is still null.
 */
package com.android.cybcarinsurance.network.resultdata.car;

import com.android.cybcarinsurance.models.car.CarDetailModel;
import com.android.cybcarinsurance.models.car.CarStyleModel;
import com.android.cybcarinsurance.network.resultdata.BaseResultData;

import java.util.Map;

public class CarDetailResultData extends BaseResultData {
	private CarDetailModel mModel;

	@Override
	protected void parseItem(String name, Map<String, String> map) {
		if ("car".equals(name)) {
			mModel = new CarDetailModel(map);
		} else if ("style".equals(name) && mModel != null) {
			mModel.addCarStyle(map.get("year"), new CarStyleModel(map));
		}
	}

	public CarDetailModel getResultData() {
		return mModel;
	}
}
