/*
 * Hosts a QuotesSelectCarTypeFragment in layout_car_brand_select, set up with ads hidden and a
 * show-price flag taken from the "showSubPrice" extra (default true). The flag has to be read
 * before initView builds the fragment's bundle, because the bundle takes its value at that moment.
 * onResume and onPause forward to MobclickAgent.
 */
package com.android.cybcarinsurance.activity.car;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.fragment.QuotesSelectCarTypeFragment;
import com.umeng.analytics.MobclickAgent;

public class CarBrandSelectActivity extends QuoteBaseFragmentActivity{
	private QuotesSelectCarTypeFragment quotesSelectCarTypeFragment;
	private boolean showPrice = true;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void updateBottomView(int pos) {

	}

	@Override
	public int getType() {
		// With this type, UmEventListener touches on this screen take the non-quotes event ids.
		return PAGE_CAR_SELECT;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_carbrandselect;
	}

	@Override
	protected void getIntentData() {
		
		showPrice = getIntent().getBooleanExtra("showSubPrice", true);
	}

	@Override
	protected void initView() {

		quotesSelectCarTypeFragment = new QuotesSelectCarTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(QuotesSelectCarTypeFragment.TYPE, QuotesSelectCarTypeFragment.TYPE_AD_HIDE);
		bundle.putBoolean(QuotesSelectCarTypeFragment.CAR_RIGHT_SHOWSUBPRICE, showPrice);
		quotesSelectCarTypeFragment.setArguments(bundle);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_car_brand_select, quotesSelectCarTypeFragment);
		// commitAllowingStateLoss lets the transaction go through even after the activity state
		// was saved, at the risk of the change being lost if that state is restored.
		ft.commitAllowingStateLoss();

	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {

	}

}
