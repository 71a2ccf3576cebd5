/*
 * An IntentService that downloads a file with HttpURLConnection into Config.DOWNLOAD_DIR under the
 * given name. It then opens the file with the package-archive MIME type so the system installer
 * handles it. triggerDownload packs the url and the name as extras. onHandleIntent runs on the
 * service's worker thread one intent at a time, so downloads queue rather than overlap.
 */
package com.android.cybcarinsurance.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.cybcarinsurance.util.Config;
import com.android.cybcarinsurance.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk到下载目录，完成后交给系统安装
 */
public class DownloadApkService extends IntentService {
	private static final String TAG = "DownloadApkService";
	private static final String KEY_URL = "url";
	private static final String KEY_NAME = "name";

	public DownloadApkService() {
		super(TAG);
	}

	public static void triggerDownload(Context context, String url, String name) {
		Intent intent = new Intent(context, DownloadApkService.class);
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_NAME, name);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File dir = new File(Config.DOWNLOAD_DIR);
		dir.mkdirs();
		File file = new File(dir, intent.getStringExtra(KEY_NAME));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra(KEY_URL)).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			LogUtil.e(TAG, "download failed: " + e);
			// The partial file is deleted and the install step is skipped.
			file.delete();
			return;
		}
		// 安装
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is required because the activity is started from a service context, not from an
		// activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
