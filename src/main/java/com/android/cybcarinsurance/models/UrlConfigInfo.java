/*
 * Holds a process-wide map from module names to request URLs, read lazily from an XML config file
 * in the app's files directory. Whenever no usable URL is known, it falls back to
 * NetTools.getServerUrl(). getInstance creates the single instance under a static lock, and
 * getUrlByCommand, synchronized on that instance, fills mUrlMap on first use through
 * praseUrlFromFile. Both file readers accept the file only if its info element has type config and
 * error 0. getNextUpdateTime reads that element's nexttime attribute as epoch milliseconds.
 */
package com.android.cybcarinsurance.models;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.cybcarinsurance.network.resultdata.BaseResultData;
import com.android.cybcarinsurance.util.Config;
import com.android.cybcarinsurance.util.NetTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UrlConfigInfo {
	private static UrlConfigInfo mInstance = null;
	private HashMap<String, String> mUrlMap = null;

	/**
	 * Used only to guard creation of the single instance.
	 */
	static Object lock = new Object();

	private UrlConfigInfo() {
	}

	public static UrlConfigInfo getInstance() {
		// The outer check skips the lock once the instance exists, and the inner check stops two
		// threads that both saw null from each creating one.
		if (mInstance == null) {
			synchronized (lock) {
				if (mInstance == null) {
					mInstance = new UrlConfigInfo();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The context argument is not used. Text that does not match the pattern yields -1, the same
	 * value callers get for a missing or rejected file.
	 */
	private static long parseTime(Context context, String strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		long long_time = -1; // 用于接收long
		try {
			Date date = sdf.parse(strTime);
			long_time = date.getTime(); // 得到long型的时间
		} catch (ParseException e) { // 输入的时间格式与定义的SimpleDateFormat样式不符时，会抛异常
			e.printStackTrace();
		}

		return long_time;
	}

	/**
	 * Returns null for a null context; otherwise the path is built without checking whether the
	 * file exists.
	 */
	public static File getConfigFile(Context context) {
		if (context == null) {
			return null;
		}

		return new File(context.getFilesDir(), Config.CONFIG_FILE_NAME);
	}

	/**
	 * Every failure returns -1, whether the file is missing, the info element is rejected, the
	 * time does not parse or an exception occurs.
	 */
	public static long getNextUpdateTime(Context context) {
		File file = getConfigFile(context);
		if (!file.exists()) {
			return -1; // -1表示文件不存在
		}

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				// next() runs before the switch, so the opening START_DOCUMENT event is skipped.
				// Tags other than info are passed over, and the first info tag decides the result.
				// Returns inside the try still close the stream through finally.
				type = parser.next();
				switch (type) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equals("info")) {
						Map<String, String> map = BaseResultData
								.getXmlAttributes(parser);
						String type_res = map.get("type");
						if (type_res != null && type_res.equals("config")) {

							String error = map.get("error");
							if (error != null && error.equals("0")) {
								String time = map.get("nexttime");
								return parseTime(context, time);
							} else {
								return -1; // -1 表示配置文件错误，需要重新加载
							}
						} else {
							return -1; // 不是配置文件，需要覆盖重新更新
						}
					} else {
						break;
					}
				}// end switch (type)
			}// end while (type != XmlPullParser.END_DOCUMENT)
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return -1;
	}

	public static boolean shouldUrlConfigUpdate(Context context) {
		return false;
	}

	/**
	 * Items with non-empty m and url attributes are stored, and a later duplicate module
	 * overwrites the earlier URL. The map is created only at the first item, so a file with no
	 * items leaves mUrlMap null and the next getUrlByCommand reads the file again. Entries stored
	 * before a rejecting info tag stay in the map.
	 */
	private boolean praseUrlFromFile(Context context) {
		File file = getConfigFile(context);
		if (!file.exists()) {
			return false;
		}

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				type = parser.next();
				switch (type) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equals("info")) {
						Map<String, String> map = BaseResultData
								.getXmlAttributes(parser);
						String type_res = map.get("type");
						if (type_res != null && type_res.equals("config")) {

							String error = map.get("error");
							if (error != null && error.equals("0")) {
								// This break leaves only the switch, so an accepted info tag lets
								// the loop go on to the items.
								break;
							} else {
								return false; // error 表示配置文件错误，需要重新加载
							}
						} else {
							return false; // 不是配置文件，需要覆盖重新更新
						}
					} else if (name.equals("item")) {
						if (mUrlMap == null) {
							mUrlMap = new HashMap<String, String>();
						}

						Map<String, String> m_url_map = BaseResultData
								.getXmlAttributes(parser);
						String module = m_url_map.get("m");
						String url = m_url_map.get("url");
						if (!TextUtils.isEmpty(module)
								&& !TextUtils.isEmpty(url)) {
							mUrlMap.put(module, url);
						}
						break;
					} else {

						break;
					}
				}// end switch (type)
			}// end while (type != XmlPullParser.END_DOCUMENT)
		} catch (Exception e) {
			// Any exception during reading or parsing makes the whole load report false.
			e.printStackTrace();
			return false;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	public synchronized String getUrlByCommand(Context context, String command) {
		String result;
		// A null command returns the server URL without touching the file.
		if (command == null) {
			result = NetTools.getServerUrl();
		} else {
			if (mUrlMap == null) {
				// The file is read only while mUrlMap is null. A command missing from the map, or
				// a rejected file, falls back to the server URL.
				boolean ret = praseUrlFromFile(context);
				if (ret && mUrlMap != null) {
					result = mUrlMap.get(command);
					if (TextUtils.isEmpty(result)) {
						result = NetTools.getServerUrl();
					}
				} else {
					result = NetTools.getServerUrl();
				}

			} else {
				result = mUrlMap.get(command);
				if (TextUtils.isEmpty(result)) {
					result = NetTools.getServerUrl();
				}
			}
		}
		return result;
	}
}
