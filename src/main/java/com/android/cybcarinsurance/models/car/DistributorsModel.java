/*
 * Dealer or group title row for the ask-price list. It is either filled from a parsed map or built
 * empty and set field by field, and it carries list state flags that change at runtime.
 */
package com.android.cybcarinsurance.models.car;

import java.util.Map;

/**
 * 经销商。type 0 为经销商，1 为分组标题；价格单位为万元
 */
public class DistributorsModel {
	private String mDistributorId;
	private String mName;
	private String mAddress;
	private String mOriginalPrice;
	private String mNowPrice;
	private String mRange;
	private String mDeclearType;
	private int mType;
	private int mBelongTo;
	private boolean mSelected; // 已询过价
	private boolean mChoose; // 本次选中
	/**
	 * Starts true, as does mShowChooseBtn; neither flag is read from the map.
	 */
	private boolean mClickclickable = true;
	private boolean mShowChooseBtn = true;

	/**
	 * Leaves every string null, type and belongTo at 0 and the flags at their defaults, so callers
	 * set name, type and belongTo themselves.
	 */
	public DistributorsModel() {
	}

	public DistributorsModel(Map<String, String> map) {
		mDistributorId = map.get("id");
		mName = map.get("name");
		mAddress = map.get("address");
		mOriginalPrice = map.get("original_price");
		mNowPrice = map.get("now_price");
		mRange = map.get("range");
		mDeclearType = map.get("declear_type");
		// type must be a decimal integer or this throws NumberFormatException; belongTo is not
		// read from the map and stays 0 until setBelongTo.
		mType = Integer.parseInt(map.get("type"));
	}

	public String getDistributorId() {
		return mDistributorId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getOriginalPrice() {
		return mOriginalPrice;
	}

	public String getNowPrice() {
		return mNowPrice;
	}

	public String getRange() {
		return mRange;
	}

	public String getDeclearType() {
		return mDeclearType;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getBelongTo() {
		return mBelongTo;
	}

	public void setBelongTo(int belongTo) {
		mBelongTo = belongTo;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public boolean isChoose() {
		return mChoose;
	}

	public void setChoose(boolean choose) {
		mChoose = choose;
	}

	public boolean isClickclickable() {
		return mClickclickable;
	}

	public void setClickclickable(boolean clickclickable) {
		mClickclickable = clickclickable;
	}

	public boolean isShowChooseBtn() {
		return mShowChooseBtn;
	}

	public void setShowChooseBtn(boolean showChooseBtn) {
		mShowChooseBtn = showChooseBtn;
	}
}
