/*
 * Car series row built from a parsed map; type and belong must hold decimal integers or the
 * constructor throws NumberFormatException, while the other keys may be missing and read as null.
 */
package com.android.cybcarinsurance.models.car;

import java.util.Map;

/**
 * 车系。type 1 为分组标题（厂商），belongTo 为其标题在列表中的位置。
 */
public class CarBrandModel {
	private int mType;
	private String mName;
	private String mId;
	private String mPic;
	private String mPriceRange; // 如 "10.5~15.8"，无报价为 "0.0~0.0"
	private int mBelongTo;

	public CarBrandModel(Map<String, String> map) {
		mType = Integer.parseInt(map.get("type"));
		mName = map.get("name");
		mId = map.get("id");
		mPic = map.get("pic");
		mPriceRange = map.get("price_range");
		mBelongTo = Integer.parseInt(map.get("belong"));
	}

	public int getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public String getId() {
		return mId;
	}

	public String getPic() {
		return mPic;
	}

	public String getPrice_range() {
		return mPriceRange;
	}

	public int getBelongTo() {
		return mBelongTo;
	}
}
