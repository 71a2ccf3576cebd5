/*
 * Opens the tax and commercial insurance detail screens from the calculator, changes options in
 * them, and checks that the calculator's totals update on return. One CarCalcActivity controller
 * is kept for the whole test. open clicks a row, checks which screen it started, pauses and stops
 * the calculator, and builds that screen from the captured intent. leave presses the title-bar
 * back button and restarts and resumes the calculator, which is when the new figures appear. pick
 * drives the latest TextPickerDialog as a user would. Here the car is set only on the application
 * object, not saved to preferences.
 */
package com.android.cybcarinsurance;

import static com.android.cybcarinsurance.CarCalcTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.android.cybcarinsurance.activity.BusinessInsuranceActivity;
import com.android.cybcarinsurance.activity.CarCalcActivity;
import com.android.cybcarinsurance.activity.NecessaryActivity;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.view.dialog.TextPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InsuranceScreensTest {
	private ActivityController<CarCalcActivity> mCalc;

	@Before
	public void setUp() {
		MyCar car = ((CYBCarApp) RuntimeEnvironment.getApplication()).getMyCar();
		car.setCarId("40101");
		car.setCarFullName("朗逸 2015款 1.6L 手动 风尚版");
		car.setCarPrice(200000);
		// setup runs create through resume, so the calculator shows its figures before any row is
		// clicked.
		mCalc = Robolectric.buildActivity(CarCalcActivity.class).setup();
	}

	/** 在计算器上点一行，打开它启动的页面 */
	private <T extends Activity> T open(int rowId, Class<T> type) {
		mCalc.get().findViewById(rowId).performClick();
		Intent intent = shadowOf(mCalc.get()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Pausing and stopping the calculator mirrors it going to the background while the detail
		// screen is shown.
		mCalc.pause().stop();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 用标题栏的返回离开页面，回到计算器 */
	private void leave(Activity screen) {
		screen.findViewById(R.id.title_bar_back).performClick();
		assertTrue(screen.isFinishing());
		// restart and resume give the calculator the lifecycle callbacks in which it shows the
		// changed figures; idling runs any work they post.
		mCalc.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点开选择行，把选择器转到 index 并确定；返回选择器上显示的文字 */
	private String[] pick(Activity screen, int rowId, int index) {
		screen.findViewById(rowId).performClick();
		// Clicking the row must show a TextPickerDialog, or the cast fails.
		TextPickerDialog dialog = (TextPickerDialog) ShadowDialog.getLatestDialog();
		NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.text_dialog_picker);
		String[] labels = picker.getDisplayedValues();
		// onValueChange is called directly with the old and new index, as the picker would on a
		// scroll, before confirming with button1.
		dialog.onValueChange(picker, picker.getValue(), index);
		dialog.findViewById(R.id.text_dialog_button1).performClick();
		return labels;
	}

	@Test
	public void moreThanSixSeatsRaisesTaxesBy150() {
		NecessaryActivity taxes = open(R.id.buycar_calc_tv_tax_layout, NecessaryActivity.class);
		assertEquals("17,095", text(taxes, R.id.tv_gouzhishui));
		assertEquals("950", text(taxes, R.id.tv_necessary_jiaoqiang));
		// Index 1 of the compulsory-insurance picker is the more-than-six-seats option, which
		// raises that item from 950 to 1100.
		assertTrue(pick(taxes, R.id.layout_necessary_jiaoqiang, 1)[1].contains("6座以上"));
		assertEquals("1,100", text(taxes, R.id.tv_necessary_jiaoqiang));
		assertEquals("2.5-3.0L(含)", pick(taxes, R.id.layout_necessary_chechuan, 4)[4]);
		// Picking 2.5-3.0L raises the vessel and vehicle tax from 480 to 1920.
		assertEquals("1,920", text(taxes, R.id.tv_necessary_chenchuan));
		leave(taxes);
		// 19025 + 150 (交强险) + 1440 (车船税 480 -> 1920)
		assertEquals("20,615", text(mCalc.get(), R.id.buycar_calc_tv_tax));
		// The total becomes 200000 + 20615 + 7657 = 228272.
		assertEquals("228,272", text(mCalc.get(), R.id.buycar_calc_total));
	}

	@Test
	public void theftOffLowersInsuranceAndStaysToggleable() {
		BusinessInsuranceActivity insur = open(R.id.buycar_calc_tv_insur_layout, BusinessInsuranceActivity.class);
		assertEquals("2,300", text(insur, R.id.tv_daoqiang));
		assertEquals("50", text(insur, R.id.tv_renyuan));
		insur.findViewById(R.id.daoqiang_check).performClick();
		leave(insur);
		// Turning theft cover off removes its 2300: 7657 - 2300 = 5357.
		assertEquals("5,357", text(mCalc.get(), R.id.buycar_calc_tv_insur));

		// 再次进入：盗抢险显示为未选，点一下重新选上
		insur = open(R.id.buycar_calc_tv_insur_layout, BusinessInsuranceActivity.class);
		ImageView theft = (ImageView) insur.findViewById(R.id.daoqiang_check);
		assertEquals(R.drawable.check_false, shadowOf(theft.getDrawable()).getCreatedFromResId());
		theft.performClick();
		assertEquals(R.drawable.check_true, shadowOf(theft.getDrawable()).getCreatedFromResId());
		leave(insur);
		// Ticking it again restores the original 7657, so the unchecked state was kept between
		// visits and can be reversed.
		assertEquals("7,657", text(mCalc.get(), R.id.buycar_calc_tv_insur));
	}

	@Test
	public void pickedCoverAndGlassChangeTheAmounts() {
		BusinessInsuranceActivity insur = open(R.id.buycar_calc_tv_insur_layout, BusinessInsuranceActivity.class);
		assertEquals("50万", pick(insur, R.id.layout_disanzhe, 3)[3]);
		assertEquals("1,252", text(insur, R.id.tv_disanzhe));
		assertEquals("251", text(insur, R.id.tv_wuguo));
		assertEquals("766", text(insur, R.id.tv_mianpei));
		assertEquals("进口", pick(insur, R.id.layout_boli, 0)[0]);
		assertEquals("500", text(insur, R.id.tv_boli));
		assertEquals("1万", pick(insur, R.id.layout_huahen, 2)[2]);
		assertEquals("760", text(insur, R.id.tv_huahen));
		leave(insur);
		// 7657 + 506 (三者) + 200 (进口玻璃) + 101 (免赔) + 101 (无过) + 190 (划痕)
		assertEquals("8,755", text(mCalc.get(), R.id.buycar_calc_tv_insur));
	}
}
