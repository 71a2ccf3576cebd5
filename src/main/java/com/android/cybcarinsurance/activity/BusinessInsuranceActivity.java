/*
 * Lets the user switch each optional coverage item of the app's shared car on or off, and pick
 * amounts for three of them. Every change is written straight into the CarInsurer held by the
 * MyCar from CYBCarApp. initView reads the saved statuses and picker indexes from that insurer,
 * draws the check icons and fills each displayed figure through MyCarValues. onClick serves both
 * the check icons and the shared TextPickerDialog. Tapping one of three rows records in flag which
 * row opened the dialog, and the dialog's confirm button later reads flag to decide which index
 * and text to update.
 */
package com.android.cybcarinsurance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cybcarinsurance.CYBCarApp;
import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.models.CarInsurer;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.models.MyCarValues;
import com.android.cybcarinsurance.util.StringUtil;
import com.android.cybcarinsurance.view.dialog.TextPickerDialog;
import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;

public class BusinessInsuranceActivity extends BaseActivity implements View.OnClickListener{
	private ImageView disanzhe_check,cheliangsunshi_check,daoqiang_check,boli_check,ziran_check,mianpei_check,wuguo_check,renyuan_check,huahen_check;
	private TextView tv_disanzhe,tv_cheliangsunshi,tv_daoqiang,tv_boli,tv_ziran,tv_mianpei,tv_wuguo,tv_renyuan,tv_huahen;
	private RelativeLayout layout_disanzhe,layout_boli,layout_huahen;
	private TextPickerDialog dialog;
    /**
     * Local mirror of each item's status on carInsurer: 1 shows check_true and 0 shows
     * check_false. onClick only flips between these two values, so any other status read in
     * initView makes taps on that icon do nothing.
     */
    private int disanzhe_flag=1,cheliangsunshi_flag=1,daoqiang_flag=1,boli_flag=1,ziran_flag=1,mianpei_flag=1,wuguo_flag=1,renyuan_flag=1,huahen_flag=1;
    private MyCar myCar;
    /**
     * Car price fed to the price-based MyCarValues calls. It is set once in initView to
     * getUserPrice when that is non-zero, otherwise to getCarPrice.
     */
    private double price;
    /**
     * Written with the confirmed boli picker index; it stays -1 until a confirmation happens.
     */
    private int boliIndex=-1;
    private CarInsurer carInsurer;
    
