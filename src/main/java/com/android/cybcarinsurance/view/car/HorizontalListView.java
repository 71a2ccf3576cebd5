/*
 * A Gallery subclass with only the XML constructor; the deprecation warnings from Gallery are
 * suppressed.
 */
package com.android.cybcarinsurance.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 横向滚动的年款列表
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
