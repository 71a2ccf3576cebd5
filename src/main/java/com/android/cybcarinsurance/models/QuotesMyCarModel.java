/*
 * Holds one car model the user asked prices for in a city, with its price state and the asker's
 * contact details. Lookup and insert go through QuotesMyCarDatabase.
 */
package com.android.cybcarinsurance.models;

import android.content.Context;

import com.android.cybcarinsurance.database.QuotesMyCarDatabase;

/**
 * 询过价的车型（本地记录）及询价人的信息
 */
public class QuotesMyCarModel {

	/**
	 * Kept as an int, matching the int id that isExistCar passes to the database.
	 */
	private int csId;

	private String csName;

	private String type;

	private String distributorIds;

	private String currentPrice;

	private boolean hasNewPrice;

	private String newPrice;

	private String csPic;

	private String cityName;

	private String name;

	private String phoneNumber;

	// 1 男, 0 女
	private int gender;

	/**
	 * 本地是否已有该车型在该城市的询价记录，没有时返回 null
	 */
	public static QuotesMyCarModel isExistCar(Context context, String carId, String city) {
		// carId must be a decimal integer string, or Integer.parseInt throws NumberFormatException
		// before the database is reached; the database object is obtained through newInstance on
		// each call.
		return QuotesMyCarDatabase.newInstance(context).isExist(Integer.parseInt(carId), city);
	}

	// 存入本地数据库
	public boolean insertCar(Context context) {
		// Passes this whole object to the database and returns the database's boolean result
		// unchanged.
		return QuotesMyCarDatabase.newInstance(context).insertQuotesMyCarModel(this);
	}

	public int getCsId() {
		return csId;
	}

	public void setCsId(int csId) {
		this.csId = csId;
	}

	public String getCsName() {
		return csName;
	}

	public void setCsName(String csName) {
		this.csName = csName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistributorIds() {
		return distributorIds;
	}

	public void setDistributorIds(String distributorIds) {
		this.distributorIds = distributorIds;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public boolean isHasNewPrice() {
		return hasNewPrice;
	}

	public void setHasNewPrice(boolean hasNewPrice) {
		this.hasNewPrice = hasNewPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getCsPic() {
		return csPic;
	}

	public void setCsPic(String csPic) {
		this.csPic = csPic;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
