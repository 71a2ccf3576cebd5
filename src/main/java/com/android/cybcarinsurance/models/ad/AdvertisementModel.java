/*
 * Ad title and link read from a parsed map under the keys title and link_url; a missing key leaves
 * the field null.
 */
package com.android.cybcarinsurance.models.ad;

import java.util.Map;

/**
 * 广告（标题和链接）
 */
public class AdvertisementModel {
	private String mTitle;
	private String mLinkUrl;

	public AdvertisementModel(Map<String, String> map) {
		mTitle = map.get("title");
		mLinkUrl = map.get("link_url");
	}

	public String getTitle() {
		return mTitle;
	}

	public String getLinkUrl() {
		return mLinkUrl;
	}
}
