/*
 * Shows model years as formatted rows, giving the selected year the title bar color and every
 * other row a second color.
 */
package com.android.cybcarinsurance.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.adapter.SimpleBaseAdapter;

import java.util.ArrayList;

/**
 * 年款横条，选中的年款高亮
 */
public class CarYearAdapter extends SimpleBaseAdapter<String> {

	private int mSelectIndex = 0; // 初始显示第一个年款

	public CarYearAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	/**
	 * Redraws all rows so the old selection loses its highlight; the index is not checked against
	 * the list size.
	 */
	public void setSelectIndex(int index) {
		mSelectIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : getInflater().inflate(R.layout.car_year_item, parent, false));
		view.setText(mContext.getString(R.string.car_year_format, mList.get(position)));
		view.setTextColor(mContext.getResources().getColor(position == mSelectIndex ? R.color.title_bar_bg : R.color.color_292929));
		return view;
	}
}
