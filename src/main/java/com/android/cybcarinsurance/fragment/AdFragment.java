/*
 * Shows the web page named by the fragment's "url" argument in a WebView with JavaScript, DOM
 * storage, database and geolocation turned on. Each load from initView starts with network images
 * blocked; the WebViewClient shows the loading overlay when a page starts, then hides it and
 * unblocks images when the page finishes. Links that begin with a phone prefix open the system
 * dialer instead of loading. Location requests and JavaScript alerts are answered through the
 * app's own dialogs. Downloads go to ActivityUtil.downloadApk, and the overlay's reload action
 * loads the argument url again.
 */
package com.android.cybcarinsurance.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.util.ActivityUtil;
import com.android.cybcarinsurance.view.HintDialog;
import com.android.cybcarinsurance.view.LoadingView;
import com.android.cybcarinsurance.view.dialog.TextDialog;

public class AdFragment extends BaseFragment implements DownloadListener, LoadingView.IReloadDataDelegate {

    private WebView mWebView;
    private String url;
    private LoadingView loadingView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ad;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        initWebView(view);
        // With no "url" argument nothing is loaded, but the view is still set up.
        if (url != null) {
            // Text can appear before images download; onPageFinished clears this flag.
            mWebView.getSettings().setBlockNetworkImage(true);//设置不加载图片
            mWebView.loadUrl(url);
        }
        // The page callbacks that use loadingView arrive after initView returns, so creating it
        // after loadUrl still leaves it set in time.
        loadingView = new LoadingView(getActivity(), view, this);
    }

    @Override
    protected void initTitle(View view) {

    }

    @Override
    protected void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        mWebView = (WebView) view.findViewById(R.id.ad_webview);

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        // The geolocation database lives in the app-private "database" directory, which getDir
        // creates if needed.
        String databaseDir = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
        ws.setGeolocationDatabasePath(databaseDir);
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Downloads started by the page arrive in onDownloadStart below.
        mWebView.setDownloadListener(this);
        mWebView.setWebViewClient(new StoreWebViewClient());
        mWebView.setWebChromeClient(new StoreWebChromeClient());
    }

    private class StoreWebViewClient extends WebViewClient {


        /**
         * Returns true when the link is a phone link, so the WebView does not load it; other links
         * fall back to the default handling. For example, "callto:X" opens the dialer with
         * "tel:X".
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isTelPhone = false;
            // 截取手机号码
            String phoneNumber = getTelphoneNumber(url);
            if (phoneNumber != null) {
                isTelPhone = true;
                // 调用系统拨号
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // If no activity can take the dial intent, the error is only printed and the link
                // still counts as handled.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!isTelPhone) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingView.showLoadingView();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingView.hideLoadingView();
            mWebView.getSettings().setBlockNetworkImage(false);//重新设置加载图片
            super.onPageFinished(view, url);
        }

    }

    private String getTelphoneNumber(String url) {
        String[] preArray = {"wtai://wp/mc;", "callto:", "tel:"};

        String phone = null;
        for (String prefix : preArray) {
            int startIndex = url.indexOf(prefix);
            if (startIndex == 0) {  // 只认以电话前缀开头的链接
                phone = url.substring(startIndex + prefix.length());
                break;
            }
        }

        return phone;
    }

    private class StoreWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            final TextDialog dialog = new TextDialog(getActivity());
            dialog.showTitle(R.string.tip);
            dialog.setContent("\"" + origin + "\"" + getString(R.string.dialog_text_use_location));
            dialog.showButton1(getString(R.string.dialog_text_refuse), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, false, false);
                    dialog.dismiss();
                }
            });
            dialog.showButton2(getString(R.string.dialog_text_allow), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.invoke(origin, true, true);
                    dialog.dismiss();
                }
            });

            if (!getActivity().isFinishing()) {
                dialog.show();
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * The alert text is shown in an app dialog. result.cancel() runs at once, so the page's
         * script continues without waiting for the user. Returning true stops the WebView from
         * showing its own alert.
         */
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final HintDialog dlg = new HintDialog(getActivity());

            dlg.setContent(message);
            dlg.showTitle(getString(R.string.tip));
            dlg.setOnClickListener(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });

            result.cancel();

            if (!getActivity().isFinishing()) {
                dlg.show();
            }
            return true;
        }

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (!TextUtils.isEmpty(url)) {
            ActivityUtil.downloadApk(getActivity(), url);
        }
    }

    @Override
    public void reloadData() {
        mWebView.loadUrl(url);
    }

}