    /**
     * Which row opened the picker dialog: 0 for layout_disanzhe, 1 for layout_boli, 2 for
     * layout_huahen. It is read when the confirm button is tapped.
     */
    private int flag;
    /**
     * Current picker positions, seeded from carInsurer in initView. They are passed back to
     * setPickerValues so the dialog opens at the current choice.
     */
    private int dszzrx_index;
	private int blddps_index;
	private int cshhx_index;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_business_insurance;
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_bar_layout);
		// The activity receives title bar callbacks itself, including onBackClick below.
		titleLayout.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		// One dialog instance is reused for all three pickers.
		dialog = new TextPickerDialog(this);
		disanzhe_check = (ImageView) findViewById(R.id.disanzhe_check);
		cheliangsunshi_check = (ImageView) findViewById(R.id.cheliangsunshi_check);
		daoqiang_check = (ImageView) findViewById(R.id.daoqiang_check);
		boli_check = (ImageView) findViewById(R.id.boli_check);
		ziran_check = (ImageView) findViewById(R.id.ziran_check);
		mianpei_check = (ImageView) findViewById(R.id.mianpei_check);
		wuguo_check = (ImageView) findViewById(R.id.wuguo_check);
		renyuan_check = (ImageView) findViewById(R.id.renyuan_check);
		huahen_check = (ImageView) findViewById(R.id.huahen_check);
		tv_disanzhe = (TextView) findViewById(R.id.tv_disanzhe);
		tv_cheliangsunshi = (TextView) findViewById(R.id.tv_cheliangsunshi);
		tv_daoqiang = (TextView) findViewById(R.id.tv_daoqiang);
		tv_boli = (TextView) findViewById(R.id.tv_boli);
		tv_ziran = (TextView) findViewById(R.id.tv_ziran);
		tv_mianpei = (TextView) findViewById(R.id.tv_mianpei);
		tv_wuguo = (TextView) findViewById(R.id.tv_wuguo);
		tv_renyuan = (TextView) findViewById(R.id.tv_renyuan);
		tv_huahen = (TextView) findViewById(R.id.tv_huahen);
		layout_disanzhe = (RelativeLayout) findViewById(R.id.layout_disanzhe);
		layout_boli = (RelativeLayout) findViewById(R.id.layout_boli);
		layout_huahen = (RelativeLayout) findViewById(R.id.layout_huahen);
		disanzhe_check.setOnClickListener(this);
		cheliangsunshi_check.setOnClickListener(this);
		daoqiang_check.setOnClickListener(this);
		boli_check.setOnClickListener(this);
		ziran_check.setOnClickListener(this);
		mianpei_check.setOnClickListener(this);
		wuguo_check.setOnClickListener(this);
		renyuan_check.setOnClickListener(this);
		huahen_check.setOnClickListener(this);
		layout_disanzhe.setOnClickListener(this);
		layout_boli.setOnClickListener(this);
		layout_huahen.setOnClickListener(this);
		// Both dialog buttons report to this activity's onClick, which is why text_dialog_button1
		// and text_dialog_button3 appear as cases there.
		dialog.showButton1("确定", this);
		dialog.showButton3("取消", this);
		
		// This screen expects CYBCarApp to already hold a MyCar whose insurer is set, since both
		// are used directly.
		CYBCarApp app = (CYBCarApp) getApplication();
		myCar = app.getMyCar();
		carInsurer = myCar.getInsurer();
		// Copying the saved statuses into the local flags makes the first tap toggle from the
		// stored state.
		disanzhe_flag = carInsurer.getDszrx_status(); cheliangsunshi_flag = carInsurer.getClsshx_status(); daoqiang_flag = carInsurer.getQcdqx_status();
		boli_flag = carInsurer.getBlddpsx_status(); ziran_flag = carInsurer.getZrsshx_status(); mianpei_flag = carInsurer.getBjmptyx_status();
		wuguo_flag = carInsurer.getWgzrx_status(); renyuan_flag = carInsurer.getCsryzrx_status(); huahen_flag = carInsurer.getCshhx_status();
		// Provisional text; further down it is replaced by the value derived from the saved dszrx
		// index.
		if(carInsurer.getDszrx() == 0){
			tv_disanzhe.setText("746");
		}else{
			tv_disanzhe.setText(String.valueOf(carInsurer.getDszrx()));
		}
		//优先使用用户填写的价格，否则使用车价
		if(myCar.getUserPrice() != 0){
			price = myCar.getUserPrice();
		}else{
			price = myCar.getCarPrice();
		}
		//设置提前获得的数据
		//第三者责任险
		if (carInsurer.getDszrx_status() == 1) {
			disanzhe_check.setImageResource(R.drawable.check_true);
		} else {
			disanzhe_check.setImageResource(R.drawable.check_false);
		}
		//车辆损失险
		if (carInsurer.getClsshx_status() == 1) {
			cheliangsunshi_check.setImageResource(R.drawable.check_true);
		} else {
			cheliangsunshi_check.setImageResource(R.drawable.check_false);
		}
		//盗抢险
		if (carInsurer.getQcdqx_status() == 1) {
			daoqiang_check.setImageResource(R.drawable.check_true);
		} else {
			daoqiang_check.setImageResource(R.drawable.check_false);
		}
		//玻璃破碎险
		if (carInsurer.getBlddpsx_status() == 1) {
			boli_check.setImageResource(R.drawable.check_true);
		} else {
			boli_check.setImageResource(R.drawable.check_false);
		}
		//自然损失险
		if (carInsurer.getZrsshx_status() == 1) {
			ziran_check.setImageResource(R.drawable.check_true);
		} else {
			ziran_check.setImageResource(R.drawable.check_false);
		}
		//免赔特险
		if (carInsurer.getBjmptyx_status() == 1) {
			mianpei_check.setImageResource(R.drawable.check_true);
		} else {
			mianpei_check.setImageResource(R.drawable.check_false);
		}
		//无过责任险
		if (carInsurer.getWgzrx_status() == 1) {
			wuguo_check.setImageResource(R.drawable.check_true);
		} else {
			wuguo_check.setImageResource(R.drawable.check_false);
		}
		//车上人员责任险
		if (carInsurer.getCsryzrx_status() == 1) {
			renyuan_check.setImageResource(R.drawable.check_true);
		} else {
			renyuan_check.setImageResource(R.drawable.check_false);
		}
		//车身划痕险
		if (carInsurer.getCshhx_status() == 1) {
			huahen_check.setImageResource(R.drawable.check_true);
		} else {
			huahen_check.setImageResource(R.drawable.check_false);
		}
		// Restore the saved picker positions for the three rows that open the dialog.
		dszzrx_index = carInsurer.getDszrx_index();
		blddps_index = carInsurer.getBlddpsx_index();
		cshhx_index = carInsurer.getCshhx_index();
		// Each figure is computed by MyCarValues and shown through StringUtil.getIntValue. The
		// boli, cheliangsunshi, daoqiang and ziran amounts take price, while the disanzhe and
		// huahen amounts take only their index.
		tv_disanzhe.setText(StringUtil.getIntValue(MyCarValues.getDsfzrx(dszzrx_index)));
		tv_boli.setText(StringUtil.getIntValue(MyCarValues.getBlddpsx(price,blddps_index)));
		tv_huahen.setText(StringUtil.getIntValue(MyCarValues.getCshhx(cshhx_index)));
		tv_cheliangsunshi.setText(StringUtil.getIntValue(MyCarValues.getClssx(price)));
		tv_daoqiang.setText(StringUtil.getIntValue(MyCarValues.getQcdqx(price)));
		tv_ziran.setText(StringUtil.getIntValue(MyCarValues.getZrssx(price)));
		// mianpei is derived from both the cheliangsunshi and disanzhe amounts, and wuguo from the
		// disanzhe amount. Both must therefore be recomputed whenever dszzrx_index changes, as the
		// confirm branch does.
		tv_mianpei.setText(StringUtil.getIntValue(MyCarValues.getBjmptx(MyCarValues.getClssx(price),MyCarValues.getDsfzrx(dszzrx_index))));
		tv_wuguo.setText(StringUtil.getIntValue(MyCarValues.getWgzrx(MyCarValues.getDsfzrx(dszzrx_index))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//第三者比较特殊
		case R.id.layout_disanzhe:
			// Record the source row before showing the dialog, because the confirm branch relies
			// on flag being set here.
			flag=0;
			dialog.showTitle("第三者责任险");
			String[] dszrxValues = getResources().getStringArray(R.array.car_values_dszrx);
			dialog.setPickerValues(dszrxValues, dszzrx_index);
			dialog.show();
			break;
		// Each check case flips its flag, its icon and the matching insurer status together so the
		// three stay in step. A flag that is neither 0 nor 1 makes the tap a no-op.
		case R.id.disanzhe_check:
			if(1==disanzhe_flag){
				disanzhe_flag = 0;
				disanzhe_check.setImageResource(R.drawable.check_false);
				carInsurer.setDszrx_status(0);
			}else if(disanzhe_flag == 0){
				disanzhe_flag = 1;
				disanzhe_check.setImageResource(R.drawable.check_true);
				carInsurer.setDszrx_status(1);
			}
			break;
		case R.id.cheliangsunshi_check:
			if(1==cheliangsunshi_flag){
				cheliangsunshi_flag = 0;
				cheliangsunshi_check.setImageResource(R.drawable.check_false);
				carInsurer.setClsshx_status(0);
			}else if(cheliangsunshi_flag == 0){
				cheliangsunshi_flag = 1;
				cheliangsunshi_check.setImageResource(R.drawable.check_true);
				carInsurer.setClsshx_status(1);
			}
			break;
		case R.id.daoqiang_check:
			if(1==daoqiang_flag){
				daoqiang_flag = 0;
				daoqiang_check.setImageResource(R.drawable.check_false);
				carInsurer.setQcdqx_status(0);
			}else if(daoqiang_flag == 0){
				daoqiang_flag = 1;
				daoqiang_check.setImageResource(R.drawable.check_true);
				carInsurer.setQcdqx_status(1);
			}
			break;
		//特殊
		case R.id.layout_boli:
			flag=1;
			dialog.showTitle("玻璃单独破碎");
			// This picker is filled from the car_values_jkgz array.
			String[] blddpsxValues = getResources().getStringArray(R.array.car_values_jkgz);
			dialog.setPickerValues(blddpsxValues, blddps_index);
			dialog.show();
			break;
		case R.id.boli_check:
			if(1==boli_flag){
				boli_flag = 0;
				boli_check.setImageResource(R.drawable.check_false);
				carInsurer.setBlddpsx_status(0);
			}else if(boli_flag == 0){
				boli_flag = 1;
				boli_check.setImageResource(R.drawable.check_true);
				carInsurer.setBlddpsx_status(1);
			}
			break;
		case R.id.ziran_check:
			if(1==ziran_flag){
				ziran_flag = 0;
				ziran_check.setImageResource(R.drawable.check_false);
				carInsurer.setZrsshx_status(0);
			}else if(ziran_flag == 0){
				ziran_flag = 1;
				ziran_check.setImageResource(R.drawable.check_true);
				carInsurer.setZrsshx_status(1);
			}
			break;
		case R.id.mianpei_check:
			if(1==mianpei_flag){
				mianpei_flag = 0;
				mianpei_check.setImageResource(R.drawable.check_false);
				carInsurer.setBjmptyx_status(0);
			}else if(mianpei_flag == 0){
				mianpei_flag = 1;
				mianpei_check.setImageResource(R.drawable.check_true);
				carInsurer.setBjmptyx_status(1);
			}
			break;
		case R.id.wuguo_check:
			if(1==wuguo_flag){
				wuguo_flag = 0;
				wuguo_check.setImageResource(R.drawable.check_false);
				carInsurer.setWgzrx_status(0);
			}else if(wuguo_flag == 0){
				wuguo_flag = 1;
				wuguo_check.setImageResource(R.drawable.check_true);
				carInsurer.setWgzrx_status(1);
			}
			break;
		case R.id.renyuan_check:
			if(1==renyuan_flag){
				renyuan_flag = 0;
				renyuan_check.setImageResource(R.drawable.check_false);
				carInsurer.setCsryzrx_status(0);
			}else if(renyuan_flag == 0){
				renyuan_flag = 1;
				renyuan_check.setImageResource(R.drawable.check_true);
				carInsurer.setCsryzrx_status(1);
			}
			break;
		//特殊
		case R.id.layout_huahen:
			flag=2;
			dialog.showTitle("车身划痕险");
			String[] cshhxValues = getResources().getStringArray(R.array.car_values_cshhx);
			dialog.setPickerValues(cshhxValues, cshhx_index);
			dialog.show();
			break;
		case R.id.huahen_check:
			if(1==huahen_flag){
				huahen_flag = 0;
				huahen_check.setImageResource(R.drawable.check_false);
				carInsurer.setCshhx_status(0);
			}else if(huahen_flag == 0){
				huahen_flag = 1;
				huahen_check.setImageResource(R.drawable.check_true);
				carInsurer.setCshhx_status(1);
			}
			break;
		// Confirm applies the picker's current index to the row that flag names. Flag 2, or any
		// value other than 0 and 1, falls through to the huahen branch.
		case R.id.text_dialog_button1:
			if(flag==0){
				// The index is stored both locally and on carInsurer, so the picker reopens at it
				// and the insurer keeps it.
				dszzrx_index = dialog.getPickerIndex();
				tv_disanzhe.setText(StringUtil.getIntValue(MyCarValues.getDsfzrx(dialog.getPickerIndex())));
				carInsurer.setDszrx_index(dialog.getPickerIndex());
				//第三者责任险变化后，要进行无过 免赔数据更新
				tv_wuguo.setText(StringUtil.getIntValue(MyCarValues.getWgzrx(MyCarValues.getDsfzrx(dszzrx_index))));
				tv_mianpei.setText(StringUtil.getIntValue(MyCarValues.getBjmptx(MyCarValues.getClssx(price),MyCarValues.getDsfzrx(dszzrx_index))));
			}else if(1==flag){
				blddps_index = dialog.getPickerIndex();
				boliIndex = dialog.getPickerIndex();
				// The boli amount is recomputed from price and the new index; no other displayed
				// figure uses it, so nothing else is refreshed.
				tv_boli.setText(StringUtil.getIntValue(MyCarValues.getBlddpsx(price,dialog.getPickerIndex())));
				carInsurer.setBlddpsx_index(dialog.getPickerIndex());
			}else{
				cshhx_index = dialog.getPickerIndex();
				// The huahen amount depends only on the index, unlike boli, which also takes
				// price.
				tv_huahen.setText(StringUtil.getIntValue(MyCarValues.getCshhx(dialog.getPickerIndex())));
				carInsurer.setCshhx_index(dialog.getPickerIndex());
			}
			dialog.dismiss();
			break;
			
		// Cancel closes the dialog and leaves every index and text as it was.
		case R.id.text_dialog_button3:
			dialog.dismiss();
			dialog.cancel();
			break;
		}
	}
	
	@Override
	public void onBackClick(){
		// Defers to BaseActivity. Selections were already written into carInsurer on each tap, so
		// leaving needs no save step.
		super.onBackClick();
	}
}
