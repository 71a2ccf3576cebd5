/*
 * Exercises the in-app web page screen, which takes its URL from the EVENT_URL extra. It covers
 * title updates, dial links, back navigation through page history, closing, a phone number added
 * for one host, and APK links that DownloadApkService downloads and hands to the package
 * installer. open builds the screen from such an intent. The WebView's clients are taken from its
 * shadow and called directly, so no real page is loaded.
 */
package com.android.cybcarinsurance;

import static com.android.cybcarinsurance.CarCalcTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.cybcarinsurance.activity.ActivitiesActivity;
import com.android.cybcarinsurance.service.DownloadApkService;
import com.android.cybcarinsurance.util.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	private ActivitiesActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesActivity.class);
		intent.putExtra(ActivitiesActivity.EVENT_URL, url);
		return Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();
	}

	@Test
	public void pageShowsTitleDialsWalksHistoryAndCloses() {
		ActivitiesActivity a = open("http://127.0.0.1/a");
		WebView web = (WebView) a.findViewById(R.id.browser_layout_webview);
		assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());
		// The page title reported to the chrome client replaces the title bar text.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "优惠活动");
		assertEquals("优惠活动", text(a, R.id.title_bar_title));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the screen handles tel: itself by starting a dial intent instead of
		// loading it.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4008001234"), dial.getData());

		// 标题栏的返回与 Back 键都先退回上一页，关闭离开页面
		for (String page : new String[] {"a", "b", "c"}) {
			// With three history entries the WebView can go back, so neither back action closes
			// the screen.
			shadowOf(web).pushEntryToHistory("http://127.0.0.1/" + page);
		}
		a.findViewById(R.id.title_bar_back).performClick();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One goBack comes from the title-bar button and one from the Back key.
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertFalse(a.isFinishing());
		// The close button finishes the screen whatever history remains.
		a.findViewById(R.id.title_bar_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void edaijiaLinkGetsThePhoneNumber() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow telephony manager reports this number as the line-1 number that the screen
		// reads.
		shadowOf(tm).setLine1Number("13800138000");
		ActivitiesActivity a = open("http://h5.edaijia.cn/app/index.html?from=cyb");
		WebView web = (WebView) a.findViewById(R.id.browser_layout_webview);
		// For this host the number is appended as a phone parameter after the existing query.
		assertEquals("http://h5.edaijia.cn/app/index.html?from=cyb&phone=13800138000", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void apkLinkIsDownloadedAndHandedToTheInstaller() throws Exception {
		final byte[] apk = "PK-apk-bytes".getBytes("UTF-8");
		// A local server on a free port serves fixed bytes for any path under /files/, so the
		// downloaded content can be compared exactly.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		server.start();
		try {
			ActivitiesActivity a = open("http://127.0.0.1/a");
			WebView web = (WebView) a.findViewById(R.id.browser_layout_webview);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/cyb-app.apk";
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
			// 移动网络下先确认
			ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_button1).performClick();

			Application app = RuntimeEnvironment.getApplication();
			// Confirming only asks for the service to start; the test then builds and starts it by
			// hand, because Robolectric does not run started services itself.
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
			// The install intent arrives later, so the test polls for about five seconds while
			// idling the main looper.
			Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1);
			Intent install = null;
			for (int i = 0; i < 250 && install == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				install = shadowOf(app).getNextStartedActivity();
			}
			// The file is named after the last path segment of the link and written under
			// Config.DOWNLOAD_DIR.
			File file = new File(Config.DOWNLOAD_DIR, "cyb-app.apk");
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer is reached with ACTION_VIEW, the APK MIME type and a file URI for the
			// saved file.
			assertEquals(Uri.fromFile(file), install.getData());
		} finally {
			// The server is stopped with no delay, even when an assertion has failed.
			server.stop(0);
		}
	}
}
