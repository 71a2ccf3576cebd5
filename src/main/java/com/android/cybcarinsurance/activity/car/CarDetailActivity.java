/*
 * Loads one car series by id from the network and shows its header info, a strip of years, and a
 * pinned-header list of styles for the chosen year. getIntentData reads the id, name, page-enter
 * and from extras and resolves the city, falling back to 深圳. initView then builds the views and
 * starts the request. Its success callback fills the header, the loan row, the year strip and the
 * first year's styles. Tapping a style row writes that style into the app-wide MyCar, saves it
 * with PrefTools and finishes with RESULT_OK, while the adapter's onCarSelect logs an event and
 * opens QuotesAskPriceActivity instead; mFrom picks between the two families of analytics ids and
 * source constants.
 */
package com.android.cybcarinsurance.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cybcarinsurance.CYBCarApp;
import com.android.cybcarinsurance.MainActivity;
import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.BaseActivity;
import com.android.cybcarinsurance.adapter.car.CarDetailListAdapter;
import com.android.cybcarinsurance.adapter.car.CarYearAdapter;
import com.android.cybcarinsurance.models.MyCar;
import com.android.cybcarinsurance.models.car.AskCarPriceInfoModel;
import com.android.cybcarinsurance.models.car.CarDetailModel;
import com.android.cybcarinsurance.models.car.CarStyleModel;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.engine.car.CarDetailNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.CarDetailResultData;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.util.ActivityUtil;
import com.android.cybcarinsurance.util.CityDAO;
import com.android.cybcarinsurance.util.PageEnterUtil;
import com.android.cybcarinsurance.util.PrefTools;
import com.android.cybcarinsurance.view.LoadingView;
import com.android.cybcarinsurance.view.PinnedHeaderListView;
import com.android.cybcarinsurance.view.car.HorizontalListView;
import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 车型报价列表
 */
public class CarDetailActivity extends BaseActivity implements CarDetailListAdapter.OnCarSelectListener, NetTask.NetTaskListener, LoadingView.IReloadDataDelegate, View.OnClickListener {

	/**
	 * Extra keys read in getIntentData for the series id and the title text.
	 */
	public static final String ID = "id";
	public static final String CAR_NAME = "name";
	public static final String ASK_PRICE_INFO_MODEL = "askPriceInfoModel";

	/**
	 * Type codes for umEvent; UM_APPLY_LOAD and UM_PICS each map to an event id that depends on
	 * mFrom.
	 */
	private static final int UM_APPLY_LOAD = 1;
	private static final int UM_PICS = 2;
	private static final int UM_ASK_PRICE = 3;

	private String mId;
	private String mCarName;
	/**
	 * Replaced in getIntentData by the PAGE_ENTER extra whenever extras exist, which yields null
	 * if that key is absent.
	 */
	private String mPageEnter = "1";
	private LoadingView mLoadingView;

	private PinnedHeaderListView mCarListView;
	private HorizontalListView mYearListView;
	private CarDetailListAdapter mCarListAdapter;
	private CarYearAdapter mYearAdpater;

