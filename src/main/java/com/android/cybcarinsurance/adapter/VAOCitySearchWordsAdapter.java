/*
 * Suggests cities for a search box. Its Filter scans the full city list passed in and keeps city
 * rows whose name, pinyin or short name starts with the typed text, ignoring case. The matches
 * replace the adapter's own list when results are published, and convertResultToString puts the
 * chosen city's name back in the box.
 */
package com.android.cybcarinsurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.models.CityRule;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 城市搜索联想：名称、拼音或简称以输入内容开头的城市
 */
public class VAOCitySearchWordsAdapter extends SimpleBaseAdapter<CityRule> implements Filterable {

	// 列表前两项是定位用的固定项，不参与搜索
	private static final int FIXED_COUNT = 2;

	/**
	 * Full list searched by the filter; the adapter's own list holds only the current matches.
	 */
	private ArrayList<CityRule> mAllCities;

	private Filter mFilter;

	public VAOCitySearchWordsAdapter(Context context, ArrayList<CityRule> list) {
		super(context, new ArrayList<CityRule>());
		mAllCities = list;
	}

	// 当前显示的联想结果
	public ArrayList<CityRule> getObjects() {
		return (ArrayList<CityRule>) mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.vao_city_search_item, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new CityFilter();
		}
		return mFilter;
	}

	/**
	 * Null values never match; the value is lowercased here, while the caller lowercases the
	 * prefix once.
	 */
	private static boolean startsWith(String value, String prefix) {
		return value != null && value.toLowerCase(Locale.US).startsWith(prefix);
	}

	private class CityFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			ArrayList<CityRule> result = new ArrayList<CityRule>();
			if (constraint != null && mAllCities != null) {
				String prefix = constraint.toString().trim().toLowerCase(Locale.US);
				// Starts past the two fixed location entries, and input that is blank after
				// trimming gives no matches; for example "  " yields an empty result, while " Su"
				// is matched as "su".
				for (int i = FIXED_COUNT; i < mAllCities.size() && prefix.length() > 0; i++) {
					CityRule rule = mAllCities.get(i);
					if (rule.getType() == CityRule.TYPE_CITY && (startsWith(rule.getName(), prefix)
							|| startsWith(rule.getPy(), prefix) || startsWith(rule.getShort_name(), prefix))) {
						result.add(rule);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = result;
			results.count = result.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mList = (ArrayList<CityRule>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				// With no matches the list is told its data is invalid rather than just changed.
				notifyDataSetInvalidated();
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((CityRule) resultValue).getName();
		}
	}
}
