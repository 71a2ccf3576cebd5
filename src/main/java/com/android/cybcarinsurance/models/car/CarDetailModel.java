/*
 * Car series detail read from a parsed map, with styles grouped by model year in the order first
 * added and an optional loan ad.
 */
package com.android.cybcarinsurance.models.car;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 车系详情，车型按年款分组
 */
public class CarDetailModel {
	private String mName;
	private String mPicUrl;
	private String mCategory;
	private String mLevel;
	private String mEmission;
	private String mPicCount;
	private AdModel mAdModel;
	/**
	 * LinkedHashMap keeps years in the order they were first added, which is the order getYears
	 * returns.
	 */
	private LinkedHashMap<String, ArrayList<CarStyleModel>> mCarList = new LinkedHashMap<String, ArrayList<CarStyleModel>>();

	public CarDetailModel(Map<String, String> map) {
		mName = map.get("name");
		mPicUrl = map.get("pic");
		mCategory = map.get("category");
		mLevel = map.get("level");
		mEmission = map.get("emission");
		mPicCount = map.get("pic_count");
		// The ad exists only when ad_url is present; otherwise getAdModel returns null.
		if (map.get("ad_url") != null) {
			mAdModel = new AdModel(map.get("ad_name"), map.get("ad_url"));
		}
	}

	/**
	 * Creates the year's list on first use; for example, two styles added for one year and one for
	 * another give two keys with lists of sizes 2 and 1.
	 */
	public void addCarStyle(String year, CarStyleModel style) {
		ArrayList<CarStyleModel> list = mCarList.get(year);
		if (list == null) {
			list = new ArrayList<CarStyleModel>();
			mCarList.put(year, list);
		}
		list.add(style);
	}

	public String getName() {
		return mName;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	public String getCategory() {
		return mCategory;
	}

	public String getLevel() {
		return mLevel;
	}

	public String getEmission() {
		return mEmission;
	}

	public String getPicCount() {
		return mPicCount;
	}

	public AdModel getAdModel() {
		return mAdModel;
	}

	public ArrayList<String> getYears() {
		// Returns a new list, so changing it does not touch the map.
		return new ArrayList<String>(mCarList.keySet());
	}

	public ArrayList<CarStyleModel> getCarListData(String year) {
		// Null for a year that was never added.
		return mCarList.get(year);
	}

	/**
	 * 申请贷款入口
	 */
	public static class AdModel {
		private String mName;
		private String mUrl;

		AdModel(String name, String url) {
			mName = name;
			mUrl = url;
		}

		public String getName() {
			return mName;
		}

		public String getUrl() {
			return mUrl;
		}
	}
}
