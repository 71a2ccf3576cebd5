/*
 * Turns each item tag of a brand's series answer into a CarBrandModel, kept in answer order. Other
 * tags are ignored, and an answer with no items leaves an empty list.
 */
package com.android.cybcarinsurance.network.resultdata.car;

import com.android.cybcarinsurance.models.car.CarBrandModel;
import com.android.cybcarinsurance.network.resultdata.BaseResultData;

import java.util.ArrayList;
import java.util.Map;

public class CarMasterBrandResultData extends BaseResultData {
	private ArrayList<CarBrandModel> mList = new ArrayList<CarBrandModel>();

	@Override
	protected void parseItem(String name, Map<String, String> map) {
		if ("item".equals(name)) {
			mList.add(new CarBrandModel(map));
		}
	}

	public ArrayList<CarBrandModel> getResultList() {
		return mList;
	}
}
