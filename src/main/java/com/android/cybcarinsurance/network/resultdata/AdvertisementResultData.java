/*
 * Collects every ad tag of an answer, in document order, into a list of AdvertisementModel, and
 * reads the loan page address from the info attribute loan_url.
 */
package com.android.cybcarinsurance.network.resultdata;

import com.android.cybcarinsurance.models.ad.AdvertisementModel;

import java.util.ArrayList;
import java.util.Map;

public class AdvertisementResultData extends BaseResultData {
	private ArrayList<AdvertisementModel> mAds = new ArrayList<AdvertisementModel>();

	@Override
	protected void parseItem(String name, Map<String, String> map) {
		if ("ad".equals(name)) {
			mAds.add(new AdvertisementModel(map));
		}
	}

	public ArrayList<AdvertisementModel> getAds() {
		return mAds;
	}

	/**
	 * 贷款页面地址
	 */
	public String getLinkUrl() {
		return getInfo("loan_url");
	}
}
