/*
 * Base fragment for the car quote screens. onAttach keeps the host as a QuoteBaseFragmentActivity
 * in mActivity. The NetTask callbacks do nothing here, so subclasses override only the ones they
 * need. createView fills mView from a layout.
 */
package com.android.cybcarinsurance.fragment.car;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.cybcarinsurance.activity.car.QuoteBaseFragmentActivity;
import com.android.cybcarinsurance.network.engine.BaseNetEngine;
import com.android.cybcarinsurance.network.task.NetTask;
import com.android.cybcarinsurance.view.titlebar.TitleBarLayout;

public abstract class BaseCarQuotesFragment extends Fragment implements TitleBarLayout.TitleBarListener, NetTask.NetTaskListener {

	protected View mView;

	protected QuoteBaseFragmentActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other kind of
		// activity.
		mActivity = (QuoteBaseFragmentActivity) activity;
	}

	public void onTaskRunError(int taskId) {

	}

	public void onTaskRunCanceled(int taskId) {

	}

	public void onTaskRunSuccessful(int taskId, BaseNetEngine netEngine) {

	}

	protected void createView(LayoutInflater inflator, int layoutRes) {
		// A null parent means the layout's root layout params are not applied until the view is
		// added to a container.
		mView = inflator.inflate(layoutRes, null);
	}

}
