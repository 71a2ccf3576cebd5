/*
 * Lists the car styles of one model year. Each row shows the style name, one formatted line with
 * guide price and reference price, and an ask-price button that passes its style to
 * OnCarSelectListener.
 */
package com.android.cybcarinsurance.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.adapter.SimpleBaseAdapter;
import com.android.cybcarinsurance.models.car.CarStyleModel;

import java.util.ArrayList;

/**
 * 一个年款的车型及其价格，每行带询底价按钮
 */
public class CarDetailListAdapter extends SimpleBaseAdapter<CarStyleModel> {

	public interface OnCarSelectListener {
		void onCarSelect(CarStyleModel model);
	}

	private OnCarSelectListener mListener;

	public CarDetailListAdapter(Context context, ArrayList<CarStyleModel> list, OnCarSelectListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : getInflater().inflate(R.layout.car_detail_list_item, parent, false);
		final CarStyleModel model = mList.get(position);
		((TextView) view.findViewById(R.id.tv_car_style_name)).setText(model.getName());
		((TextView) view.findViewById(R.id.tv_car_style_price)).setText(
				mContext.getString(R.string.car_style_price_format, model.getPrice(), model.getReferPrice()));
		// The click listener is set on every bind, so a recycled row reports the style it now
		// shows rather than the one it was made for; the listener given to the constructor must be
		// non-null.
		view.findViewById(R.id.bt_ask_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onCarSelect(model);
			}
		});
		return view;
	}
}
