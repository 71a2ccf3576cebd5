/*
 * Fragment-capable base screen that sets the layout by resource id and then runs getIntentData,
 * initTitle, initView and initData in order; unlike BaseActivity it keeps no root view or context
 * and does not listen to the title bar.
 */
package com.android.cybcarinsurance.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment的界面基类，启动顺序与BaseActivity相同
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		getIntentData();
		initTitle();
		initView();
		initData();
	}

	protected abstract int getLayoutResId();

	protected abstract void getIntentData();

	protected abstract void initTitle();

	protected abstract void initView();

	protected abstract void initData();
}
