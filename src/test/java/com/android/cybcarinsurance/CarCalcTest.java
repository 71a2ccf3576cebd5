/*
 * Drives the car cost calculator under Robolectric against a local BackendServer. It checks the
 * full-payment and loan figures, the dealer list, where the ask button leads, and the tabs built
 * from home-page ads. setUp starts the server, routes the app to it and stores one chosen car
 * (series 401, trim 40101, price 200000) on the application object and in preferences, so every
 * test opens the calculator on the same car. The static helpers read text views, poll for a view
 * to appear and switch tabs; InsuranceScreensTest and WebPageTest import text from here.
 */
package com.android.cybcarinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.cybcarinsurance.activity.ActivitiesActivity;
import com.android.cybcarinsurance.activity.CarCalcActivity;
import com.android.cybcarinsurance.activity.car.QuotesAskPriceActivity;
import com.android.cybcarinsurance.fragment.CarCalcFullPaymentFragment;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.models.ad.AdvertisementModel;
import com.android.cybcarinsurance.util.PrefTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cybstub.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CarCalcTest {
	private BackendServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = new BackendServer(0);
		mServer.start();
		BackendServer.useInApp(mServer);
		// 选好的车：朗逸 1.6L，价格 20 万
		MyCar car = ((CYBCarApp) RuntimeEnvironment.getApplication()).getMyCar();
		// Series 401 and trim 40101 reappear in the serialId=401&carId=40101 query that the loan
		// tests expect.
		car.setSeriId("401");
		car.setCarId("40101");
		car.setCarFullName("朗逸 2015款 1.6L 手动 风尚版");
		car.setCarPrice(200000);
		PrefTools.saveMyCar(RuntimeEnvironment.getApplication(), car);
	}

	@After
	public void tearDown() {
		mServer.stop();
		// Clearing the property as well as stopping the server leaves no server address behind for
		// later tests.
		System.clearProperty("cybcar.server.url");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls at most 250 rounds of 20 ms, about five seconds, running queued main-looper work each
	 * round. It does not fail on timeout, so the caller's next assertion reports a view that never
	 * appeared.
	 */
	static void waitFor(Activity a, int id) throws InterruptedException {
		for (int i = 0; i < 250 && a.findViewById(id).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void tab(Activity a, int index) {
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Idling the main looper lets the new tab finish its posted work before the caller reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fullPaymentAddsTaxesAndInsuranceAndListsThreeDealers() throws Exception {
		CarCalcActivity a = Robolectric.setupActivity(CarCalcActivity.class);
		assertEquals("朗逸 2015款 1.6L 手动 风尚版", text(a, R.id.buycar_calc_carType));
		assertEquals("200000", text(a, R.id.buycar_calc_userPrice));
		// The total is price plus taxes plus insurance: 200000 + 19025 + 7657 = 226682.
		assertEquals("19,025", text(a, R.id.buycar_calc_tv_tax));
		assertEquals("7,657", text(a, R.id.buycar_calc_tv_insur));
		assertEquals("226,682", text(a, R.id.buycar_calc_total));

		((EditText) a.findViewById(R.id.buycar_calc_userPrice)).setText("100000");
		// These figures are asserted straight after setText with no idling, so editing the price
		// recalculates synchronously; 100000 + 10478 + 5101 = 115579.
		assertEquals("10,478", text(a, R.id.buycar_calc_tv_tax));
		assertEquals("5,101", text(a, R.id.buycar_calc_tv_insur));
		assertEquals("115,579", text(a, R.id.buycar_calc_total));

		// The dealer section is filled from the server in the background, so the test waits for
		// its layout to become visible.
		waitFor(a, R.id.buycar_calc_shop_layout);
		ListView shops = (ListView) a.findViewById(R.id.buycar_calc_shop_list);
		assertEquals(3, shops.getAdapter().getCount());
		View row = shops.getAdapter().getView(0, null, shops);
		assertTrue(text(row, R.id.distributor_address).startsWith("北京市"));
		// On the full-payment tab the ask button opens the in-app price request form.
		a.findViewById(R.id.buycar_calc_ask_btn).performClick();
		assertEquals(QuotesAskPriceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void loanAtHalfOverFiveYearsGivesAnnuityFigures() {
		CarCalcActivity a = Robolectric.setupActivity(CarCalcActivity.class);
		// Tab 1 is the loan tab; the two radios pick the down payment and the five-year term that
		// the figures below assume.
		tab(a, 1);
		a.findViewById(R.id.buycar_calc_loan_first_radio_3).performClick();
		a.findViewById(R.id.buycar_calc_loan_year_radio_5).performClick();
		// 贷款 100000，年利率 6.65%，60 期等额本息
		assertEquals("126,682", text(a, R.id.buycar_calc_loan_first_tv));
		// The first payment is 126682 = half the price (100000) + taxes 19025 + insurance 7657.
		// Sixty payments of 1964 make 117840, which is the 100000 loan plus 17840 interest, and
		// 226682 + 17840 = 244522 is the total.
		assertEquals("1,964", text(a, R.id.buycar_calc_loan_month_tv));
		assertEquals("17,840", text(a, R.id.buycar_calc_loan_interest_tv));
		assertEquals("244,522", text(a, R.id.buycar_calc_total));

		a.findViewById(R.id.buycar_calc_ask_btn).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		// On the loan tab the same button opens a web page instead, with the car's series and trim
		// in its query.
		assertEquals(ActivitiesActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra(ActivitiesActivity.EVENT_URL);
		assertTrue(url, url.startsWith("https://") && url.contains("serialId=401&carId=40101"));
	}

	/** ViewPager 先对屏外页调用 setUserVisibleHint(false)，此时视图还没建好 */
	@Test
	public void visibleHintBeforeViewIsIgnored() {
		// Passes as long as the call does not throw on a fragment whose view was never created.
		new CarCalcFullPaymentFragment().setUserVisibleHint(false);
	}

	@Test
	public void homeAdsBecomeTabsThatLoadTheirLinks() throws Exception {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// Ads reach the shared application model after the home screen starts, so the test polls
		// until the list is non-empty, for about five seconds at most.
		for (int i = 0; i < 250 && ((CYBCarApp) home.getApplication()).getAdModel().getAds().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// 无标题的广告不成Tab，后面的广告Tab仍打开自己的链接
		((CYBCarApp) home.getApplication()).getAdModel().getAds().add(0, new AdvertisementModel(Collections.singletonMap("link_url", "/page/untitled")));
		// The calculator is created after the extra ad is inserted, so it builds its tabs from the
		// modified list.
		CarCalcActivity a = Robolectric.setupActivity(CarCalcActivity.class);
		tab(a, 2);
		assertEquals("车险优惠", ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		WebView web = (WebView) a.findViewById(R.id.ad_webview);
		// The ad tab loads its own link joined to the server address, not the link of the untitled
		// ad in front of it.
		assertEquals(mServer.getUrl() + "/page/insurance", shadowOf(web).getLastLoadedUrl());

		tab(a, 1);
		a.findViewById(R.id.buycar_calc_ask_btn).performClick();
		String url = shadowOf(a).getNextStartedActivity().getStringExtra(ActivitiesActivity.EVENT_URL);
		// Once ads are loaded, the loan button's page comes from the server address, unlike the
		// https link in the loan test, where the home screen never ran.
		assertTrue(url, url.startsWith(mServer.getUrl() + "/page/loan") && url.contains("serialId=401&carId=40101"));
	}
}
