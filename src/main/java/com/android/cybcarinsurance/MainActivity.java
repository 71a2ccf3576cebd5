/*
 * Home screen. It restores the last chosen car into the application-wide MyCar, lets the user pick
 * a car through a result-returning selection screen, and opens the calculator. It also fetches
 * home advertisement data on a background thread and stores it in CYBCarApp. A location request is
 * started on create; the city it reports is saved to preferences, and the request is stopped in
 * onDestroy. MyCar is shared by reference with the application, so onActivityResult and onResume
 * read the chosen name straight from that object rather than from the returned Intent.
 */
package com.android.cybcarinsurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cybcarinsurance.activity.CarCalcActivity;
import com.android.cybcarinsurance.activity.car.CarBrandSelectActivity;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.network.engine.AdvertisementNetEngine;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.resultdata.AdvertisementResultData;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.util.AutoLocation;
import com.android.cybcarinsurance.util.NetTools;
import com.android.cybcarinsurance.util.PrefTools;
import com.baidu.location.BDLocation;

public class MainActivity extends Activity implements AutoLocation.AutoLocationListener, NetTask.NetTaskListener, View.OnLongClickListener {

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int RESULT_SELECT_CAR = 1;
	
	private Button home_btn_jisuan;  // 计算按钮
	private TextView select_car_txt;  // 选择好的车名
	private RelativeLayout home_select_car_layout;
	private AutoLocation mAutoLocation; //自动定位工具
	/**
	 * Zero means Back has not been pressed yet; onBackPressed needs two presses within 2000 ms to
	 * exit.
	 */
	private long mLastClickBackTime = 0;  // 最后一次点击Back键的时间
	
	private CYBCarApp app;
	private MyCar myCar;
	/**
	 * Tag carried by the advertisement NetTask and checked in the listener callbacks to recognise
	 * its result.
	 */
	private int TAG_AD = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The location result arrives later through onFinish, not inside this call.
		startAutoLocation();
		app = (CYBCarApp) this.getApplication();
		myCar = app.getMyCar();
		home_select_car_layout = (RelativeLayout) findViewById(R.id.home_select_car_layout);
		select_car_txt = (TextView) findViewById(R.id.select_car_txt);
		home_btn_jisuan = (Button) findViewById(R.id.home_btn_jisuan);
		// 读取上一次选中的车辆信息
		PrefTools.getMyCar(this, myCar);
		// A non-empty car id is taken as a restored selection. Otherwise the label stays empty and
		// the button keeps its layout state.
		if (!TextUtils.isEmpty(myCar.getCarId())) {
			home_btn_jisuan.setEnabled(true);
			select_car_txt.setText(myCar.getCarFullName());
		}
		// 选择车辆
		home_select_car_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent carSelect = new Intent(MainActivity.this, CarBrandSelectActivity.class);
				carSelect.putExtra("showSubPrice", true);
				startActivityForResult(carSelect, RESULT_SELECT_CAR);
			}
		});
		// 计算
		home_btn_jisuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check reads the label, not myCar, so it passes once any of the restore,
				// onActivityResult or checkCarType has put a name there.
				String carName = select_car_txt.getText().toString();
				if (TextUtils.isEmpty(carName)) {
					Toast.makeText(MainActivity.this, "请选择车型", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(MainActivity.this, CarCalcActivity.class);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.title_bar_layout).setOnLongClickListener(this);
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_SELECT_CAR && resultCode == Activity.RESULT_OK) {
			// The name comes from the shared myCar; the data Intent is not read. A cancelled pick
			// (result not OK) leaves both the label and the button as they were.
			String select_car = myCar.getCarFullName();
			if (!TextUtils.isEmpty(select_car)) {
				select_car_txt.setText(select_car);
				home_btn_jisuan.setEnabled(true);  // 查询按钮可用
			} else {
				home_btn_jisuan.setEnabled(false);  // 查询按钮不可用
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkCarType();
	}
	
	/**
	 * Runs on every resume. It only overwrites the label when a name exists and differs from it,
	 * so an empty name never clears a label that is already shown.
	 */
	private void checkCarType() {
		// 显示当前选中的车型
		String lastCarName = select_car_txt.getText().toString();  // 当前显示的车名
		String carFullName = myCar.getCarFullName();  // 已选车型的全名
		if (!TextUtils.isEmpty(carFullName)) {  // 已选择车型
			if (!carFullName.equals(lastCarName)) {  // 选定车与显示的车名不一致
				select_car_txt.setText(carFullName);
			}
		}
	}
	
	@Override
	public void onFinish(int errorCode, BDLocation bdLocation) {
		// The errorCode is not checked. Everything from the first 市 onward is dropped, e.g. "北京市"
		// becomes "北京".
		String city = bdLocation.getCity();  //获取城市
		if (city.contains("市")) {  // 去除字符串里的“市”字
			String[] items = city.split("市");
			city = items[0];
		}
		PrefTools.updateAskUserCity(this, city);  // 询问的用户城市
	}

	@Override
	public void onError() {
	}

	// 自动定位
	private void startAutoLocation() {
		// This activity serves as both the context and the listener; "bd09ll" is passed as the
		// coordinate type.
		mAutoLocation = new AutoLocation(this, this, "bd09ll");
		mAutoLocation.requestLocation();
	}
	
	@Override
	protected void onDestroy() {
		if (mAutoLocation != null) {
			mAutoLocation.stop();
		}
		super.onDestroy();
	}

	// 加载首页广告数据
	private void initData() {
		// "calcu_home_expand" selects the ad slot. The task runs on a plain Thread and reports
		// back through the NetTaskListener callbacks below.
		NetTask iconTask = new NetTask(this, new AdvertisementNetEngine("calcu_home_expand"), TAG_AD);
		iconTask.setListener(this);
		new Thread(iconTask).start();
	}

	@Override
	public void onTaskRunSuccessful(int tag_id, BaseNetEngine engine) {
		if (tag_id == TAG_AD) {
			AdvertisementResultData resultData = (AdvertisementResultData) engine.getResultData();
			// Only error code 0 replaces the application's ad model. The error and cancel
			// callbacks do nothing, so CYBCarApp keeps its earlier (initially empty)
			// AdvertisementResultData.
			if (resultData.getErrorCode() == 0) {
				if (resultData != null) {
					app.setAdModel(resultData);
				}
			}
		}
	}
	
	@Override
	public void onTaskRunError(int tag_id) {
	}
	@Override
	public void onTaskRunCanceled(int tag_id) {
	}
	
	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		// Example: presses at 1000 ms and 2500 ms are 1500 ms apart, so the activity finishes.
		// Presses at 1000 ms and 3500 ms are 2500 ms apart, so the toast shows again and 3500
		// becomes the new reference time.
		if (mLastClickBackTime != 0 && Math.abs(time - mLastClickBackTime) < 2000) {
			finish();
			super.onBackPressed();
		} else {
			String tText = getString(R.string.press_again_to_exit) + getString(R.string.app_name);
			Toast.makeText(this, tText, Toast.LENGTH_SHORT).show();
			mLastClickBackTime = time;
		}
	}

	@Override
	public boolean onLongClick(View v) {  // 显示当前渠道号
		// A null channel becomes "", so the toast always shows. Returning false leaves the long
		// click unconsumed.
		String channelNumber = NetTools.getChannelNumber(this);
		if (channelNumber == null) {
			channelNumber = "";
		}
		Toast.makeText(this, channelNumber, Toast.LENGTH_SHORT).show();
		return false;
	}

}  // end class
