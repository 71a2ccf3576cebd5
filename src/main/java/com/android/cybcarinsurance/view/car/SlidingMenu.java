/*
 * A FrameLayout whose open state is just its visibility: opening sets VISIBLE, closing sets GONE,
 * and toggle switches between them based on isOpen. INVISIBLE counts as closed.
 */
package com.android.cybcarinsurance.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 盖在品牌列表上的车系面板，打开时显示、关闭时隐藏
 */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void openCarBrand() {
		setVisibility(View.VISIBLE);
	}

	public void closeCarBrand() {
		setVisibility(View.GONE);
	}

	public void toggle() {
		if (isOpen()) {
			closeCarBrand();
		} else {
			openCarBrand();
		}
	}

	public boolean isOpen() {
		return getVisibility() == View.VISIBLE;
	}
}
