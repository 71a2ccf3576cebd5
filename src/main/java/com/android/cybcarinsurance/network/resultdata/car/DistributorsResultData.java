/*
 * Collects each dealer tag into a DistributorsModel in answer order. getResultList returns the
 * internal list itself, which is empty when no dealer tag came.
 */
package com.android.cybcarinsurance.network.resultdata.car;

import com.android.cybcarinsurance.models.car.DistributorsModel;
import com.android.cybcarinsurance.network.resultdata.BaseResultData;

import java.util.ArrayList;
import java.util.Map;

public class DistributorsResultData extends BaseResultData {
	private ArrayList<DistributorsModel> mList = new ArrayList<DistributorsModel>();

	@Override
	protected void parseItem(String name, Map<String, String> map) {
		if ("dealer".equals(name)) {
			mList.add(new DistributorsModel(map));
		}
	}

	public ArrayList<DistributorsModel> getResultList() {
		return mList;
	}
}
