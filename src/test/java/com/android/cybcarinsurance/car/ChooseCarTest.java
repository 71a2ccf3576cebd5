package com.android.cybcarinsurance.car;

import static com.android.cybcarinsurance.ask.AskPriceTest.useStoppedServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cybcarinsurance.CYBCarApp;
import com.android.cybcarinsurance.MainActivity;
import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.car.CarBrandSelectActivity;
import com.android.cybcarinsurance.activity.car.CarDetailActivity;
import com.android.cybcarinsurance.activity.car.QuotesAskPriceActivity;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.view.car.HotCarTypeGridView;
import com.android.cybcarinsurance.view.car.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import cybstub.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseCarTest {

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
	}

	@Test
	public void pickCarFromHome() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.home_select_car_layout).performClick();
		Intent selectIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		final CarBrandSelectActivity select = Robolectric.buildActivity(CarBrandSelectActivity.class, selectIntent).setup().get();
		final AdapterView<?> brands = select.findViewById(R.id.list_view);
		waitUntil(() -> brands.getVisibility() == View.VISIBLE && brands.getCount() == 11);
		tap(brands, 10); // D 下的大众
		final AdapterView<?> series = select.findViewById(R.id.choose_car_by_brand_list_listview);
		waitUntil(() -> series.getVisibility() == View.VISIBLE && series.getCount() == 4);
		assertTrue(((SlidingMenu) select.findViewById(R.id.id_menu)).isOpen());
		assertEquals("朗逸", text(series, 1, R.id.car_list_name));
		assertEquals("12.09~15.89万", text(series, 1, R.id.car_list_price));

		tap(series, 1);
		Intent detailIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, detailIntent).setup().get();
		final AdapterView<?> years = detail.findViewById(R.id.lv_years);
		final AdapterView<?> cars = detail.findViewById(R.id.lv_cars);
		waitUntil(() -> years.getCount() == 2 && cars.getCount() == 2);
		assertEquals("朗逸", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		tap(years, 1);
		assertEquals("2014款", ((TextView) years.getAdapter().getView(1, null, years)).getText().toString());
		assertEquals(1, cars.getCount());
		tap(cars, 0);

		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		MyCar car = ((CYBCarApp) RuntimeEnvironment.getApplication()).getMyCar();
		assertEquals("40103", car.getCarId());
		assertEquals("1.6L 自动 舒适版", car.getCarType());
		assertEquals(11.69 * 10000, car.getCarPrice(), 0.01);

		shadowOf(select).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertTrue(select.isFinishing());
		shadowOf(home).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("朗逸 2014 1.6L 自动 舒适版", ((TextView) home.findViewById(R.id.select_car_txt)).getText().toString());
		assertTrue(home.findViewById(R.id.home_btn_jisuan).isEnabled());
	}

	@Test
	public void askPriceFromTrim() throws Exception {
		CarDetailActivity detail = openDetail("101");
		AdapterView<?> cars = detail.findViewById(R.id.lv_cars);
		cars.getChildAt(1).findViewById(R.id.bt_ask_price).performClick();
		Intent ask = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuotesAskPriceActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("10102", ask.getStringExtra("id"));
		assertEquals("2.0 TFSI 技术型", ask.getStringExtra("type"));
		assertFalse(detail.isFinishing());
	}

	/** 首个年款只有一个车型：点它取它自己的 id，不崩溃 */
	@Test
	public void tappedTrimIsTheCarEvenAloneInItsYear() throws Exception {
		CarDetailActivity detail = openDetail("402");
		tap((AdapterView<?>) detail.findViewById(R.id.lv_cars), 0);
		MyCar car = ((CYBCarApp) RuntimeEnvironment.getApplication()).getMyCar();
		assertEquals("40201", car.getCarId());
		assertEquals("速腾 2015 1.4TSI 手动 时尚型", car.getCarFullName());
	}

	@Test
	public void failedDetailShowsRetryThatReloads() throws Exception {
		useStoppedServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class).putExtra("id", "401").putExtra("name", "朗逸");
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
		final View retry = detail.findViewById(R.id.wait_view_layout_button);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.wait_view_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.lv_cars).getVisibility());

		BackendServer.useInApp(mServer);
		retry.performClick();
		final View wait = detail.findViewById(R.id.wait_view_layout);
		waitUntil(() -> wait.getVisibility() == View.GONE);
		assertEquals("朗逸", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void failedBrandIndexShowsRetryThatReloads() throws Exception {
		useStoppedServer();
		CarBrandSelectActivity select = Robolectric.buildActivity(CarBrandSelectActivity.class).setup().get();
		final View retry = select.findViewById(R.id.wait_view_layout_button);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);

		BackendServer.useInApp(mServer);
		retry.performClick();
		final AdapterView<?> brands = select.findViewById(R.id.list_view);
		waitUntil(() -> brands.getVisibility() == View.VISIBLE && brands.getCount() == 11);
	}

	/** 热门表格点品牌打开其车系面板；触摸字母把列表移到该字母 */
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void hotGridAndLetterBar() throws Exception {
		CarBrandSelectActivity select = Robolectric.buildActivity(CarBrandSelectActivity.class).setup().get();
		final AdapterView<?> brands = select.findViewById(R.id.list_view);
		waitUntil(() -> brands.getVisibility() == View.VISIBLE && brands.getCount() == 11);
		HotCarTypeGridView hot = (HotCarTypeGridView) brands.getChildAt(1);
		assertEquals("奥迪", ((TextView) hot.getChildAt(0)).getText().toString());
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		final AdapterView<?> series = select.findViewById(R.id.choose_car_by_brand_list_listview);
		waitUntil(() -> series.getVisibility() == View.VISIBLE && series.getCount() == 4);
		assertEquals("奥迪A4L", text(series, 1, R.id.car_list_name));
		assertEquals("暂无报价", text(series, 3, R.id.car_list_price));

		View letters = select.findViewById(R.id.list_filter); // $ A B D
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 5 / 8f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, brands.getFirstVisiblePosition()); // 标题 B
	}

	private CarDetailActivity openDetail(String seriesId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class).putExtra("id", seriesId);
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
		final AdapterView<?> cars = detail.findViewById(R.id.lv_cars);
		waitUntil(() -> cars.getChildCount() > 0);
		return detail;
	}

	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(AdapterView<?> list, int position, int id) {
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}
}
