/*
 * Keeps the ad tag of an ask-price answer as one AdvertisementModel; when several ad tags come,
 * each replaces the previous one, so the last one wins.
 */
package com.android.cybcarinsurance.network.resultdata.car;

import com.android.cybcarinsurance.models.ad.AdvertisementModel;
import com.android.cybcarinsurance.network.resultdata.BaseResultData;

import java.util.Map;

public class AskPriceResultData extends BaseResultData {
	private AdvertisementModel mActivityModel;

	@Override
	protected void parseItem(String name, Map<String, String> map) {
		if ("ad".equals(name)) {
			mActivityModel = new AdvertisementModel(map);
		}
	}

	/**
	 * 询价成功后推荐的活动，没有时为 null
	 */
	public AdvertisementModel getActivityModel() {
		return mActivityModel;
	}
}
