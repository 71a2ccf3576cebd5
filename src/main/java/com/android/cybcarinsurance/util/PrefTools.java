/*
 * Persists user choices in the app's default SharedPreferences: per-command timestamps, the quote
 * requester's details, price-reduction selections, the user's own car and first-visit flags. Each
 * setter writes through its own editor and commit(), which saves synchronously. The getters fill a
 * caller-supplied model field by field instead of returning a new one. Readers and writers meet
 * only through the key constants below, which define the stored layout.
 */
package com.android.cybcarinsurance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.models.QuotesMyCarModel;

public final class PrefTools {

	/**
	 * Keys are cmd plus "_timestamp", so cmd "list" reads "list_timestamp"; a missing entry yields
	 * "0".
	 */
	public static String getTimestamp(Context context, String cmd) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(cmd + '_' + TIMESTAMP, "0");
	}

	public static void setTimestamp(Context context, String cmd, String time) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(cmd + '_' + TIMESTAMP, time).commit();
	}
	
	/**
	 * Shares the ASK_CITY key with saveAskUserInfo, so either write replaces the other.
	 */
	public static void updateAskUserCity(Context context, String cityName){
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putString(ASK_CITY, cityName).commit();
	}
	
	/**
	 * Falls back to a fixed city name when nothing is saved, while getAskUserInfo falls back to an
	 * empty string for the same key.
	 */
	public static String getAskUserCity(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context)
		.getString(ASK_CITY, "北京");
	}
	
	/**
	 * Writes all five fields in one commit. The id and gender go in as ints, so reads of those
	 * keys must use getInt.
	 */
	public static void saveAskUserInfo(Context context, QuotesMyCarModel model) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(ASK_ID, model.getCsId())
				.putString(ASK_NAME, model.getName())
				.putString(ASK_PHONE_NUMBER, model.getPhoneNumber())
				.putInt(ASK_GENDER, model.getGender())
				.putString(ASK_CITY, model.getCityName()).commit();
	}

	/**
	 * Overwrites every field of the passed model. The defaults are id 0, empty name and number,
	 * gender 1 and empty city.
	 */
	public static void getAskUserInfo(QuotesMyCarModel model, Context context) {
		model.setCsId(PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(ASK_ID, 0));
		model.setName(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(ASK_NAME, ""));
		model.setPhoneNumber(PreferenceManager
				.getDefaultSharedPreferences(context).getString(
						ASK_PHONE_NUMBER, ""));
		model.setGender(PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(ASK_GENDER, 1));
		model.setCityName(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(ASK_CITY, ""));
	}

	public static void saveRedeuceType(Context context, String cityName,
			String id, String name) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(REDUCE_PRICE_CITY, cityName)
				.putString(REDUCE_PRICE_CAR_TYPE_ID, id)
				.putString(REDUCE_PRICE_CAR_TYPE_NAME, name).commit();
	}

	/**
	 * The price is stored as text and parsed with Double.valueOf, so a missing value gives 0.0,
	 * while a stored string that is not a number makes Double.valueOf throw.
	 */
	public static void getMyCar(Context context, MyCar myCar) {
		myCar.setCarFullName(PreferenceManager.getDefaultSharedPreferences(
				context).getString(MYCAR_CAR_FULLNAME, ""));
		myCar.setCarId(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(MYCAR_CAR_ID, ""));
		myCar.setCarName(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(MYCAR_CAR_NAME, ""));
		myCar.setCarPic(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(MYCAR_CAR_PIC, ""));
		myCar.setCarPrice(Double.valueOf(PreferenceManager
				.getDefaultSharedPreferences(context).getString(
						MYCAR_CAR_PRICE, "0")));
		myCar.setSeriId(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(MYCAR_CAR_SERIID, ""));
		myCar.setCarType(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(MYCAR_CAR_TYPE, ""));
	}

	/**
	 * The price is saved with String.valueOf, giving text such as "12.5" that getMyCar parses
	 * back.
	 */
	public static void saveMyCar(Context context, MyCar myCar) {
		PreferenceManager
				.getDefaultSharedPreferences(context)
				.edit()
				.putString(MYCAR_CAR_FULLNAME, myCar.getCarFullName())
				.putString(MYCAR_CAR_ID, myCar.getCarId())
				.putString(MYCAR_CAR_NAME, myCar.getCarName())
				.putString(MYCAR_CAR_PIC, myCar.getCarPic())
				.putString(MYCAR_CAR_PRICE,
						String.valueOf(myCar.getCarPrice()))
				.putString(MYCAR_CAR_SERIID, myCar.getSeriId())
				.putString(MYCAR_CAR_TYPE, myCar.getCarType()).commit();
	}
	

	/**
	 * Generic string access under the raw key; returns null when the key is absent.
	 */
	public static String getPrefValueStringType(Context c, String cmd) {
		return PreferenceManager.getDefaultSharedPreferences(c).getString(cmd, null);
	}
	
	public static void savePrefValueStringType(Context c, String cmd, String value){
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(cmd, value).commit();
	}
	
	/**
	 * Pairs with isFitstEnter under the same cmd key.
	 */
	public static void setFirstEnter(Context context, String cmd, boolean value){
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean(cmd, value).commit();
	}
	
	/**
	 * Reports true until setFirstEnter stores a value for this key.
	 */
	public static boolean isFitstEnter(Context context, String cmd){
		return PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(cmd,
						true);
	}

	/**
	 * Key strings are the stored names, so changing one leaves values saved under the old name
	 * unread.
	 */
	private static final String TIMESTAMP = "timestamp";
	private static final String ASK_ID = "id";
	public static final String ASK_NAME = "name";
	public static final String ASK_PHONE_NUMBER = "number";
	public static final String ASK_GENDER = "gender";
	public static final String ASK_CITY = "askCity";

	/**
	 * Keys written together by saveRedeuceType.
	 */
	public static final String REDUCE_PRICE_CITY = "reduceCity";
	public static final String REDUCE_PRICE_CAR_TYPE_ID = "reduceCarTypeId";
	public static final String REDUCE_PRICE_CAR_TYPE_NAME = "reduceCarTypeName";

	/**
	 * Keys shared by saveMyCar and getMyCar.
	 */
	public static final String MYCAR_CAR_ID = "carId";
	public static final String MYCAR_CAR_NAME = "carName";
	public static final String MYCAR_CAR_FULLNAME = "carFullName";
	public static final String MYCAR_CAR_PRICE = "carPrice";
	public static final String MYCAR_CAR_SERIID = "seriId";
	public static final String MYCAR_CAR_PIC = "carPic";
	public static final String MYCAR_CAR_TYPE = "carType";
	public static final String FIRST_CAR_QUOTES = "carQuotesFirst";
	public static final String FIRST_CAR_DETAIL = "carDetail";
	public static final String FIRST_CAR_AUTO = "carAutoSelect";
	
	public static final String AUTO_PRICE_ID = "autoPriceId";
	public static final String AUTO_PRICE_VALUE = "autoPriceValue";
	public static final String AUTO_COMPRTMENTS_ID = "autoComprtmentsId";
	public static final String AUTO_COMPRTMENTS_VALUE = "autoComprtmentsValue";
	public static final String AUTO_COUNTRY_ID = "autoCountryId";
	public static final String AUTO_COUNTRY_VALUE = "autoCountryValue";
}
