/*
 * Base screen that inflates the subclass layout, keeps its root view and then calls getIntentData,
 * initTitle, initView and initData in that fixed order. Each hook can rely on the ones before it
 * having run. Of the title bar callbacks, back finishes the screen and the other three do nothing
 * unless overridden.
 */
package com.android.cybcarinsurance.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;

/**
 * 界面基类：先设置布局，再依次读取参数、初始化标题、界面和数据
 */
public abstract class BaseActivity extends Activity implements TitleBarLayout.TitleBarListener {

	protected Context mContext;
	private View mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Inflated with no parent so that the root view object can be kept and returned by
		// getRootView.
		mRootView = getLayoutInflater().inflate(getLayoutResId(), null);
		setContentView(mRootView);
		getIntentData();
		initTitle();
		initView();
		initData();
	}

	public View getRootView() {
		return mRootView;
	}

	protected abstract int getLayoutResId();

	protected abstract void getIntentData();

	protected abstract void initTitle();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onNaviItemClick(int position) {
	}
}
