/*
 * Fetches a city list by command and, on success, writes the raw answer bytes to a file in
 * Config.CACHE_DIR named by the command's hashCode. Parsing is left to whatever reads that file.
 */
package com.android.cybcarinsurance.network.engine;

import android.content.Context;

import com.android.cybcarinsurance.network.resultdata.BaseResultData;
import com.android.cybcarinsurance.util.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 城市列表；成功的应答写入该命令在 CityRuleList 中的缓存文件，由界面解析。
 */
public class VAOCityNetEngine extends BaseNetEngine {

	public VAOCityNetEngine(Context context, String cmd) {
		this(context, cmd, null);
	}

	public VAOCityNetEngine(Context context, String cmd, String pageEnter) {
		super(cmd, pageEnter, new BaseResultData());
	}

	@Override
	protected void parseAnswer(Context context, byte[] answer) throws Exception {
		super.parseAnswer(context, answer);
		if (mResultData.getErrorCode() == 0) {
			// 与 CityRuleList.CACHE_*_FILE 同一规则
			File file = new File(Config.CACHE_DIR + File.separator + mCommand.hashCode());
			// mkdirs creates the cache directory on the first write; without it, opening the
			// output stream fails.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(answer);
			out.close();
		}
	}
}