	// 顶部车辆信息
	private ImageView ivCar;
	private TextView tvName;
	private TextView tvCategory;
	private TextView tvLevel;
	private TextView tvEmission;
	private TextView tvPicCount;
	private Button btApplyLoan;
	private CarDetailModel mModel;
	private ArrayList<String> mYears;
	private String mLoanUrl;// 申请贷款
	private String mSelectCityName;
	/**
	 * The launching intent, handed back through setResult both after a style is picked and on
	 * back.
	 */
	private Intent intents;
	private MyCar myCar;
	private AskCarPriceInfoModel mAskPriceInfoModel;
	/**
	 * 0 picks the z5_1 analytics events and the sources FROM_CAR_DETAIL_SELECT_CAR and
	 * FROM_CAR_PICS_SELECT_CAR; any other value picks z5_2 and FROM_CAR_DETAIL_AUTO and
	 * FROM_CAR_PICS_AUTO.
	 */
	private int mFrom = 0;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_car_detail;
	}

	@Override
	protected void getIntentData() {
		intents = getIntent();
		Bundle bundle = getIntent().getExtras();
		// With no extras, mId, mCarName and mSelectCityName all stay null and the request runs
		// with a null id.
		if (bundle != null) {
			mId = bundle.getString(ID);
			mCarName = bundle.getString(CAR_NAME);
			mPageEnter = bundle.getString(PageEnterUtil.PAGE_ENTER);
			mFrom = bundle.getInt("from", 0);
			// The first element of the city info is used as the name; null info or an empty name
			// falls back to 深圳.
			String[] city = CityDAO.getCityInfo(this);
			String cityName = "";
			if (city != null) {
				cityName = city[0];
			}
			if (TextUtils.isEmpty(cityName)) {
				cityName = "深圳";
			}
			mSelectCityName = cityName;
		}
	}

	@Override
	protected void initView() {
		// Order matters: initViews binds the views the callbacks write into, and initWaitView must
		// create mLoadingView before startNetData calls showLoadingView on it.
		initViews();
		initWaitView(findViewById(R.id.layout_activity_car_detail));
		startNetData();
	}

	@Override
	protected void initTitle() {
		TitleBarLayout titleLayout = (TitleBarLayout) findViewById(R.id.title_bar_layout);
		titleLayout.setTitleBarListener(this);
		titleLayout.setTitleText(mCarName);
	}

	@Override
	protected void initData() {

	}

	private void startNetData() {
		mLoadingView.showLoadingView();
		// The request uses mId and mPageEnter; because this activity is passed as the listener,
		// its result arrives in onTaskRunSuccessful or onTaskRunError.
		CarDetailNetEngine engine = new CarDetailNetEngine(mId, mPageEnter);
		ActivityUtil.requestData(this, engine, this);
	}

	private void initViews() {
		mYearListView = (HorizontalListView) findViewById(R.id.lv_years);
		mYearListView.setOnItemClickListener(onYearItemListener);
		mCarListView = (PinnedHeaderListView) findViewById(R.id.lv_cars);

		ivCar = (ImageView) findViewById(R.id.iv_car_pic);
		ivCar.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvLevel = (TextView) findViewById(R.id.tv_level);
		tvEmission = (TextView) findViewById(R.id.tv_emission);
		tvPicCount = (TextView) findViewById(R.id.tv_pic_count);
		btApplyLoan = (Button) findViewById(R.id.bt_apply_loan);
		btApplyLoan.setVisibility(View.GONE);
		btApplyLoan.setOnClickListener(this);
		
		CYBCarApp app = (CYBCarApp) this.getApplication();
		myCar = app.getMyCar();
	}

	protected void initWaitView(View v) {
		mLoadingView = new LoadingView(this, v, this);
	}

	private void showCarInfo() {
		// The image load is skipped once the activity is finishing, but the text fields are still
		// filled.
		if (!isFinishing()) {
			Glide.with(this).load(mModel.getPicUrl()).centerCrop().placeholder(R.drawable.default_car).crossFade().into(ivCar);
		}
		tvName.setText(mModel.getName());
		tvCategory.setText(mModel.getCategory());
		tvLevel.setText(mModel.getLevel());
		tvEmission.setText(mModel.getEmission());
		tvPicCount.setText(mModel.getPicCount() + "张图片");
		// The picture count stays visible only when getPicCount parses as a nonzero integer.
		if (!isValidPicNum()) {
			tvPicCount.setVisibility(View.GONE);
		}
	}

	private void showApplyLoanView() {
		mLoanUrl = null;
		CarDetailModel.AdModel model = mModel.getAdModel();
		if (model != null) {
			mLoanUrl = model.getUrl();
		}
		// The rl_apply row is shown only when the ad has a nonempty URL; model is non-null in the
		// else branch because a null model leaves mLoanUrl null.
		if (TextUtils.isEmpty(mLoanUrl)) {
			findViewById(R.id.rl_apply).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_apply).setVisibility(View.VISIBLE);
			btApplyLoan.setVisibility(View.VISIBLE);
			btApplyLoan.setText(model.getName());
		}
	}

	/**
	 * Each call builds a new adapter and pinned header for the given year, replacing the previous
	 * ones; the row listener captures year so that position indexes into that year's list.
	 */
	private void showCarList(final String year) {
		mCarListAdapter = new CarDetailListAdapter(this, mModel.getCarListData(year), this);
		mCarListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.car_list_section, mCarListView, false));
		mCarListView.setAdapter(mCarListAdapter);
		mCarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Passing the first visible position lets the list keep the pinned section header
				// matched to the section being scrolled.
				if (view.getVisibility() != View.GONE && view instanceof PinnedHeaderListView) {
					((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
				}
			}
		});

		mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 取点击的车型，MyCar 存它的 id、名称和图片
				CarStyleModel carStyle = mModel.getCarListData(year).get(position);
				// A row tap rebuilds mAskPriceInfoModel from the tapped style, with the
				// FROM_CAR_PICS source constant chosen by mFrom.
				mAskPriceInfoModel = new AskCarPriceInfoModel(carStyle.getId(), mSelectCityName, mModel.getName(), carStyle.getName(), mModel.getPicUrl(),
						carStyle.getPrice(), mFrom == 0 ? QuotesAskPriceActivity.FROM_CAR_PICS_SELECT_CAR : QuotesAskPriceActivity.FROM_CAR_PICS_AUTO, mPageEnter);
				Intent intent = new Intent(CarDetailActivity.this, MainActivity.class);
				intent.putExtra("carSeriesName", mAskPriceInfoModel.getCarName() + " " +year + " " + mModel.getCarListData(year).get(position).getName());
				myCar.setCarFullName(mAskPriceInfoModel.getCarName() + " " +year + " " + mModel.getCarListData(year).get(position).getName());
				myCar.setCarId(mAskPriceInfoModel.getCarId());
				// The refer price string is parsed and multiplied by 10000, so "12.5" becomes
				// 125000.0; a non-numeric or null string throws here.
				myCar.setCarPrice(Double.valueOf(mModel.getCarListData(year).get(position).getReferPrice()) * 10000);
				myCar.setCarPic(mAskPriceInfoModel.getCarPic());
				myCar.setCarType(mAskPriceInfoModel.getCarType());
				myCar.setCarName(mAskPriceInfoModel.getCarName());
				myCar.setSeriId(mId);
				// Clearing the user price makes NecessaryActivity fall back to this new car price.
				myCar.setUserPrice(0);
				PrefTools.saveMyCar(CarDetailActivity.this, myCar);
				setResult(RESULT_OK, intents );
				finish();
			}
		});

		mCarListAdapter.notifyDataSetChanged();
	}

	private void showYearList() {
		mYearAdpater = new CarYearAdapter(this, mModel.getYears());
		mYearListView.setAdapter(mYearAdpater);
		mYearAdpater.notifyDataSetChanged();
	}

	private void showErrorView() {
		mCarListView.setVisibility(View.GONE);
		mLoadingView.showErrorView(null, -1);
	}

	@Override
	public void onCarSelect(CarStyleModel model) {

		// applyType "1" and "2" select the 4_3 and 4_4 events and any other value selects 4_5; a
		// null applyType throws at equals.
		if (mFrom == 0) {
			if (model.getApplyType().equals("1"))
				MobclickAgent.onEvent(this, "z5_1_4_3", model.getName());
			else if (model.getApplyType().equals("2"))
				MobclickAgent.onEvent(this, "z5_1_4_4", model.getName());
			else
				MobclickAgent.onEvent(this, "z5_1_4_5", model.getName());
		} else {
			if (model.getApplyType().equals("1"))
				MobclickAgent.onEvent(this, "z5_2_4_3", model.getName());
			else if (model.getApplyType().equals("2"))
				MobclickAgent.onEvent(this, "z5_2_4_4", model.getName());
			else
				MobclickAgent.onEvent(this, "z5_2_4_5", model.getName());
		}
		// The FROM_CAR_DETAIL constant is passed here, while a row tap uses FROM_CAR_PICS, so the
		// two entry points stay distinguishable.
		QuotesAskPriceActivity
				.gotoAskPriceActivity(this, model.getId(), mSelectCityName, mModel.getName(), model.getName(), mModel.getPicUrl(), model.getPrice(), mFrom == 0 ? QuotesAskPriceActivity.FROM_CAR_DETAIL_SELECT_CAR : QuotesAskPriceActivity.FROM_CAR_DETAIL_AUTO,
						mPageEnter, model.getApplyType());

	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		CarDetailResultData resultData = (CarDetailResultData) engine.getResultData();
		// Success needs a non-null result, error code 0 and a non-null model; every other case
		// ends in the error view.
		if (resultData != null && resultData.getErrorCode() == 0) {
			mModel = resultData.getResultData();
			if (mModel != null) {
				mLoadingView.hideLoadingView();
				showCarInfo();
				showApplyLoanView();

				mYears = mModel.getYears();
				// With no years, the header and loan row are shown but the year strip and the
				// style list stay empty.
				if (mYears != null && mYears.size() > 0) {
					showYearList();
					showCarList(mYears.get(0));
					ArrayList<CarStyleModel> list = mModel.getCarListData(mYears.get(0));
					// Uses the second style (index 1) when there are two; a row click rebuilds it from the tapped style.
					if (list.size() >= 2) {

						CarStyleModel carStyle = list.get(1);
						if (carStyle != null)
							mAskPriceInfoModel = new AskCarPriceInfoModel(carStyle.getId(), mSelectCityName, mModel.getName(), carStyle.getName(), mModel.getPicUrl(),
									carStyle.getPrice(), mFrom == 0 ? QuotesAskPriceActivity.FROM_CAR_PICS_SELECT_CAR : QuotesAskPriceActivity.FROM_CAR_PICS_AUTO, mPageEnter);

					}
				}
			} else {
				showErrorView();
			}
		} else {
			showErrorView();
		}
	}

	@Override
	public void onTaskRunError(int tag) {
		// A failed request shows the error view; reloadData, called back by LoadingView, reruns
		// the same request.
		showErrorView();
	}

	@Override
	public void onTaskRunCanceled(int tag) {

	}

	@Override
	public void reloadData() {
		startNetData();
	}

	@Override
	public void onClick(View v) {
		// Both recognised ids only break, so these clicks currently do nothing.
		switch (v.getId()) {
		case R.id.iv_car_pic:
			break;
		case R.id.bt_apply_loan:
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener onYearItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mModel.getYears(); the adapter marks it selected, the style list is
			// rebuilt for that year, and a 4_2 event is logged by mFrom.
			String year = mModel.getYears().get(position);
			mYearAdpater.setSelectIndex(position);
			showCarList(year);
			if (mFrom == 0)
				MobclickAgent.onEvent(mContext, "z5_1_4_2");
			else
				MobclickAgent.onEvent(mContext, "z5_2_4_2");
		}
	};

	private void umEvent(int type) {
		// Types other than UM_APPLY_LOAD and UM_PICS log nothing.
		switch (type) {
		case UM_APPLY_LOAD:
			if (mFrom == 0)
				MobclickAgent.onEvent(this, "3_7_1_2_1_1");
			else
				MobclickAgent.onEvent(this, "3_7_2_4_1");
			break;
		case UM_PICS:
			if (mFrom == 0)
				MobclickAgent.onEvent(this, "z5_1_4_1");
			else
				MobclickAgent.onEvent(this, "z5_2_4_1");
			break;
		}
	}

	private boolean isValidPicNum() {
		int count = 0;
		if (mModel != null) {
			String num = mModel.getPicCount();
			try {
				// A null or non-numeric count makes parseInt throw, and the exception is
				// swallowed, leaving count 0 so the method returns false.
				count = Integer.parseInt(num);
			} catch (NumberFormatException e) {}
		}

		return count != 0;
	}

	private void showGuide() {
		final View view = getWindow().getDecorView().findViewById(R.id.layout_activity_car_detail);
		final ViewParent viewParent = view.getParent();
		// The overlay view is added only when the layout's parent is a FrameLayout; a tap on it
		// removes it again.
		if (viewParent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) viewParent;
			View v = new View(this);
			frameLayout.addView(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					frameLayout.removeView(v);
				}
			});

		}
	}
	
	@Override
	public void onBackClick() {
		super.onBackClick();
		// The intent that started this screen is handed back.
		setResult(RESULT_CANCELED, intents);
	}

}
