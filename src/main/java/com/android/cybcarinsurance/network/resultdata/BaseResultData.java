/*
 * Parses an XML answer with a pull parser. The info tag's attributes become the info map, the
 * error code and the tip. Every other start tag is passed with its attributes to parseItem, which
 * subclasses override to build their models. Nested tags are visited too, in document order,
 * because every START_TAG event is handled the same way.
 */
package com.android.cybcarinsurance.network.resultdata;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器应答：先是 &lt;info type error tip/&gt;，然后每条记录一个标签，字段为其属性。
 */
public class BaseResultData {
	private int mErrorCode = -1; // 没有 info 标签时视为出错
	private String mErrorTip;
	private Map<String, String> mInfo = new HashMap<String, String>();

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorTip() {
		return mErrorTip;
	}

	/**
	 * info 标签的一个属性，没有时为 null
	 */
	public String getInfo(String key) {
		return mInfo.get(key);
	}

	/**
	 * 当前标签的全部属性
	 */
	public static Map<String, String> getXmlAttributes(XmlPullParser parser) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			map.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return map;
	}

	public void parse(InputStream inputStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				Map<String, String> map = getXmlAttributes(parser);
				if ("info".equals(parser.getName())) {
					mInfo = map;
					// A missing or non-numeric error attribute makes Integer.parseInt throw, so
					// parse fails rather than keeping -1.
					mErrorCode = Integer.parseInt(map.get("error"));
					mErrorTip = map.get("tip");
				} else {
					parseItem(parser.getName(), map);
				}
			}
		}
	}

	/**
	 * 每条记录调用一次
	 */
	protected void parseItem(String name, Map<String, String> map) {
	}
}
