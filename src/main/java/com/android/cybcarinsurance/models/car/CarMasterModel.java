/*
 * Brand index item from a parsed map; type and belong are parsed as integers and throw
 * NumberFormatException when missing or not numeric, while the brand id may be null.
 */
package com.android.cybcarinsurance.models.car;

import java.util.Map;

/**
 * 品牌索引的一项。type 0 为分组标题（字母或以“热”开头的热门标题），1 为品牌，2 为热门品牌；
 * belongTo 为其标题在列表中的位置。
 */
public class CarMasterModel {
	private int mType;
	private String mName;
	private int mBelongTo;
	private String mBrandId;

	public CarMasterModel(Map<String, String> map) {
		mType = Integer.parseInt(map.get("type"));
		mName = map.get("name");
		mBelongTo = Integer.parseInt(map.get("belong"));
		mBrandId = map.get("id");
	}

	public int getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public int getBelongTo() {
		return mBelongTo;
	}

	public String getBrandId() {
		return mBrandId;
	}
}
