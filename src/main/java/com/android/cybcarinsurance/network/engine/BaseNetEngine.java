/*
 * Sends one command as a UTF-8 form POST and hands the response bytes to the result data's parser.
 * The body is built from mParams in insertion order, with cmd first and pageEnter next when given,
 * so subclasses add their parameters after calling the super constructor. execute logs any
 * network, HTTP status or parse error and reports it as false.
 */
package com.android.cybcarinsurance.network.engine;

import android.content.Context;

import com.android.cybcarinsurance.models.UrlConfigInfo;
import com.android.cybcarinsurance.network.resultdata.BaseResultData;
import com.android.cybcarinsurance.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 POST 表单（cmd 及参数）向该命令的地址发送请求，把 XML 应答解析进结果数据。
 */
public class BaseNetEngine {
	private static final String TAG = "BaseNetEngine";
	protected final String mCommand;
	/**
	 * LinkedHashMap keeps cmd first in the body; putting an existing key again replaces its value
	 * in place.
	 */
	protected final Map<String, String> mParams = new LinkedHashMap<String, String>();
	protected final BaseResultData mResultData;

	public BaseNetEngine(String command, String pageEnter, BaseResultData resultData) {
		mCommand = command;
		mResultData = resultData;
		mParams.put("cmd", command);
		if (pageEnter != null) {
			mParams.put("pageEnter", pageEnter);
		}
	}

	public BaseResultData getResultData() {
		return mResultData;
	}

	/**
	 * 只有带缓存的 engine 才有缓存
	 */
	public void deleteCache() {
	}

	/**
	 * 在工作线程调用；网络或解析出错时返回 false
	 */
	public boolean execute(Context context) {
		try {
			parseAnswer(context, request(context));
			return true;
		} catch (Exception e) {
			LogUtil.w(TAG, mCommand + ": " + e);
			return false;
		}
	}

	/**
	 * Overridable hook; by default the whole response is parsed from memory by the result data.
	 */
	protected void parseAnswer(Context context, byte[] answer) throws Exception {
		mResultData.parse(new ByteArrayInputStream(answer));
	}

	private byte[] request(Context context) throws IOException {
		String url = UrlConfigInfo.getInstance().getUrlByCommand(context, mCommand);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Only values are URL-encoded, and null becomes empty; for example, cmd ad_list with a
			// null position gives cmd=ad_list&position=.
			body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect waits up to 10 seconds and each read up to 15 seconds before throwing.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is raised as an IOException, which execute turns into
			// false.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				data.write(buf, 0, n);
			}
			in.close();
			return data.toByteArray();
		} finally {
			// Runs whether the request succeeded or threw, so the connection is always released.
			conn.disconnect();
		}
	}
}
