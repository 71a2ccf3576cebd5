/*
 * Holds file names, storage paths and source codes shared across the app.
 */
package com.android.cybcarinsurance.util;

import android.os.Environment;

public class Config {
   final public static String CONFIG_FILE_NAME = "config";
   final public static String WZ_RULE_FILE_NAME = "wz_rule.xml";
   
   /**
    * These paths are computed once when the class loads, and each later one is built from earlier
    * fields, so reassigning SDCARD_DIR or ROOT_DIR at runtime does not update the others.
    */
   public static String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
   public static String CHEYOOH = "/cybcarinsurance";
   public static String ROOT_DIR = SDCARD_DIR + CHEYOOH; 
   /**
    * A dot-prefixed folder inside DOWNLOAD_DIR.
    */
   public static String APK_DOWNLOAD_DIR = ROOT_DIR + "/download/.apks";
   public static String DOWNLOAD_DIR = ROOT_DIR + "/download";
   public static String CACHE_DIR = ROOT_DIR + "/cache";
   public static String APK_DIR = ROOT_DIR + "/apk";
   public static String EXCEPTION_DIR = ROOT_DIR + "/exception";
   public static String IMAGE_DIR = ROOT_DIR + "/images";
   public static String RECORD_DIR = ROOT_DIR + "/事故记录";
   public static String EXPORT_DIR = SDCARD_DIR + "/车友会导出数据";
   public static String CAR_IMG_DIR = "file:///mnt/sdcard/cheyooh2A/carImage";
   
   /**
    * Distinct integer codes 1 to 8; any new code needs a value not already used.
    */
   public static final int FROM_BUY_CAR_HOME_PAGE = 1;
   public static final int FROM_SEARCH = 2;
   public static final int FROM_RECOMMEND = 3;
   public static final int FROM_FILTER = 4;
   public static final int FROM_FAVORITE = 5;
   public static final int FROM_SIMILAR_SERIES = 6;
   public static final int FROM_SIMILAR_LEVEL = 7;
   public static final int FROM_SIMILAR_PRICE = 8;
}
