/*
 * A RelativeLayout that inflates the title bar layout into itself and routes clicks to the
 * listener, if one is set. The back view calls onBackClick and the close view calls onCloseClick.
 * Title text and close icon visibility are set by callers. onActionClick and onNaviItemClick are
 * never called from this class.
 */
package com.android.cybcarinsurance.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cybcarinsurance.R;

/**
 * 界面标题栏：返回、标题、关闭
 */
public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {

	private TextView mTitleTv;
	private View mCloseView;
	private TitleBarListener mListener;

	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
		mTitleTv = (TextView) findViewById(R.id.title_bar_title);
		mCloseView = findViewById(R.id.title_bar_close);
		findViewById(R.id.title_bar_back).setOnClickListener(this);
		mCloseView.setOnClickListener(this);
	}

	public void setTitleBarListener(TitleBarListener listener) {
		mListener = listener;
	}

	public void setTitleText(String text) {
		mTitleTv.setText(text);
	}

	public void showTitleBarCloseIcon() {
		mCloseView.setVisibility(View.VISIBLE);
	}

	public void hideTitleBarCloseIcon() {
		mCloseView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			return;
		}
		if (v.getId() == R.id.title_bar_back) {
			mListener.onBackClick();
		} else {
			// Any click other than back is treated as close, because only the back and close views
			// are given this listener.
			mListener.onCloseClick();
		}
	}

	public interface TitleBarListener {
		void onBackClick();

		void onCloseClick();

		void onActionClick();

		void onNaviItemClick(int position);
	}
}
