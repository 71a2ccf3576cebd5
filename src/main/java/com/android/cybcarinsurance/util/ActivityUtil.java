/*
 * Starts background network requests and APK downloads from UI code. requestData wraps an engine
 * and listener in a NetTask and runs it on a new thread. downloadApk derives a file name from the
 * URL, then on a mobile connection asks the user first, and otherwise hands the download straight
 * to DownloadApkService.
 */
package com.android.cybcarinsurance.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.service.DownloadApkService;
import com.android.cybcarinsurance.view.dialog.TextDialog;

public class ActivityUtil {

    /**
     * Each call starts a fresh thread; the tag is passed to NetTask so one listener can tell
     * several requests apart.
     */
    public static void requestData(Context contex, BaseNetEngine engine, NetTask.NetTaskListener netTaskListener, int tag) {
        NetTask netTask = new NetTask(contex, engine, tag);
        netTask.setListener(netTaskListener);
        new Thread(netTask).start();
    }

    /**
     * Uses tag 0.
     */
    public static void requestData(Context contex, BaseNetEngine engine, NetTask.NetTaskListener netTaskListener) {
        requestData(contex, engine, netTaskListener, 0);
    }

    public static void downloadApk(final Context context, final String url) {
        final String name = URLUtil.guessFileName(url, null, null);
        if (TextUtils.isEmpty(name)) {
            LogUtil.d(context.getClass().getSimpleName(), "can not guess the file name");
            return;
        }

        // On a mobile connection the context is cast to Activity, so callers must pass an Activity
        // in that case.
        if (NetTools.isMobileState(context)) {
            final TextDialog dlg = new TextDialog(context);
            dlg.setContent(context.getString(R.string.sure_to_download)).showTitle(R.string.tip);
            dlg.showButton1(context.getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                    DownloadApkService.triggerDownload(context, url, name);
                }
            });
            dlg.showButton2(context.getString(R.string.no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
            // Skips the dialog when the Activity is already finishing.
            if (!((Activity) context).isFinishing()) {
                dlg.show();
            }
        } else {
            DownloadApkService.triggerDownload(context, url, name);
        }
    }
}
