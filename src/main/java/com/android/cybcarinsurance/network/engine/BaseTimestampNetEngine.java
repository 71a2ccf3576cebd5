/*
 * Wraps BaseNetEngine with a file cache keyed by mCacheKey. execute sends a timestamp parameter,
 * and parseAnswer then does one of two things. If the server reports update "0", it refills the
 * result data from the cached answer. Otherwise it stores the new answer and its timestamp. The
 * cache file and the saved timestamp share the key, so they are written and cleared together, as
 * deleteCache does.
 */
package com.android.cybcarinsurance.network.engine;

import android.content.Context;

import com.android.cybcarinsurance.network.resultdata.BaseResultData;
import com.android.cybcarinsurance.util.PrefTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 缓存上一次的应答，并把它的时间戳发给服务器；服务器答“没有变化”（update="0"）时使用缓存。
 */
public class BaseTimestampNetEngine extends BaseNetEngine {
	private final Context mContext;
	private final String mCacheKey;

	/**
	 * @param cacheKey 缓存文件名和时间戳的键，每组请求参数一个
	 */
	public BaseTimestampNetEngine(Context context, String command, String cacheKey, String pageEnter,
			BaseResultData resultData) {
		super(command, pageEnter, resultData);
		mContext = context.getApplicationContext();
		mCacheKey = cacheKey;
	}

	private File getCacheFile() {
		return new File(mContext.getFilesDir(), "cache_" + mCacheKey);
	}

	@Override
	public boolean execute(Context context) {
		// 缓存文件不在时时间戳无效
		mParams.put("timestamp", getCacheFile().exists() ? PrefTools.getTimestamp(mContext, mCacheKey) : "0");
		return super.execute(context);
	}

	@Override
	protected void parseAnswer(Context context, byte[] answer) throws Exception {
		super.parseAnswer(context, answer);
		// On a server error, the cache file and the timestamp are both left unchanged.
		if (mResultData.getErrorCode() != 0) {
			return;
		}
		// Parsing the cached bytes into the same result object replaces its info map with the
		// cached info tag, so getInfo afterwards returns the cached values.
		if ("0".equals(mResultData.getInfo("update"))) {
			InputStream in = new FileInputStream(getCacheFile());
			try {
				mResultData.parse(in);
			} finally {
				in.close();
			}
		} else {
			// The full raw answer is stored, so a later update "0" answer can reparse it exactly
			// as if it had just arrived.
			FileOutputStream out = new FileOutputStream(getCacheFile());
			out.write(answer);
			out.close();
			PrefTools.setTimestamp(mContext, mCacheKey, mResultData.getInfo("timestamp"));
		}
	}

	@Override
	public void deleteCache() {
		getCacheFile().delete();
		PrefTools.setTimestamp(mContext, mCacheKey, "0");
	}
}
