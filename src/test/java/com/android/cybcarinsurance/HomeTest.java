/*
 * Checks the home screen: the calculate button with and without a saved car, the long-press
 * channel toast, the two-step back exit, and how the located city is stored. start creates
 * MainActivity and idles the main looper so that posted startup work has run before any assertion.
 * The located city is fed through the cybcar.location.city system property, which tearDown clears
 * so it cannot reach later tests.
 */
package com.android.cybcarinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.cybcarinsurance.activity.CarCalcActivity;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.util.PrefTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void tearDown() {
		System.clearProperty("cybcar.location.city");
	}

	private MainActivity start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void noCarAsksForOneLongPressShowsChannelBackTwiceLeaves() {
		MainActivity activity = start();
		Button calc = (Button) activity.findViewById(R.id.home_btn_jisuan);
		// With no car chosen the button is disabled, yet performClick still runs its handler,
		// which only shows a toast and starts nothing.
		assertFalse(calc.isEnabled());
		calc.performClick();
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.title_bar_layout).performLongClick();
		assertEquals("cyb_default", ShadowToast.getTextOfLatestToast());

		// The first back press only warns; the second, made right after it, finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("再按一次退出购车计算器", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chosenCarShowsAndCalcOpensCalculator() {
		MyCar car = new MyCar();
		car.setCarId("101");
		car.setCarFullName("测试车 2015款 1.6L");
		car.setCarPrice(200000);
		// The car is saved before the activity starts, so the home screen reads it at creation.
		PrefTools.saveMyCar(RuntimeEnvironment.getApplication(), car);

		MainActivity activity = start();
		assertEquals("测试车 2015款 1.6L", ((TextView) activity.findViewById(R.id.select_car_txt)).getText().toString());
		Button calc = (Button) activity.findViewById(R.id.home_btn_jisuan);
		assertTrue(calc.isEnabled());
		calc.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarCalcActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void locatedCityIsKeptWithoutShiAndFailedLocationKeepsDefault() {
		Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// No location property is set here, so the stored city stays at its default.
		assertEquals("北京", PrefTools.getAskUserCity(RuntimeEnvironment.getApplication()));

		System.setProperty("cybcar.location.city", "上海市");
		start();
		// The located city is stored with its trailing 市 removed.
		assertEquals("上海", PrefTools.getAskUserCity(RuntimeEnvironment.getApplication()));
	}
}
