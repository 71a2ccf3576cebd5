/*
 * Binds the brand index list with four view types derived from each item's type: letter titles,
 * brands, one grid row for all hot brands, and zero-height filler rows. The pinned header removes
 * list header views from the position and then reads the title through each item's belongTo index.
 * The brand index set by setSelectedIndex is highlighted when rows are bound.
 */
package com.android.cybcarinsurance.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.adapter.SimpleBaseAdapter;
import com.android.cybcarinsurance.models.car.CarMasterModel;
import com.android.cybcarinsurance.view.PinnedHeaderListView;
import com.android.cybcarinsurance.view.car.HotCarTypeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌索引：type 0 为字母标题，1 为品牌，2 为热门品牌。热门品牌合成一行表格，
 * 放在第一个热门品牌的位置，其余热门品牌的行高度为 0，使位置仍与数据下标一致。
 */
public class CarBrandListAdapter extends SimpleBaseAdapter<CarMasterModel>
		implements PinnedHeaderListView.PinnedHeaderAdapter { // 品牌

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_BRAND = 1;
	private static final int TYPE_HOT = 2;
	private static final int TYPE_EMPTY = 3;

	/**
	 * -1 means no brand is highlighted.
	 */
	private int mSelectedIndex = -1;
	private int mHeaderCount;
	private HotCarTypeGridView.OnHotCarTypeCelectListener mHotListener;

	public CarBrandListAdapter(Context context, List<CarMasterModel> list) {
		super(context, list);
	}

	public void setOnHotCarCelectListener(HotCarTypeGridView.OnHotCarTypeCelectListener listener) {
		mHotListener = listener;
	}

	/**
	 * 列表头部视图的个数，固定标题的位置要减去它
	 */
	public void setHeaderCount(int count) {
		mHeaderCount = count;
	}

	public void setSelectedIndex(int index) {
		setSelectedIndex(index, true);
	}

	/**
	 * refresh 为 false 时只记下位置，待行重新绑定时生效（滚动中调用）
	 */
	public void setSelectedIndex(int index, boolean refresh) {
		mSelectedIndex = index;
		if (refresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only brands (type 1) can be tapped; titles and hot rows cannot.
		return mList.get(position).getType() == 1;
	}

	@Override
	public int getItemViewType(int position) {
		int type = mList.get(position).getType();
		if (type == 2) {
			// Only the first of a run of hot items becomes the grid row; for example, if items 1,
			// 2 and 3 are all type 2, item 1 gives TYPE_HOT and items 2 and 3 give TYPE_EMPTY.
			return position > 0 && mList.get(position - 1).getType() == 2 ? TYPE_EMPTY : TYPE_HOT;
		}
		return type == 0 ? TYPE_HEADER : TYPE_BRAND;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarMasterModel model = mList.get(position);
		switch (getItemViewType(position)) {
		case TYPE_HOT:
			if (convertView != null) {
				return convertView; // 热门品牌只有一行，数据不变
			}
			HotCarTypeGridView grid = (HotCarTypeGridView) getInflater().inflate(R.layout.item_hot_car_grid, parent, false);
			List<CarMasterModel> hot = new ArrayList<CarMasterModel>();
			// Collects the consecutive hot items starting here, such as items 1 to 3 above, and
			// stops at the first item of another type.
			for (int i = position; i < mList.size() && mList.get(i).getType() == 2; i++) {
				hot.add(mList.get(i));
			}
			grid.setData(hot, mHotListener);
			return grid;
		case TYPE_EMPTY:
			View empty = convertView != null ? convertView : new View(mContext);
			// Height 0 hides the filler row while keeping list positions equal to data indexes.
			empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			return empty;
		case TYPE_HEADER:
			View head = convertView != null ? convertView : getInflater().inflate(R.layout.car_list_section, parent, false);
			((TextView) head.findViewById(R.id.car_header_text)).setText(model.getName());
			return head;
		default:
			View view = convertView != null ? convertView : getInflater().inflate(R.layout.car_brand_list_item, parent, false);
			((TextView) view.findViewById(R.id.car_brand_name)).setText(model.getName());
			// 选中的品牌高亮，复用的行要复原背景
			if (position == mSelectedIndex) {
				view.setBackgroundResource(R.color.color_87c6d5);
			} else {
				view.setBackgroundResource(R.drawable.c_list_selector);
			}
			return view;
		}
	}

	// 0: 隐藏, 1: 显示, 2: 被下一个标题顶起
	@Override
	public int getPinnedHeaderState(int position) {
		position -= mHeaderCount;
		if (position < 0) {
			return 0;
		}
		// Data position 0 is never pushed up even when item 1 is a title; otherwise state 2 starts
		// when the next item is a letter title.
		if (position + 1 < mList.size() && mList.get(position + 1).getType() == 0 && position != 0) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Removes the header views from the position, then shows the title row that the item's
		// belongTo points at.
		int belongTo = mList.get(position - mHeaderCount).getBelongTo();
		((TextView) header.findViewById(R.id.car_header_text)).setText(mList.get(belongTo).getName());
	}
}
