package com.android.cybcarinsurance.ask;

import static com.android.cybcarinsurance.ask.AskPriceTest.dealers;
import static com.android.cybcarinsurance.ask.AskPriceTest.headerView;
import static com.android.cybcarinsurance.ask.AskPriceTest.openForm;
import static com.android.cybcarinsurance.ask.AskPriceTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.car.QuotesAskPriceActivity;
import com.android.cybcarinsurance.activity.car.VAOCityChooseActivity;
import com.android.cybcarinsurance.adapter.VAOCitySearchWordsAdapter;
import com.android.cybcarinsurance.models.CityRule;
import com.android.cybcarinsurance.models.CityRuleList;

import cybstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityChooseTest {
	private static final String LOCATION = "cybcar.location.city";

	private BackendServer mServer;

	@Before
	public void startBackend() throws Exception {
		mServer = new BackendServer(0);
		mServer.start();
		BackendServer.useInApp(mServer);
	}

	@After
	public void stopBackend() {
		mServer.stop();
		System.clearProperty(LOCATION);
	}

	private static VAOCityChooseActivity openChooser(Intent intent) throws Exception {
		final VAOCityChooseActivity chooser = Robolectric.buildActivity(VAOCityChooseActivity.class, intent).setup().get();
		waitUntil(() -> chooser.findViewById(R.id.vao_city_choose_content_layout).getVisibility() == View.VISIBLE);
		return chooser;
	}

	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(rowText(list, i));
		}
		return texts;
	}

	private static String rowText(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		View name = row.findViewById(R.id.vao_city_item_name);
		return ((TextView) (name == null ? row : name)).getText().toString();
	}

	@Test
	public void chosenCityReturnsToFormAndDealersReload() throws Exception {
		QuotesAskPriceActivity form = openForm("北京");
		ListView formList = (ListView) form.findViewById(R.id.list_view);
		headerView(formList, R.id.layout_city).performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(VAOCityChooseActivity.class.getName(), request.intent.getComponent().getClassName());

		VAOCityChooseActivity chooser = openChooser(request.intent);
		ListView list = (ListView) chooser.findViewById(R.id.vao_city_choose_listview);
		List<String> rows = rows(list);
		assertTrue(rows.containsAll(Arrays.asList("北京", "上海", "广东", "广州", "深圳", "四川", "成都", "广元")));
		int guangyuan = rows.indexOf("广元");
		assertEquals("四川", rows.get(rows.indexOf("成都") - 1));
		assertFalse("a province heading can't be chosen", list.getAdapter().isEnabled(rows.indexOf("四川")));

		list.performItemClick(list.getAdapter().getView(guangyuan, null, list), guangyuan, guangyuan);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals("广元", ((CityRule) result.getSerializableExtra(VAOCityChooseActivity.KEY_CITY)).getName());

		shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("广元", ((TextView) headerView(formList, R.id.tv_city)).getText().toString());
		waitUntil(() -> dealers(formList, false).equals(Arrays.asList("广元大众汽车")));
	}

	@Test
	public void typedSearchSuggestsCitiesStartingWithIt() throws Exception {
		VAOCityChooseActivity chooser = openChooser(new Intent());
		final AutoCompleteTextView search = (AutoCompleteTextView) chooser.findViewById(R.id.vao_city_choose_search_edit);
		final VAOCitySearchWordsAdapter adapter = (VAOCitySearchWordsAdapter) search.getAdapter();
		search.setText("广");
		waitUntil(() -> adapter.getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (CityRule rule : adapter.getObjects()) {
			names.add(rule.getName());
		}
		assertEquals(Arrays.asList("广州", "广元"), names);

		search.setText("shen");
		waitUntil(() -> adapter.getCount() == 1 && adapter.getObjects().get(0).getName().equals("深圳"));
		// 按简称找城市：列表第二项（正在定位）没有简称
		assertEquals("上海", new CityRuleList(chooser, CityRuleList.TYPE_ASSETS, null).getCityRuleByShortName("沪").getName());
	}

	@Test
	public void locatedRowShowsCityOrOffersRetry() throws Exception {
		System.setProperty(LOCATION, "拉萨市");
		VAOCityChooseActivity chooser = openChooser(new Intent());
		final ListView list = (ListView) chooser.findViewById(R.id.vao_city_choose_listview);
		final ListAdapter adapter = list.getAdapter();
		waitUntil(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.vao_city_item_retry).getVisibility() == View.VISIBLE);
		assertFalse("a failed location can't be chosen", adapter.isEnabled(1));

		System.setProperty(LOCATION, "深圳市");
		list.getAdapter().getView(1, null, list).findViewById(R.id.vao_city_item_retry).performClick();
		waitUntil(() -> "深圳".equals(rowText(list, 1)));
		assertTrue(adapter.isEnabled(1));
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.vao_city_item_retry).getVisibility());
	}
}
