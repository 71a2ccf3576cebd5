/*
 * Bundle of the car and request context used when asking for a price, set once in the constructor
 * with no setters; only id, name, type and picture can be read back.
 */
package com.android.cybcarinsurance.models.car;

/**
 * 询价所需的车型信息
 */
public class AskCarPriceInfoModel {
	private String mCarId;
	private String mCity;
	private String mCarName;
	private String mCarType;
	private String mCarPic;
	private String mPrice;
	private int mFrom;
	private String mPageEnter;

	public AskCarPriceInfoModel(String carId, String city, String carName, String carType, String carPic,
			String price, int from, String pageEnter) {
		mCarId = carId;
		mCity = city;
		mCarName = carName;
		mCarType = carType;
		mCarPic = carPic;
		mPrice = price;
		mFrom = from;
		mPageEnter = pageEnter;
	}

	public String getCarId() {
		return mCarId;
	}

	public String getCarName() {
		return mCarName;
	}

	public String getCarType() {
		return mCarType;
	}

	public String getCarPic() {
		return mCarPic;
	}
}
