/*
 * Car style read from a parsed map as plain strings under id, name, price, refer_price and
 * apply_type; nothing is parsed or checked, so missing keys read as null.
 */
package com.android.cybcarinsurance.models.car;

import java.util.Map;

/**
 * 车型（某年款的一个配置），价格单位为万元
 */
public class CarStyleModel {
	private String mId;
	private String mName;
	private String mPrice; // 厂商指导价
	private String mReferPrice; // 参考价
	private String mApplyType;

	public CarStyleModel(Map<String, String> map) {
		mId = map.get("id");
		mName = map.get("name");
		mPrice = map.get("price");
		mReferPrice = map.get("refer_price");
		mApplyType = map.get("apply_type");
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getReferPrice() {
		return mReferPrice;
	}

	public String getApplyType() {
		return mApplyType;
	}
}
