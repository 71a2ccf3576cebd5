/*
 * Turns each item tag of the brand index answer into a CarMasterModel in answer order.
 * getResultList returns the field itself, so callers share that one instance.
 */
package com.android.cybcarinsurance.network.resultdata.car;

import com.android.cybcarinsurance.models.car.CarMasterModel;
import com.android.cybcarinsurance.network.resultdata.BaseResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarMasterResultData extends BaseResultData {
	private List<CarMasterModel> mList = new ArrayList<CarMasterModel>();

	@Override
	protected void parseItem(String name, Map<String, String> map) {
		if ("item".equals(name)) {
			mList.add(new CarMasterModel(map));
		}
	}

	public List<CarMasterModel> getResultList() {
		return mList;
	}
}
