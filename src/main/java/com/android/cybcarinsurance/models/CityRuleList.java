/*
 * Builds an ordered list of province and city rules by pull-parsing an XML rule file, read either
 * from the app assets or from a cache file, and offers name lookups over that list. The
 * constructor picks the input stream, runs parserCityRule and closes the stream; callers then
 * check isParserSuccess and read getRuleList. When the list is built it starts with two fixed
 * rows, and after them come each province row and its cities. Every row's belongTo holds the index
 * of the row that heads its group. getCityRule and getCityRuleByShortName scan only city-type rows
 * in list order and return the first match or null.
 */
package com.android.cybcarinsurance.models;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.android.cybcarinsurance.network.resultdata.BaseResultData;
import com.android.cybcarinsurance.util.Config;
import com.android.cybcarinsurance.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityRuleList {

	private final String TAG = "NewCityRuleList";
	/**
	 * Stays null when no input stream could be opened; otherwise parserCityRule creates it and
	 * fills it in document order.
	 */
	private ArrayList<CityRule> mRuleList = null;

	/**
	 * Each cache path is Config.CACHE_DIR plus the decimal String.hashCode of a fixed name;
	 * CACHE_QUERY_CITY_FILE is the only one whose old format triggers deletion during parsing.
	 */
	public static final String CACHE_QUERY_CITY_FILE = Config.CACHE_DIR
			+ File.separator + "wz_city_list".hashCode();
	public static final String CACHE_CAR_CITY_FLLE = Config.CACHE_DIR
			+ File.separator + "car_city".hashCode();
	public static final String CACHE_LICENSE_CITY_FLLE = Config.CACHE_DIR
			+ File.separator + "driverLicense_city_list".hashCode();

	public static final int TYPE_ASSETS = 0;
	public static final int TYPE_CACHE = 1;
	private int mType = TYPE_ASSETS;

	/**
	 * Set to true only when the parse reaches END_DOCUMENT and no old-format query-city cache was
	 * detected.
	 */
	private boolean mIsParserSuccess = false;

	/**
	 * mType must be set before getFileContent runs, because that method reads the field and not
	 * its type argument. Parser exceptions are printed and swallowed, so the constructor always
	 * returns an instance; mIsParserSuccess then stays false and mRuleList may hold only the rows
	 * added before the failure.
	 */
	public CityRuleList(Context context, int type, String fileName) {
		this.mType = type;
		InputStream assetStream = getFileContent(context, type, fileName);

		try {
			parserCityRule(context, assetStream, fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} finally {
			if (assetStream != null) {
				try {
					assetStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * In assets mode fileName is ignored and Config.WZ_RULE_FILE_NAME is opened. In cache mode
	 * fileName is opened as a path, and a missing file falls back to that same asset. Null comes
	 * back only if the asset cannot be opened either.
	 */
	private InputStream getFileContent(Context context, int type,
			String fileName) {
		InputStream result = null;
		if (mType == TYPE_ASSETS) {
			result = this.getAssetContent(context);
		} else {
			try {
				result = new FileInputStream(fileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = this.getAssetContent(context);
			}
		}

		return result;
	}

	/**
	 * An IOException is printed and null returned, which parserCityRule reports as file not found
	 * and which leaves the list null.
	 */
	private InputStream getAssetContent(Context context) {
		InputStream result = null;
		try {
			result = context.getAssets().open(Config.WZ_RULE_FILE_NAME);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public boolean isParserSuccess() {
		return this.mIsParserSuccess;
	}

	public ArrayList<CityRule> getRuleList() {
		return this.mRuleList;
	}

	/**
	 * 解析城市的规则
	 * 
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parserCityRule(Context context, InputStream inputStream,
			String fileName) throws XmlPullParserException, IOException {
		if (inputStream != null) {
			// Stays 0 until the first province tag, so cities that appear before any province are
			// grouped under the fixed header row at index 0.
			int firstPosition = 0; // 以城市分组的第一个位置
			boolean isOldVersion = false; // 查询城市缓存为旧格式
			String elementName = "";
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();

			mRuleList = new ArrayList<CityRule>();
			// 默认structType为0的为自动定位的位置。
			CityRule autoCityRule = new CityRule(CityRule.TYPE_PROVINCE);
			autoCityRule.setName("GPS\u5b9a\u4f4d\u57ce\u5e02");
			autoCityRule.setBelongTo(firstPosition);

			// structType为1的为正在自动定位中的城市规则。
			CityRule locationingCityRule = new CityRule(CityRule.TYPE_CITY);
			locationingCityRule
					.setName("\u6b63\u5728\u5b9a\u4f4d\u57ce\u5e02...");
			locationingCityRule.setCityCode("-1");
			locationingCityRule.setBelongTo(firstPosition);

			// Indices 0 and 1 are therefore reserved for the header row and the placeholder city
			// with code "-1", and parsed groups start at index 2.
			mRuleList.add(autoCityRule);
			mRuleList.add(locationingCityRule);

			Log.i("parser", "parser = " + parser.toString());
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:
					elementName = parser.getName();
					if ("province".equals(elementName)) {
						// 找到了一个城市分组的节点
						firstPosition = mRuleList.size();
						Map<String, String> provinceDic = BaseResultData
								.getXmlAttributes(parser);

						CityRule provinceRule = new CityRule(CityRule.TYPE_PROVINCE);
						provinceRule.setName(provinceDic.get("name"));
						provinceRule.setBelongTo(firstPosition);
						mRuleList.add(provinceRule);

					} else if ("city".equals(elementName)) {
						Map<String, String> cityDic = BaseResultData
								.getXmlAttributes(parser);

						// The check runs only when reading the query-city cache path in cache
						// mode. Parsing still continues after the delete, so the list is filled
						// from the old file and only mIsParserSuccess ends up false.
						if (!cityDic.containsKey("short_name")
								&& mType == TYPE_CACHE
								&& fileName.equals(CACHE_QUERY_CITY_FILE)) {
							// 判断是否有更新短城市名称的字段。如果没有，则从新生成
							isOldVersion = true;
							new File(fileName).delete();
							LogUtil.w(TAG, "old version file.delete!");
						}
						CityRule cityRule = new CityRule(CityRule.TYPE_CITY);
						cityRule.setName(cityDic.get("name"));
						cityRule.setShort_name(cityDic.get("short_name"));
						cityRule.setCityCode(cityDic.get("code"));
						cityRule.setPy(cityDic.get("py"));
						cityRule.setVinLen(cityDic.get("vin"));

						cityRule.setVfnLen(cityDic.get("vfn"));
						cityRule.setRnLen(cityDic.get("rn"));
						cityRule.setOwnerLen(cityDic.get("owner"));
						cityRule.setBelongTo(firstPosition);
						mRuleList.add(cityRule);
					}

					break;

				case XmlPullParser.END_TAG:
					elementName = parser.getName();

					break;

				default:
					break;
				}

				// An ArrayIndexOutOfBoundsException from the parser ends the parse as a failure
				// and keeps the partial list. Other parser exceptions propagate to the
				// constructor.
				try {
					eventType = parser.next();
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					mIsParserSuccess = false;
					return;
				}
			}
			// Reached only after END_DOCUMENT; an old-format query-city cache stays a failure.
			mIsParserSuccess = !isOldVersion;
		} else {
			// With no stream, mRuleList stays null and mIsParserSuccess stays false.
			LogUtil.w(TAG, "file is not found!");
		}
	}

	/**
	 * 通过匹配的名称，来获取一个完全的城市规则。
	 * 
	 * @param matchingString
	 * @return
	 */
	public CityRule getCityRule(String matchingString) {
		// In effect a rule matches when either string is a prefix of the other, and equal lengths
		// need an exact match. The scan includes the placeholder row at index 1. For example,
		// input "Shenzhen City" matches a rule named "Shenzhen", and input "Shen" matches it too
		// if no earlier city qualifies. Null or empty input returns null.
		CityRule result = null;
		if (!TextUtils.isEmpty(matchingString)) {
			for (CityRule rule : mRuleList) {
				if (rule.getType() == CityRule.TYPE_CITY) {
					int comparisonLength = matchingString.length();
					int resultLength = rule.getName().length();

					if (comparisonLength == resultLength) {
						// 如果比较的字符串等于结果字符串长度，那么就是完全相等判断
						if (matchingString.equals(rule.getName())) {
							result = rule;
							break;
						}

					} else if (comparisonLength > resultLength) {
						// 如果比较字符串大于结果字符串，就是判断包含
						if (matchingString.contains(rule.getName())) {
							if (matchingString.startsWith(rule.getName())) {
								result = rule;
								break;
							}
						}

					} else {
						// 如果比较字符串小于结果字符串，就是判断匹配字符串的本身是否全部包含在结果字符串中
						if (rule.getName().contains(matchingString)) {
							if (rule.getName().startsWith(matchingString)) {
								result = rule;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 通过matchingShortName获取对应的CityRule。
	 * 
	 * @param matchingShortName
	 *            省份的短名称。例如：京。
	 * @return 与matchingShortName相匹配省份规则。
	 */
	public CityRule getCityRuleByShortName(String matchingShortName) {
		// The match is exact and case-sensitive. Rows whose short name is null never match, and
		// the first qualifying city in list order wins.
		CityRule result = null;
		if (!TextUtils.isEmpty(matchingShortName)) {
			for (CityRule cityRule : mRuleList) {
				if (cityRule.getType() == CityRule.TYPE_CITY) {
					if (matchingShortName.equals(cityRule.getShort_name())) {
						result = cityRule;
						break;
					}
				}
			}
		}
		return result;
	}
}
