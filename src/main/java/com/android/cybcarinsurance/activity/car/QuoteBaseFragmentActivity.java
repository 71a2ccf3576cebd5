/*
 * Base for fragment activities that report a page type. Its UmEventListener logs one analytics
 * event on each ACTION_DOWN of the view it is attached to, choosing the event id from the
 * listener's index and from whether getType() returns PAGE_CAR_QUOTES. Subclasses supply getType
 * and updateBottomView.
 */
package com.android.cybcarinsurance.activity.car;

import android.view.MotionEvent;
import android.view.View;

import com.android.cybcarinsurance.activity.BaseFragmentActivity;
import com.android.cybcarinsurance.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class QuoteBaseFragmentActivity extends BaseFragmentActivity {
	public static final int PAGE_HOME = 1;
	public static final int PAGE_CAR_QUOTES = 2;
	public static final int PAGE_CAR_SELECT = 21;

	/**
	 * Indexes 0 to 3 log z5_1 to z5_4 on the quotes page and "1", "2", "5", "3" elsewhere; index 4
	 * logs "4" only off the quotes page, and other indexes log nothing.
	 */
	protected class UmEventListener implements View.OnTouchListener {

		private int index;

		public UmEventListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				LogUtil.d("QuoteBaseFragmentActivity", "onTouch : " + index);
				if (index == 0) {
					if (getType() == PAGE_CAR_QUOTES) {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_1");
					} else {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "1");
					}
				} else if (index == 1) {
					if (getType() == PAGE_CAR_QUOTES) {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_2");
					} else {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "2");
					}
				} else if (index == 2) {
					if (getType() == PAGE_CAR_QUOTES) {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_3");
					} else {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "5");
					}
				} else if (index == 3) {
					if (getType() == PAGE_CAR_QUOTES) {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "z5_4");
					} else {
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "3");
					}
				} else if (index == 4) {
					if(getType() != PAGE_CAR_QUOTES){
						MobclickAgent.onEvent(QuoteBaseFragmentActivity.this, "4");
					}
					
				}
			}
			// Returning false leaves the touch unconsumed, so the view's own click handling still
			// runs.
			return false;
		}

	}

	public abstract void updateBottomView(int pos);

	public abstract int getType();
}
