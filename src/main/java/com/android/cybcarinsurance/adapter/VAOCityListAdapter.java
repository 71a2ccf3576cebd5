/*
 * Feeds a pinned-header list of CityRule rows where province rows are section titles and city rows
 * are selectable, with row 1 reserved for the auto-located city. The activity's location status
 * codes, stored as that row's city code, decide whether it can be tapped and whether a retry
 * control is shown, and a retry tap goes back through AutoLocationCallback. Each row's belongTo
 * index points at its province row, which gives the pinned header its text.
 */
package com.android.cybcarinsurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.activity.car.VAOCityChooseActivity;
import com.android.cybcarinsurance.models.CityRule;
import com.android.cybcarinsurance.view.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 城市选择列表：省份为分组标题，城市为可选行；第 1 行是自动定位的城市
 */
public class VAOCityListAdapter extends SimpleBaseAdapter<CityRule>
		implements PinnedHeaderListView.PinnedHeaderAdapter {

	// 定位行的位置
	private static final int LOCATION_POSITION = 1;

	/**
	 * Called when the retry control on the failed location row is tapped, so it must be non-null
	 * before such a row is shown.
	 */
	private AutoLocationCallback mCallback;

	public interface AutoLocationCallback {
		void doAutoLocation();
	}

	public VAOCityListAdapter(Context context, ArrayList<CityRule> list, AutoLocationCallback callback) {
		super(context, list);
		mCallback = callback;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// 省份标题、正在定位和定位失败的行不可选
	@Override
	public boolean isEnabled(int position) {
		CityRule rule = mList.get(position);
		return rule.getType() == CityRule.TYPE_CITY && !isLocationState(position);
	}

	/**
	 * True only for row 1 while it holds the in-progress or failed status code; once a real city
	 * code replaces it, the row becomes selectable.
	 */
	private boolean isLocationState(int position) {
		String code = mList.get(position).getCityCode();
		return position == LOCATION_POSITION && (VAOCityChooseActivity.AL_STATUS_NORMAL.equals(code)
				|| VAOCityChooseActivity.AL_STATUS_ERROR.equals(code));
	}

	@Override
	public int getItemViewType(int position) {
		// Types 0 and 1 match getViewTypeCount, so the list only recycles province views for
		// province rows.
		return mList.get(position).getType() == CityRule.TYPE_PROVINCE ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityRule rule = mList.get(position);
		if (rule.getType() == CityRule.TYPE_PROVINCE) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.city_list_section, parent, false);
			}
			((TextView) convertView.findViewById(R.id.city_list_section_text)).setText(rule.getName());
			return convertView;
		}

		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.vao_city_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.vao_city_item_name)).setText(rule.getName());
		View retry = convertView.findViewById(R.id.vao_city_item_retry);
		// 定位失败时提供重新定位
		if (position == LOCATION_POSITION
				&& VAOCityChooseActivity.AL_STATUS_ERROR.equals(rule.getCityCode())) {
			retry.setVisibility(View.VISIBLE);
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.doAutoLocation();
				}
			});
		} else {
			retry.setVisibility(View.GONE);
			// Recycled rows must drop the old listener, or a row reused from the failed location
			// row would still trigger relocation.
			retry.setOnClickListener(null);
		}
		return convertView;
	}

	// 0: 隐藏, 1: 显示, 2: 被下一个标题顶起
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= mList.size()) {
			return 0;
		}
		// State 2 lets the list push the current header up as the next title arrives; for example,
		// if row 5 is a city and row 6 a province, position 5 gives 2.
		if (position + 1 < mList.size()
				&& mList.get(position + 1).getType() == CityRule.TYPE_PROVINCE) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The row's belongTo is the index of its province row, whose name becomes the header text.
		String text = mList.get(mList.get(position).getBelongTo()).getName();
		((TextView) header.findViewById(R.id.city_list_section_text)).setText(text);
	}
}
