/*
 * Request for the ad_list command with a position parameter and no pageEnter, whose answer is
 * parsed into AdvertisementResultData.
 */
package com.android.cybcarinsurance.network.engine;

import com.android.cybcarinsurance.network.resultdata.AdvertisementResultData;

/**
 * 某广告位的广告及贷款链接
 */
public class AdvertisementNetEngine extends BaseNetEngine {
	public AdvertisementNetEngine(String position) {
		super("ad_list", null, new AdvertisementResultData());
		mParams.put("position", position);
	}
}
