/*
 * Tests the dealer price request form against a local BackendServer. It covers loading a city's
 * dealers, their pre-selection and toggling, input checks, the request sent, the local record of
 * asked dealers per car and city, retry after a failed load, database failures and changing city.
 * Each test starts a fresh server and empties the request table, because the database helper lives
 * on across tests in the process. Forms are built by letting the real gotoAskPrice methods start
 * an intent from a throwaway activity, then creating the form from that intent. The list's first
 * rows are headers holding the car, the city and the input fields, so the helpers offset dealer
 * indexes by the header count.
 */
package com.android.cybcarinsurance.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.ActivitiesActivity;
import com.android.cybcarinsurance.activity.car.QuotesAskPriceActivity;
import com.android.cybcarinsurance.activity.car.VAOCityChooseActivity;
import com.android.cybcarinsurance.database.DBOpenHelper;
import com.android.cybcarinsurance.database.QuotesMyCarDatabase;
import com.android.cybcarinsurance.models.CityRule;
import com.android.cybcarinsurance.models.QuotesMyCarModel;
import com.android.cybcarinsurance.util.PrefTools;

import cybstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AskPriceTest {
	// 朗逸 1.6L：北京有四家经销商（运通兴宝、车源行、庞大、华阳），广元一家
	static final String CAR_ID = "40101";
	/**
	 * The order is the one the form lists the dealers in; tests compare against it and against
	 * sublists of it.
	 */
	static final List<String> BEIJING_DEALERS = Arrays.asList("北京运通兴宝大众", "北京车源行", "北京庞大大众", "北京华阳大众");

	private BackendServer mServer;

	@Before
	public void startBackend() throws Exception {
		mServer = new BackendServer(0);
		mServer.start();
		BackendServer.useInApp(mServer);
		// 数据库助手是进程内单例，会带着上一个测试的记录
		QuotesMyCarDatabase.newInstance(RuntimeEnvironment.getApplication()).deleteAll();
	}

	@After
	public void stopBackend() {
		mServer.stop();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Polls up to 250 rounds of 20 ms, about five seconds, idling the main looper each time.
		// The final call decides the assertion, so a condition met on the last round still passes.
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("screen did not change in time", done.call());
	}

	/** Opens the form the way a trim's ask-price button does and waits for the dealers. */
	static QuotesAskPriceActivity openForm(String city) throws Exception {
		final QuotesAskPriceActivity form = startForm(from -> QuotesAskPriceActivity.gotoAskPriceActivity(from, CAR_ID, city, "朗逸", "1.6L 手动 风尚版", null));
		// The wait view hides once the dealer request has finished.
		waitUntil(() -> form.findViewById(R.id.wait_view_layout).getVisibility() == View.GONE);
		return form;
	}

	/** Points the app at a server that has stopped, so every request fails. */
	public static void useStoppedServer() throws Exception {
		// Starting the server first gives useInApp an address; stopping it leaves that address
		// with nothing answering.
		BackendServer down = new BackendServer(0);
		down.start();
		BackendServer.useInApp(down);
		down.stop();
	}

	/** Creates the form from the intent that the given opener starts. */
	static QuotesAskPriceActivity startForm(Consumer<Activity> opener) {
		// A bare Activity only serves as the context the opener starts from; the intent it records
		// builds the form.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		opener.accept(from);
		return Robolectric.buildActivity(QuotesAskPriceActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** A view inside the list's header rows (car, city and form header, empty or success view). */
	static View headerView(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			// For header positions the list's header-wrapping adapter hands back the header views
			// themselves, so text set on them is what the form reads on submit. The method returns
			// null when no header holds the id.
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	static List<String> dealers(ListView list, boolean onlyChosen) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			// Dealer rows come after the headers; a row counts as chosen when its check icon was
			// created from check_true.
			View row = adapter.getView(i, null, list);
			ImageView check = (ImageView) row.findViewById(R.id.iv_choose);
			if (!onlyChosen || shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.check_true) {
				names.add(((TextView) row.findViewById(R.id.tv_dis_name)).getText().toString());
			}
		}
		return names;
	}

	static void tapDealer(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		// The position is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void fill(ListView list, String name, String phone) {
		((TextView) headerView(list, R.id.editTextTrueName)).setText(name);
		((TextView) headerView(list, R.id.editTextPhoneNumber)).setText(phone);
	}

	@Test
	public void askForPriceSendsRequestShowsSuccessAndKeepsRecord() throws Exception {
		final QuotesAskPriceActivity form = openForm("北京");
		ListView list = (ListView) form.findViewById(R.id.list_view);
		assertEquals("朗逸", ((TextView) headerView(list, R.id.tv_name)).getText().toString());
		assertEquals("北京", ((TextView) headerView(list, R.id.tv_city)).getText().toString());
		assertEquals(BEIJING_DEALERS, dealers(list, false));

		fill(list, "张三", "13800138000");
		form.findViewById(R.id.ll_women).performClick();
		form.findViewById(R.id.bt_submit).performClick();
		// Once the request succeeds the submit button is hidden.
		waitUntil(() -> form.findViewById(R.id.bt_submit).getVisibility() == View.GONE);

		assertEquals("询价送油卡", ((TextView) headerView(list, R.id.btn_ad)).getText().toString());
		headerView(list, R.id.btn_ad).performClick();
		Intent ad = shadowOf(form).getNextStartedActivity();
		assertEquals(ActivitiesActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra(ActivitiesActivity.EVENT_URL).endsWith("/page/oil"));
		assertEquals(View.GONE, headerView(list, R.id.layout_info).getVisibility());
		// Exactly one request reached the server, carrying the typed name and phone; the gender
		// sent after tapping ll_women is 0.
		assertEquals(1, mServer.getAskPriceRequests().size());
		Map<String, String> sent = mServer.getAskPriceRequests().get(0);
		assertEquals("张三", sent.get("name"));
		assertEquals("13800138000", sent.get("phone"));
		assertEquals("0", sent.get("gender"));
		assertEquals("北京", sent.get("city"));
		// Three ids are sent, for the three pre-selected dealers.
		assertEquals(3, sent.get("dealerIds").split(",").length);

		// isExist takes the numeric car id and the city name; the stored ids equal the string that
		// was sent.
		QuotesMyCarModel saved = QuotesMyCarDatabase.newInstance(form).isExist(40101, "北京");
		assertNotNull("the request is kept in the local database", saved);
		assertEquals("朗逸", saved.getCsName());
		assertEquals(sent.get("dealerIds"), saved.getDistributorIds());
	}

	@Test
	public void dealerPreChoiceAndFirstDealerToggles() throws Exception {
		ListView list = (ListView) openForm("北京").findViewById(R.id.list_view);
		// 最多预选三家
		assertEquals(BEIJING_DEALERS.subList(0, 3), dealers(list, true));

		// Tapping the first dealer clears it; tapping it again and then the fourth selects all
		// four.
		tapDealer(list, 0);
		assertEquals(BEIJING_DEALERS.subList(1, 3), dealers(list, true));
		tapDealer(list, 0);
		tapDealer(list, 3);
		assertEquals(BEIJING_DEALERS, dealers(list, true));
	}

	@Test
	public void formChecksEachShowTheirToastAndSendNothing() throws Exception {
		QuotesAskPriceActivity form = openForm("北京");
		ListView list = (ListView) form.findViewById(R.id.list_view);
		View submit = form.findViewById(R.id.bt_submit);
		String nameTip = form.getString(R.string.agency_turename_tip);

		fill(list, "", "13800138000");
		submit.performClick();
		// A name in Latin letters fails the same check as an empty one.
		assertEquals(nameTip, ShadowToast.getTextOfLatestToast());

		fill(list, "Tom", "13800138000");
		submit.performClick();
		assertEquals(nameTip, ShadowToast.getTextOfLatestToast());

		fill(list, "张三", "12345");
		submit.performClick();
		assertEquals(form.getString(R.string.agency_phonenumber_tip), ShadowToast.getTextOfLatestToast());

		fill(list, "张三", "13800138000");
		for (int i = 0; i < 3; i++) {
			// Tapping the three pre-selected dealers clears them, leaving none chosen.
			tapDealer(list, i);
		}
		submit.performClick();
		assertEquals(form.getString(R.string.not_select_dis), ShadowToast.getTextOfLatestToast());

		// The short sleep and idle give any stray request time to arrive before the test checks
		// that none was sent.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, mServer.getAskPriceRequests().size());
		assertEquals(View.VISIBLE, submit.getVisibility());
	}

	@Test
	public void askedDealersAreRememberedPerCarAndCity() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		QuotesMyCarModel asked = new QuotesMyCarModel();
		asked.setCsId(40101);
		asked.setCsName("朗逸");
		asked.setCityName("北京");
		asked.setDistributorIds("9006,");
		assertTrue(asked.insertCar(app));
		// 同一车型和城市再次询价只更新经销商
		asked.setDistributorIds("9009,");
		assertTrue(asked.insertCar(app));
		// One row remains after two inserts for the same car and city, and a different city finds
		// nothing.
		assertEquals(1, QuotesMyCarDatabase.newInstance(app).getQuotesMyCars().size());
		assertNull(QuotesMyCarModel.isExistCar(app, CAR_ID, "上海"));

		ListView list = (ListView) openForm("北京").findViewById(R.id.list_view);
		// 华阳已询过价，另外三家仍被预选
		assertEquals(BEIJING_DEALERS, dealers(list, true));
	}

	/** 降价入口带着经销商进来：不取经销商列表，提交的就是它 */
	@Test
	public void dealerPassedByReducedPriceEntryIsSubmitted() throws Exception {
		QuotesAskPriceActivity form = startForm(from -> QuotesAskPriceActivity.gotoAskPriceActivityWithDistributor(from, CAR_ID, "北京",
				"朗逸", "1.6L 手动 风尚版", null, "9006", "12.09", QuotesAskPriceActivity.FROM_CAR_REDUCE_DETAIL, "1", null));
		fill((ListView) form.findViewById(R.id.list_view), "张三", "13800138000");
		form.findViewById(R.id.bt_submit).performClick();
		waitUntil(() -> mServer.getAskPriceRequests().size() == 1);
		// Only the passed dealer 9006 is sent, in the same comma-terminated form as the stored
		// records.
		assertEquals("9006,", mServer.getAskPriceRequests().get(0).get("dealerIds"));
	}

	@Test
	public void failedDealerRequestShowsRetryThatReloads() throws Exception {
		// The form is started while the app points at a stopped server, so its dealer load fails.
		useStoppedServer();
		QuotesAskPriceActivity form = startForm(from -> QuotesAskPriceActivity.gotoAskPriceActivity(from, CAR_ID, "北京", "朗逸", "1.6L 手动 风尚版", null));
		final View retry = form.findViewById(R.id.wait_view_layout_button);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, form.findViewById(R.id.wait_view_layout).getVisibility());
		TextView tip = (TextView) form.findViewById(R.id.wait_view_layout_textview);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(form.getString(R.string.load_failed), tip.getText().toString());

		// Pointing back at the live server before the retry lets the reload succeed.
		BackendServer.useInApp(mServer);
		retry.performClick();
		final ListView list = (ListView) form.findViewById(R.id.list_view);
		waitUntil(() -> dealers(list, false).equals(BEIJING_DEALERS));
	}

	/** 数据库文件打不开时，读和批量写都返回失败，并放开共用的锁 */
	@Test
	public void unopenableDatabaseFailsAndFreesTheLock() throws Exception {
		DBOpenHelper helper = DBOpenHelper.instance(RuntimeEnvironment.getApplication());
		File file = new File(helper.getReadableDatabase().getPath());
		// The helper is closed first so the next access has to reopen the file.
		helper.close();
		// Replacing the database file with a directory of the same name makes the next open fail.
		assertTrue(file.delete() && file.mkdir());
		try {
			QuotesMyCarDatabase db = QuotesMyCarDatabase.newInstance(RuntimeEnvironment.getApplication());
			assertNull(db.getQuotesMyCars());
			assertFalse(db.insertCarList(Arrays.asList(new QuotesMyCarModel())));
			// Both failure paths leave the shared lock released.
			assertFalse(helper.getLock().isLocked());
		} finally {
			// Removing the directory lets later tests create the database again.
			file.delete();
		}
	}

	/** 车型页总是带着深圳进来，定位的北京胜出；再从车型进来，北京询过的经销商仍被选中 */
	@Test
	public void formFromTrimMarksDealersAskedInLocatedCity() throws Exception {
		// The stored located city is 北京, so the form loads Beijing's dealers although 深圳 is
		// passed.
		PrefTools.updateAskUserCity(RuntimeEnvironment.getApplication(), "北京");
		final QuotesAskPriceActivity form = openForm("深圳");
		ListView list = (ListView) form.findViewById(R.id.list_view);
		// Clearing the first dealer and ticking the fourth submits the last three.
		tapDealer(list, 0);
		tapDealer(list, 3);
		fill(list, "张三", "13800138000");
		form.findViewById(R.id.bt_submit).performClick();
		waitUntil(() -> form.findViewById(R.id.bt_submit).getVisibility() == View.GONE);

		ListView again = (ListView) openForm("深圳").findViewById(R.id.list_view);
		// 询过的后三家被选中，排在前面的第一家照常预选
		assertEquals(BEIJING_DEALERS, dealers(again, true));
	}

	/** 换了城市，只提交新城市的经销商 */
	@Test
	public void newCitySubmitsOnlyItsOwnDealers() throws Exception {
		final QuotesAskPriceActivity form = openForm("北京");
		final ListView list = (ListView) form.findViewById(R.id.list_view);
		// Tapping the city header starts the city chooser for a result, which the test delivers by
		// hand with 广元 as a CityRule.
		headerView(list, R.id.layout_city).performClick();
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		CityRule guangyuan = new CityRule(CityRule.TYPE_CITY);
		guangyuan.setName("广元");
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(VAOCityChooseActivity.KEY_CITY, guangyuan));
		// The new city's single dealer is loaded and pre-selected.
		waitUntil(() -> dealers(list, true).equals(Arrays.asList("广元大众汽车")));

		fill(list, "张三", "13800138000");
		form.findViewById(R.id.bt_submit).performClick();
		waitUntil(() -> mServer.getAskPriceRequests().size() == 1);
		// Only 9010 is sent, so dealers chosen in the first city are dropped.
		assertEquals("9010,", mServer.getAskPriceRequests().get(0).get("dealerIds"));
	}
}
