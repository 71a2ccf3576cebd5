/*
 * Reads and writes the selected city name and code in the private "home_setting" preferences file,
 * and also reads an optional location city pair stored there.
 */
package com.android.cybcarinsurance.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CityDAO {
    private static String SP_NAME = "home_setting";
	private static String KEY_CITY = "currentCity";
	private static String KEY_CODE = "currentCityCode";
	private static String KEY_LOCATION_CITY = "locationCity";
	private static String KEY_LOCATION_CITY_CODE = "locationCityCode";

	/**
	 * Returns null unless both city and code are non-empty. It returns four elements when the
	 * location pair is also complete and two otherwise, so callers must check the length before
	 * reading indexes 2 and 3.
	 */
	public static String[] getCityInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String city = sp.getString(KEY_CITY, null);
		String code = sp.getString(KEY_CODE, null);
		String loactionCity = sp.getString(KEY_LOCATION_CITY, null);
		String loactionCityCode = sp.getString(KEY_LOCATION_CITY_CODE, null);
		
		if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(code)){
			if(!TextUtils.isEmpty(loactionCity) && !TextUtils.isEmpty(loactionCityCode)){
				return new String[]{city,code,loactionCity,loactionCityCode};
			}else{
				return new String[]{city,code};
			}
		}
		
		return null;
	}

	/**
	 * Writes only the current city pair; commit() saves synchronously.
	 */
	public static void setCityInfo(Context context, String city, String code){
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_CITY, city).putString(KEY_CODE, code);
		editor.commit();
	}

}
