/*
 * Base fragment that inflates its layout without attaching it, then runs getIntentData, initView,
 * initTitle and initData in that order. It passes the new view to the two view hooks before
 * returning it.
 */
package com.android.cybcarinsurance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局后依次读取参数、初始化界面、标题和数据
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set from the host activity before any hook runs, so every hook can use it.
		mContext = getActivity();
		View view = inflater.inflate(getLayoutResId(), container, false);
		getIntentData();
		initView(view);
		initTitle(view);
		initData();
		return view;
	}

	protected abstract int getLayoutResId();

	protected abstract void getIntentData();

	protected abstract void initView(View view);

	protected abstract void initTitle(View view);

	protected abstract void initData();
}
