/*
 * A GridView of brand names, meant to sit inside a list row. setData keeps the models and shows
 * their names through an ArrayAdapter, and a click hands the model at the same position to the
 * listener.
 */
package com.android.cybcarinsurance.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.models.car.CarMasterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门品牌表格，放在品牌列表的一行中，点击品牌交给监听者
 */
public class HotCarTypeGridView extends GridView implements AdapterView.OnItemClickListener {

	public interface OnHotCarTypeCelectListener {
		void onCarTypeSelect(CarMasterModel master);
	}

	private List<CarMasterModel> mData;
	private OnHotCarTypeCelectListener mListener;

	public HotCarTypeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public void setData(List<CarMasterModel> data, OnHotCarTypeCelectListener listener) {
		mData = data;
		mListener = listener;
		List<String> names = new ArrayList<String>();
		for (CarMasterModel m : data) {
			names.add(m.getName());
		}
		setAdapter(new ArrayAdapter<String>(getContext(), R.layout.hot_car_type_item, names));
	}

	/**
	 * The AT_MOST height of Integer.MAX_VALUE >> 2 lets the grid measure every row. The shift
	 * keeps the size inside the bits that MeasureSpec leaves free next to its two mode bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 在列表行中展开全部品牌，不自己滚动
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions line up with mData because the names list was built from it in the same order.
		mListener.onCarTypeSelect(mData.get(position));
	}
}
