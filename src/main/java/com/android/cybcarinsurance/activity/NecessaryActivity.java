/*
 * Shows two picked amounts and one derived amount for the app-wide car, and lets the user change
 * the first two through one shared picker dialog. initView takes the MyCar from the application
 * and sets its taxes' spf to 500. It then chooses the user price over the car price and fills the
 * three texts from the stored indices and that price. onClick handles both the row taps and the
 * dialog's buttons: a row tap records which row opened the dialog and loads that row's string
 * array. The confirm button uses that record to decide which text and which CarTaxes fields get
 * the picked index and value.
 */
package com.android.cybcarinsurance.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cybcarinsurance.CYBCarApp;
import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.models.CarTaxes;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.models.MyCarValues;
import com.android.cybcarinsurance.util.StringUtil;
import com.android.cybcarinsurance.view.dialog.TextPickerDialog;
import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;

/**
 * 必要险
 */
public class NecessaryActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout layout_necessary_jiaoqiang, layout_necessary_chechuan;
	private TextView tv_necessary_jiaoqiang, tv_necessary_chenchuan, tv_gouzhishui;
	private TextPickerDialog dialog;
	/**
	 * 0 means the picker was opened from the jiaoqiang row and 1 from the chechuan row; the
	 * confirm branch reads it, so a row tap must set it before the dialog is shown.
	 */
	private int flag;
	private MyCar myCar;
	private CarTaxes carTaxes;
	/**
	 * Current picker positions, seeded from carTaxes and passed back to setPickerValues so the
	 * picker opens on the previous choice.
	 */
	private int jqx_index, ccsys_index;
	private double price;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_necessary_price;
	}

	@Override
	protected void getIntentData() {
		
	}


	@Override
	public void onBackClick() {
		super.onBackClick();
	}

	@Override
	protected void initView() {
		
		layout_necessary_jiaoqiang = (RelativeLayout) findViewById(R.id.layout_necessary_jiaoqiang);
		layout_necessary_chechuan = (RelativeLayout) findViewById(R.id.layout_necessary_chechuan);
		
		tv_necessary_jiaoqiang = (TextView) findViewById(R.id.tv_necessary_jiaoqiang);
		tv_necessary_chenchuan = (TextView) findViewById(R.id.tv_necessary_chenchuan);
		tv_gouzhishui = (TextView) findViewById(R.id.tv_gouzhishui);
		
		dialog = new TextPickerDialog(this);
		
		layout_necessary_jiaoqiang.setOnClickListener(this);
		layout_necessary_chechuan.setOnClickListener(this);
		
		// The activity is the listener of both dialog buttons, so their clicks arrive in onClick
		// under the text_dialog_button1 and text_dialog_button3 ids.
		dialog.showButton1("确定", this);
		dialog.showButton3("取消", this);
		
		CYBCarApp app = (CYBCarApp) this.getApplication();

		myCar = app.getMyCar();
		
		carTaxes = myCar.getTaxes();
		// spf is set to 500 each time initView runs, replacing any value the taxes object held.
		carTaxes.setSpf(500);
		
		// A nonzero user price wins; for example userPrice 0 and carPrice 150000 give price
		// 150000, which getGzs then turns into the third text.
		if(myCar.getUserPrice() != 0){
			price = myCar.getUserPrice();
		} else {
			price = myCar.getCarPrice();
		}
		
		jqx_index = carTaxes.getJqx_index();  
		ccsys_index = carTaxes.getCchs_index();
		
		tv_necessary_jiaoqiang.setText(StringUtil.getIntValue(MyCarValues.getJtx(jqx_index)));
		tv_necessary_chenchuan.setText(StringUtil.getIntValue(MyCarValues.getCcs(ccsys_index)));
		tv_gouzhishui.setText(StringUtil.getIntValue(MyCarValues.getGzs(price)));
	}

	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_bar_layout);
		titleLayout.setTitleBarListener(this);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.layout_necessary_jiaoqiang:
			flag = 0;
			dialog.showTitle("交强险");
			String[] jtxValues = getResources().getStringArray(R.array.car_values_jtx);
			dialog.setPickerValues(jtxValues, jqx_index);
			dialog.show();
			break;
		case R.id.layout_necessary_chechuan:
			flag = 1;
			dialog.showTitle("车船使用税");
			String[] cchsValues = getResources().getStringArray(R.array.car_values_cchs);
			dialog.setPickerValues(cchsValues, ccsys_index);
			dialog.show();
			break;
		case R.id.text_dialog_button1:
			// Any flag other than 0 takes the chechuan branch.
			if (flag == 0) {
				jqx_index = dialog.getPickerIndex();
				tv_necessary_jiaoqiang.setText(StringUtil.getIntValue(MyCarValues.getJtx(dialog.getPickerIndex())));

				// The value and its index are stored together, so the next opening of the screen
				// seeds the picker from the saved index and shows the matching value.
				carTaxes.setJqx(MyCarValues.getJtx(dialog.getPickerIndex()));
				carTaxes.setJqx_index(dialog.getPickerIndex());
			} else {
				ccsys_index = dialog.getPickerIndex();
				tv_necessary_chenchuan.setText(StringUtil.getIntValue(MyCarValues.getCcs(dialog.getPickerIndex())));
				
				carTaxes.setCchs(MyCarValues.getCcs(dialog.getPickerIndex()));
				carTaxes.setCchs_index(dialog.getPickerIndex());
			}
			dialog.dismiss();
			break;
		// There is no break here, so control falls into default, which only breaks.
		case R.id.text_dialog_button3:
			dialog.dismiss();
		default:
			break;
		}
	}
}
