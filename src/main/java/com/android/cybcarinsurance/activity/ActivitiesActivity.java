/*
 * Shows a web page, passed as the url extra, in a WebView and ties it into the app. The title bar
 * follows page titles and shows back/close controls; .apk links and downloads go to
 * ActivityUtil.downloadApk; tel-style links open the dialer; links with the share prefix only
 * record a share URL. initView loads mHomeUrl, so it relies on getIntentData having set that
 * first. Back walks the WebView history before finishing, and onDestroy clears and destroys the
 * WebView. The static startActivity packs the url and source into the launching Intent.
 */
package com.android.cybcarinsurance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.util.ActivityUtil;
import com.android.cybcarinsurance.util.LogUtil;
import com.android.cybcarinsurance.view.dialog.TextDialog;
import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivitiesActivity extends BaseActivity implements View.OnClickListener {

	public static final String EVENT_FROM = "from";
	public static final String EVENT_URL = "url";
	public static final String EVENT_IMG_URL = "imageUrl";
	public static String KEY_ACTIVITY_MODEL = "ACTIVITY_MODEL";
	private static String TAG = "ActivitiesActivity.Ardo";
	/**
	 * Starting URL; addPhoneNumber may rewrite it before it is loaded.
	 */
	private String mHomeUrl;
	private WebView mWebView;
	private TitleBarLayout mTitleLayout;
	private String mTitleText = "";  //浏览网页的title文字
	/**
	 * URL of the last page that finished loading; both the retry button and navigation item 0
	 * reload it.
	 */
	private String mCurUrl;
	private View mWaitView;

	/**
	 * Third quoted value parsed from a share-prefixed link.
	 */
	private String mShareUrl;
	/**
	 * Maps a page URL to the title it reported, so onPageStarted can show a known title before the
	 * page sends one again, e.g. after going back.
	 */
	private HashMap<String, String> titleMap = new HashMap<String, String>();

	/**
	 * Compared case-insensitively against the start of each link in shouldOverrideUrlLoading.
	 */
	private static String URL_MATCH_TARGET = "cheyoohaction:shareUrl";   
	private static final String EDAIJIA_LINK = "http://h5.edaijia.cn/app/index.html";

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_ad_webview;
	}

	@Override
	protected void initView() {
		initWebView(mHomeUrl);
		initWaitView();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void getIntentData() {
		 Intent intent = getIntent();
		mHomeUrl = intent.getStringExtra(EVENT_URL);
		LogUtil.d(TAG, "Ardo_ URL = " + mHomeUrl);
		if (intent.hasExtra(EVENT_IMG_URL)) {
		}

		// The null check covers a missing url extra. Only URLs that start with this link get the
		// phone number added, and only when one is available.
		if (mHomeUrl != null && mHomeUrl.startsWith(EDAIJIA_LINK)) {
			String phone_id = getPhoneNumber();
			if (!TextUtils.isEmpty(phone_id)) {
				addPhoneNumber(mHomeUrl, phone_id);
			}
		}
	}

	private void initWaitView() {
		mWaitView = findViewById(R.id.wait_view_layout);
		// Stays visible until the first onPageFinished hides it.
		mWaitView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the page, shows the spinner and loading text, and removes the retry button's click
	 * listener.
	 */
	private void showWait() {
		mWebView.setVisibility(View.GONE);
		mWaitView.setVisibility(View.VISIBLE);
		mWaitView.findViewById(R.id.wait_view_layout_progress_bar).setVisibility(View.VISIBLE);
		((TextView)(mWaitView.findViewById(R.id.wait_view_layout_textview))).setText(R.string.loading_wait);
		mWaitView.findViewById(R.id.wait_view_layout_button).setOnClickListener(null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String webViewurl) {
		mWebView = (WebView) findViewById(R.id.browser_layout_webview);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDatabaseEnabled(true);
		// Geolocation data is kept in the app-private "database" directory; it works together with
		// setGeolocationEnabled to let pages ask for location.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		ws.setGeolocationDatabasePath(dir);
		ws.setGeolocationEnabled(true);
		ws.setDomStorageEnabled(true);

		mWebView.setFocusableInTouchMode(true);
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Any non-empty download URL goes to downloadApk, whatever its mime type.
		mWebView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				if (!TextUtils.isEmpty(url)) {
					ActivityUtil.downloadApk(ActivitiesActivity.this, url);
				}
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from loading the URL. The checks run in this order:
			// .apk download, share prefix, phone prefixes, and finally the base client's default.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean returnValue = true;
				if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
					ActivityUtil.downloadApk(ActivitiesActivity.this, url);
				} else if (url != null && url.length() > URL_MATCH_TARGET.length()
						&& (url.substring(0, URL_MATCH_TARGET.length()).equalsIgnoreCase(URL_MATCH_TARGET))) {
					String[] result = parseUrl(url, 3);
					mShareUrl = result[2];
					LogUtil.i(TAG, "title: " + result[0] + " icoUrl:" + result[1] + " shareUrl:" + mShareUrl);
				} else {
					String telPhone = getTelphoneNumber(url);
					if (telPhone != null) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telPhone));
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Not a special link, so the base client's result decides whether the
						// WebView loads it.
						returnValue = super.shouldOverrideUrlLoading(view, url);
					}
				}
				return returnValue;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (titleMap.containsKey(url)) {
					mTitleLayout.setTitleText(titleMap.get(url));
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mWaitView.getVisibility() == View.VISIBLE) {
					mWaitView.setVisibility(View.GONE);
				}
				mCurUrl = url;
				// The close icon is shown only when there is history to leave, so the user can
				// quit without stepping back through every page.
				if (mWebView.canGoBack()) { // 判断WebView当前是否可以后退
					mTitleLayout.showTitleBarCloseIcon();
				} else {
					mTitleLayout.hideTitleBarCloseIcon();
				}
				LogUtil.e(TAG, "onPageFinished: " + url);
				super.onPageFinished(view, url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title)) {
					mTitleText = title;
					// Keyed by the view's current URL so onPageStarted can restore the title
					// later.
					titleMap.put(view.getUrl(), title);
					mTitleLayout.setTitleText(mTitleText);
				}
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// Refuse calls invoke(origin, false, false); Allow calls invoke(origin, true,
				// true), which also asks WebView to remember the grant. The dialog is not shown
				// while the activity is finishing.
				final TextDialog dialog = new TextDialog(ActivitiesActivity.this);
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
				if (!ActivitiesActivity.this.isFinishing()) {
					dialog.show();
				}
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

				// result.cancel() is called at once, so the page's script does not wait for this
				// dialog. Returning true tells WebView the alert was handled, so it shows no
				// default one.
				final HintDialog dlg = new HintDialog(ActivitiesActivity.this);
				dlg.setContent(message);
				dlg.showTitle(getString(R.string.tip));
				dlg.setOnClickListener(getString(R.string.confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				result.cancel();
				if (!ActivitiesActivity.this.isFinishing()) {
					dlg.show();
				}
				return true;
			}
		});
		mWebView.loadUrl(webViewurl);
	}

	private String getTelphoneNumber(String url) {
		String[] preArray = { "wtai://wp/mc;", "callto:", "tel:" };
		String telphoneNumber = null;
		int index = -1;
		for (String s : preArray) {
			index = url.indexOf(s);
			if (index == 0) {  // 只认以电话前缀开头的链接
				telphoneNumber = url.substring(index + s.length());
				break;
			}
		}
		return telphoneNumber;
	}

	@Override
	protected void initTitle() {
		mTitleLayout = (TitleBarLayout) findViewById(R.id.title_bar_layout);
		mTitleLayout.setTitleBarListener(this);
	}

	/**
	 * Collects each single-quoted piece in order, URL-decoded as UTF-8, e.g. "a('x%20y','b')" with
	 * num 3 gives ["x y","b",null]. Slots past the last match stay null.
	 */
	private String[] parseUrl(String url, int num) {
		String[] result = new String[num];
		Pattern p = Pattern.compile("'(.*?)'");
		Matcher m = p.matcher(url);
		int index = 0;
		String str;
		while (m.find()) {
			str = m.group(1);
			if (str != null) {
				try {
					// index is incremented before decode runs, so a decode failure leaves that
					// slot null and later values still shift forward.
					result[index++] = URLDecoder.decode(str, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				result[index++] = "";
			}

		}

		return result;
	}

	/**
	 * Shared by the hardware Back key and the title bar's back icon.
	 */
	private void backClick() {
		Log.e("mWebView.canGoBack()", "" + mWebView.canGoBack());
		if (mWebView.canGoBack()) { // 判断WebView当前是否可以后退
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		// Back is always consumed here, so the base class never handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backClick();
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reloads the current page, or the home URL if nothing has finished loading yet, and shows
		// the wait view.
		case R.id.wait_view_layout_button: {
			if (TextUtils.isEmpty(mCurUrl)) {
				mWebView.loadUrl(mHomeUrl);
			} else {
				mWebView.loadUrl(mCurUrl);
			}
			showWait();
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.clearHistory();
			mWebView.clearMatches();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackClick() {
		backClick();
	}

	@Override
	public void onCloseClick() {
		finish();
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onNaviItemClick(int position) {
		// Only position 0 acts: it reloads the current page once one has loaded.
		if (mCurUrl != null && position == 0) {
			mWebView.loadUrl(mCurUrl);
		}
	}

	/**
	 * A null url starts nothing.
	 */
	public static void startActivity(Activity activity, String url, String from) {
		if (url != null) {
			 Intent i = new Intent(activity, ActivitiesActivity.class);
			Bundle b = new Bundle();
			b.putString(EVENT_FROM, from);
			b.putString(EVENT_URL, url);
			i.putExtras(b);
			 activity.startActivity(i);
		}
	}

	/**
	 * Simple alert dialog with a custom theme and no window title. setContent ignores null or
	 * empty text, so the layout's default content remains.
	 */
	public class HintDialog extends Dialog {

		private TextView mContentTv;
		private TextView mTitleTv;
		private Button mConfirmButton;

		public HintDialog(Context context) {
			super(context, R.style.custom_dialog_theme);
			init();
		}

		private void init() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_hint);
			mTitleTv = (TextView) findViewById(R.id.hint_dialog_title_tv);
			mContentTv = (TextView) findViewById(R.id.hint_dialog_content_tv);
			mConfirmButton = (Button) findViewById(R.id.hint_dialog_button1);
		}

		public void setContent(String content) {
			if (content == null || "".equals(content)) {
				return;
			}
			mContentTv.setText(content);
		}

		public void showTitle(String string) {
			mTitleTv.setText(string);
		}

		public void setOnClickListener(String s, View.OnClickListener listener) {
			mConfirmButton.setText(s);
			mConfirmButton.setOnClickListener(listener);
		}
	}

	private String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The result may be null or empty; getIntentData checks for that before using it.
		return tm.getLine1Number();
	}
	
	private void addPhoneNumber(String url, String phone_id) {
		// The phone is appended only when the URL already has a query ('?' after position 0), e.g.
		// ".../index.html?a=1" with "123" gives ".../index.html?a=1&phone=123". Otherwise mHomeUrl
		// stays unchanged.
		if (url.indexOf("?") > 0) {
			mHomeUrl = url + "&phone=" + phone_id;
		}
	}

}
