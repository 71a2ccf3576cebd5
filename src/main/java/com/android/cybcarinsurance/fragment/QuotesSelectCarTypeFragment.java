/*
 * Lets the user pick a car in two steps: it downloads the master list into a pinned-header list
 * with a letter filter, and tapping a master slides open a panel and downloads that master's
 * series into a second list. Both network requests report to the same success and error callbacks,
 * which tell them apart by a tag. Picking a series opens a detail screen. If that screen returns
 * OK, this fragment finishes the host activity with OK. The root view is kept in mView and reused
 * when the fragment's view is recreated, so the first download runs only once.
 */
package com.android.cybcarinsurance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.car.CarDetailActivity;
import com.android.cybcarinsurance.adapter.car.CarBrandListAdapter;
import com.android.cybcarinsurance.adapter.car.CarSeriesListAdapter;
import com.android.cybcarinsurance.fragment.car.BaseCarQuotesFragment;
import com.android.cybcarinsurance.interfaces.OnAdActivityClickListener;
import com.android.cybcarinsurance.models.ad.AdvertisementModel;
import com.android.cybcarinsurance.models.car.CarBrandModel;
import com.android.cybcarinsurance.models.car.CarMasterModel;
import com.android.cybcarinsurance.models.car.TwoValue;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.engine.BaseTimestampNetEngine;
import com.android.cybcarinsurance.network.engine.car.CarMasterBrandNetEngine;
import com.android.cybcarinsurance.network.engine.car.CarMasterNetEngine;
import com.android.cybcarinsurance.network.resultdata.car.CarMasterBrandResultData;
import com.android.cybcarinsurance.network.resultdata.car.CarMasterResultData;
import com.android.cybcarinsurance.util.ActivityUtil;
import com.android.cybcarinsurance.util.LogUtil;
import com.android.cybcarinsurance.util.PageEnterUtil;
import com.android.cybcarinsurance.view.LoadingView;
import com.android.cybcarinsurance.view.PinnedHeaderListView;
import com.android.cybcarinsurance.view.car.FilterView;
import com.android.cybcarinsurance.view.car.HotCarTypeGridView;
import com.android.cybcarinsurance.view.car.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the result callback for both requests, the hot-car-type grid's selection listener, and
 * the retry delegate of the loading view.
 */
public class QuotesSelectCarTypeFragment extends BaseCarQuotesFragment implements OnAdActivityClickListener,
		AdapterView.OnItemClickListener, HotCarTypeGridView.OnHotCarTypeCelectListener, LoadingView.IReloadDataDelegate {

	private TextView mNoBrandTextView;

	public static final int TYPE_AD_SHOW = 0;
	public static final int TYPE_AD_HIDE = 1;
	private View mAllCarHeaderView; // 所有品牌的header
	private SlidingMenu mMenu;
	public static final String CAR_SERIES_ID = "carSeriesId";
	public static final String CAR_SERIES_NAME = "carSeriesName";
	public static final int RESULT_SELECT_CAR = 65537;
	/**
	 * Request tags passed to ActivityUtil.requestData and handed back to onTaskRunSuccessful and
	 * onTaskRunError to route each response.
	 */
	private static final int TAG_MASTER = 0;
	private static final int TAG_BRAND = 1;
	/**
	 * Position of the master whose series were last requested; onItemClick compares against it to
	 * avoid fetching the same series twice.
	 */
	private int mCurrentIndex;
	/**
	 * Read from the arguments; TYPE_AD_HIDE switches the page-enter code to "3" and changes which
	 * analytics events are sent.
	 */
	private int mShowType = TYPE_AD_SHOW;
	private String mPageEnter = "1";   //界面来源
	public static final String TYPE = "type";
	private CarBrandListAdapter mAdapter;
	private PinnedHeaderListView mMasterListView;
	private PinnedHeaderListView mBrandListView;
	private LoadingView mWaitView;
	private List<CarMasterModel> mMasterData;
	private List<CarBrandModel> mBrandData;
	private FilterView mFilterView;
	/**
	 * Starts true, but when arguments exist getBoolean falls back to false, so a bundle without
	 * this key turns it off.
	 */
	private boolean showSubPrice = true;
	
	public static final String CAR_RIGHT_SHOWSUBPRICE = "showSubPrice";

	@Override
	public void onDestroyView() {
		// Closes the sliding series panel before the view hierarchy is torn down.
		if (mMenu != null) {
			mMenu.closeCarBrand();
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// A view can have only one parent, so the kept view is detached from its old container
		// before being returned again; reuse skips initViews and the reload.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
			view = mView;
		} else {
			createView(inflater, R.layout.layout_fragment_quotes_car_select);
			Bundle bundle = getArguments();
			if (bundle != null) {
				mShowType = bundle.getInt(TYPE, TYPE_AD_SHOW);
				showSubPrice = bundle.getBoolean(CAR_RIGHT_SHOWSUBPRICE);
			}
			if (mShowType == TYPE_AD_HIDE) {
				mPageEnter = "3";
			} else {
				mPageEnter = "1";
			}
			// initViews must run first, because showLoading inside startGetCarMaster touches
			// mMasterListView and mWaitView.
			initViews();
			startGetCarMaster();
			view = mView;
		}
		return view;
	}

	private void initViews() {
		// The null checks keep already-found views and their listeners, while the loading view and
		// the no-brand text are looked up again on each call.
		if (mMasterListView == null) {
			mMasterListView = (PinnedHeaderListView) mView.findViewById(R.id.list_view);
		}
		if (mFilterView == null) {
			mFilterView = (FilterView) mView.findViewById(R.id.list_filter);
		}
		if (mBrandListView == null) {
			mBrandListView = (PinnedHeaderListView) mView.findViewById(R.id.choose_car_by_brand_list_listview);
			mBrandListView.setOnItemClickListener(mBrandItemListener);
		}
		if (mAllCarHeaderView == null) {
			mAllCarHeaderView = View.inflate(mActivity, R.layout.item_all_car_headerview, null);
			mAllCarHeaderView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mActivity, "z1_3_1_5_1");
					startIntent("0", getString(R.string.car_types));
				}
			});
		}
		mNoBrandTextView = (TextView) mView.findViewById(R.id.choose_car_by_brand_no_brand);
		// Passing this as the delegate makes the loading view's retry call reloadData.
		mWaitView = new LoadingView(mActivity, mView, this);
		mMenu = (SlidingMenu) mView.findViewById(R.id.id_menu);
	}

	private void startGetCarMaster() {
		showLoading();
		BaseTimestampNetEngine engine = new CarMasterNetEngine(mActivity, mPageEnter);
		ActivityUtil.requestData(mActivity, engine, QuotesSelectCarTypeFragment.this, TAG_MASTER);
	}

	private void startGetCarBrand(String masterId) {
		BaseTimestampNetEngine engine = new CarMasterBrandNetEngine(mActivity, masterId, mPageEnter);
		ActivityUtil.requestData(mActivity, engine, QuotesSelectCarTypeFragment.this, TAG_BRAND);
	}

	private void showContent() {
		mMasterListView.setVisibility(View.VISIBLE);
		mWaitView.hideLoadingView();
	}

	private void showError() {
		mMasterListView.setVisibility(View.GONE);
		mWaitView.showErrorView(mActivity.getResources().getString(R.string.load_faild_please_try_again), -1);
	}

	private void showLoading() {
		mMasterListView.setVisibility(View.GONE);
		mWaitView.showLoadingView();
	}

	/**
	 * The wait view's background is made transparent so the lists stay visible under the large
	 * spinner while the series load.
	 */
	private void showBrandLoading(){
		mNoBrandTextView.setVisibility(View.GONE);
		mWaitView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
		mWaitView.showLargeWaitting();
	}
	private void hideBrandLoading(){
		mWaitView.hideLoadingView();
	}
	private void showEmpty() {
		mMasterListView.setVisibility(View.GONE);
		mWaitView.showEmptyView(mActivity.getResources().getString(R.string.no_brand_category_forum), R.drawable.no_order);
	}

	private void reloadListView(boolean hasHot) {
		// A new adapter is built for each result; the header is removed and the old adapter
		// cleared before the header count is read, so the adapter's offset matches the list's
		// current headers.
		mAdapter = new CarBrandListAdapter(mActivity, mMasterData);
		mAdapter.setOnHotCarCelectListener(this);
		mMasterListView.removeHeaderView(mAllCarHeaderView); // 避免重复加入
		mMasterListView.setAdapter(null);
		mAdapter.setHeaderCount(mMasterListView.getHeaderViewsCount());
		mMasterListView.setAdapter(mAdapter);
		mMasterListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state while the panel is open hides the spinner and closes
				// the panel.
				if(mMenu.isOpen()){
					hideBrandLoading();
					mMenu.closeCarBrand();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Keeps the letter filter and the adapter's highlighted row in step with the first
				// visible row as the list scrolls.
				mFilterView.setCurrentListIndex(firstVisibleItem);
				mAdapter.setSelectedIndex(firstVisibleItem, false);
				if (view.getVisibility() != View.GONE) {
					if (view instanceof PinnedHeaderListView) {
						((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
					}
					hideBrandLoading();
				}
			}
		});

		mMasterListView.setOnItemClickListener(this); // 必须于setAdapter之后调用
		List<TwoValue<String, Integer>> filterArray = new ArrayList<TwoValue<String, Integer>>();
		// Builds one filter entry per type-0 row from the first character of its name, paired with
		// getBelongTo; a name starting with "热" becomes "$", so a hot section titled "热门" shows as
		// "$".
		for (CarMasterModel cb : mMasterData) {
			if (cb.getType() == 0) {
				String letter = cb.getName().substring(0, 1);
				if ("热".equals(letter)) {
					letter = "$";
				}
				TwoValue<String, Integer> tv = new TwoValue<String, Integer>(letter, cb.getBelongTo());
				filterArray.add(tv);
			}
		}
		mFilterView.setArray(filterArray);
		mFilterView.setListView(mMasterListView);
	}

	private void reloadBrandListView() {
		LogUtil.e(getTag(), " size " + mMasterData.size());
		mBrandListView.setVisibility(View.VISIBLE);
		mNoBrandTextView.setVisibility(View.GONE);

		CarSeriesListAdapter adapter = new CarSeriesListAdapter(mActivity, mBrandData,showSubPrice);

		// set header
		mBrandListView.setPinnedHeaderView(mActivity.getLayoutInflater().inflate(R.layout.car_list_section, mBrandListView, false));
		adapter.setList(mBrandData);
		mBrandListView.setAdapter(adapter);
		mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (view.getVisibility() != View.GONE) {
					if (view instanceof PinnedHeaderListView) {
						((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
					}
				}
			}
		});
	}

	private AdapterView.OnItemClickListener mBrandItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mBrandData directly, because no header views are added to this
			// list.
			CarBrandModel carBrandModel = mBrandData.get(position);
			Intent intent = new Intent(mActivity, CarDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(CarDetailActivity.ID, carBrandModel.getId());
			bundle.putString(CarDetailActivity.CAR_NAME, carBrandModel.getName());
			bundle.putInt("from", 0);
			bundle.putString(PageEnterUtil.PAGE_ENTER, mPageEnter);
			intent.putExtras(bundle);
			// Request code 1 is the one onActivityResult checks to finish with OK.
			startActivityForResult(intent, 1);
			MobclickAgent.onEvent(mActivity, "z5_1_3", carBrandModel.getName());
		}
	};

	@Override
	public void onAdItemClick(AdvertisementModel model) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onTaskRunSuccessful(int tag, BaseNetEngine engine) {
		if (tag == TAG_MASTER) {
			// An error code of 0 means success; an empty or null list discards the engine's cache
			// and shows the empty view instead of the list.
			CarMasterResultData result = (CarMasterResultData) engine.getResultData();
			if (result.getErrorCode() == 0) {
				mMasterData = result.getResultList();
				if (mMasterData == null || mMasterData.size() == 0) {
					engine.deleteCache();
					showEmpty();
				} else {
					showContent();
					reloadListView(false);
					// Only a non-empty master list refreshes the list and calls the activity's
					// updateBottomView with 0.
					mActivity.updateBottomView(0);
				}
			} else {
				showError();
			}
		} else if (tag == TAG_BRAND) {
			CarMasterBrandResultData result = (CarMasterBrandResultData) engine.getResultData();
			if (result.getErrorCode() == 0) {
				ArrayList<CarBrandModel> data = result.getResultList();
				// The spinner is hidden before the data is checked; null data leaves the series
				// list as it was, and a non-zero error code changes nothing here.
				hideBrandLoading();
				if(data != null){
					if (data.size() > 0) {
						mBrandData = data;
						reloadBrandListView();
					} else {
						engine.deleteCache();
						mBrandListView.setVisibility(View.GONE);
						mNoBrandTextView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	@Override
	public void onTaskRunError(int tag) {
		// A brand failure's message replaces the no-brand text; a master failure shows the retry view.
		if (tag == TAG_BRAND) {
			// A failed series request hides the series list and shows the retry message in the
			// no-brand text view.
			mBrandListView.setVisibility(View.GONE);
			mNoBrandTextView.setVisibility(View.VISIBLE);
			mNoBrandTextView.setText(R.string.load_faild_please_try_again);
		} else if (tag == TAG_MASTER) {
			showError();
		}
	}
	@Override
	public void onCarTypeSelect(CarMasterModel master) {
		mCurrentIndex = -1;	//热门车系不跳转
		// Toggles the panel rather than forcing it open, then loads the series for the chosen hot
		// master.
		mMenu.toggle();
		showBrandLoading();
		startGetCarBrand(master.getBrandId());
		// 統計類型選擇
		if (mShowType == TYPE_AD_HIDE) {
			MobclickAgent.onEvent(mActivity, "z5_1_1", master.getName());
		} else {
			MobclickAgent.onEvent(mActivity, "z1_3_1_5_3", master.getName());
		}
		LogUtil.e(getTag(), "masterID : " + master.getBrandId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted so the position indexes mMasterData; with one header, tapping
		// list row 3 reads index 2.
		if (mMasterListView.getHeaderViewsCount() != 0) {
			position -= mMasterListView.getHeaderViewsCount();
		}
		// Tapping the row already loaded only reopens the panel, without a new request.
		if (mCurrentIndex != position) {
			mCurrentIndex = position;
			if (!mMenu.isOpen()) {
				mMenu.openCarBrand();
			}else{
				hideBrandLoading();
			}
			mAdapter.setSelectedIndex(position); // 仅当listview中该item可见时才会设置选中状态
			showBrandLoading();
			CarMasterModel model = mMasterData.get(position);
			String masterId = model.getBrandId();
			startGetCarBrand(masterId);
			// 統計車型
			if (mShowType == TYPE_AD_HIDE) {
				MobclickAgent.onEvent(mActivity, "z1_3_1_5_2", model.getName());
			} else {
				MobclickAgent.onEvent(mActivity, "z5_1_4", model.getName());
			}
		} else {
			mMenu.openCarBrand();
		}
	}
	/**
	 * Returns the chosen series id and name to the caller as an OK result and finishes the
	 * activity; the all-cars header sends id "0".
	 */
	private void startIntent(String id, String name) {
		Intent intent = new Intent();
		intent.putExtra(CAR_SERIES_ID, id);
		intent.putExtra(CAR_SERIES_NAME, name);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen returns OK, this screen also finishes with OK and an empty
		// intent.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				mActivity.setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onBackClick() {
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void reloadData() {
		// Called by the loading view's retry, it restarts the master download, showing the loading
		// view again.
		startGetCarMaster();
	}

	@Override
	public void onNaviItemClick(int position) {
	}
}
