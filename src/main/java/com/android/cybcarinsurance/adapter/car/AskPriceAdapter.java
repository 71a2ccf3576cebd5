/*
 * Binds the ask-price dealer list, where type 1 rows are group titles and other rows are dealers
 * with a check mark, name, address, prices and dealer kind. It also drives the pinned group
 * header. That header is shown only after setShowDisType(true) and works in list positions that
 * include header views, so setHeaderCount must match the number of headers added to the list.
 */
package com.android.cybcarinsurance.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.adapter.SimpleBaseAdapter;
import com.android.cybcarinsurance.models.car.DistributorsModel;
import com.android.cybcarinsurance.view.PinnedHeaderListView;

import java.util.List;

/**
 * 询价页的经销商列表：可勾选的经销商行，类型 1 为分组标题（已询价/未询价）
 */
public class AskPriceAdapter extends SimpleBaseAdapter<DistributorsModel>
		implements PinnedHeaderListView.PinnedHeaderAdapter {

	// 是否按分组显示（分组时才固定标题）
	private boolean mShowDisType = false;

	// 列表的 header 个数，固定标题的位置要减去它
	private int mHeaderCount = 0;

	public AskPriceAdapter(Context context, List<DistributorsModel> list) {
		super(context, list);
	}

	public void setShowDisType(boolean showDisType) {
		mShowDisType = showDisType;
	}

	public void setHeaderCount(int headerCount) {
		mHeaderCount = headerCount;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// 类型 1 为分组标题，不可点击
	@Override
	public boolean isEnabled(int position) {
		// Group titles cannot be tapped; every other type counts as a dealer.
		return mList.get(position).getType() != 1;
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getType() == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistributorsModel d = mList.get(position);
		if (d.getType() == 1) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.car_list_section, parent, false);
			}
			((TextView) convertView.findViewById(R.id.car_header_text)).setText(d.getName());
			return convertView;
		}

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_ask_price_distributor, parent, false);
			holder.choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			holder.disType = (TextView) convertView.findViewById(R.id.tv_dis_type);
			holder.name = (TextView) convertView.findViewById(R.id.tv_dis_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_dis_address);
			holder.newPrice = (TextView) convertView.findViewById(R.id.tv_now_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
			holder.range = (TextView) convertView.findViewById(R.id.tv_range);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind, so a recycled row never keeps the previous dealer's
		// check state or text.
		holder.choose.setImageResource(d.isChoose() ? R.drawable.check_true : R.drawable.check_false);
		holder.name.setText(d.getName());
		holder.address.setText(d.getAddress());
		// Original price, current price and range are bound by DistributorsAdapter.bindPrices.
		DistributorsAdapter.bindPrices(mContext, d, holder.originalPrice, holder.newPrice, holder.range);
		// Only the exact declared type "4S店" shows the 4S label; any other value, including null,
		// shows the general label.
		holder.disType.setText("4S店".equals(d.getDeclearType()) ? R.string.ask_dis_4s : R.string.ask_dis_all);
		return convertView;
	}

	// 0: 隐藏, 1: 显示, 2: 被下一个标题顶起
	@Override
	public int getPinnedHeaderState(int position) {
		// Pinned positions count header views; for example, with 1 header, list position 3 is data
		// row 2.
		position -= mHeaderCount;
		if (!mShowDisType || position < 0 || position >= mList.size()) {
			return 0;
		}
		// When the next data row is a group title, the current header is pushed up.
		if (position + 1 < mList.size() && mList.get(position + 1).getType() == 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		position -= mHeaderCount;
		// The dealer's belongTo indexes its group title row; it stays 0, the first row, unless
		// setBelongTo was called.
		String text = mList.get(mList.get(position).getBelongTo()).getName();
		((TextView) header.findViewById(R.id.car_header_text)).setText(text);
	}

	private static class ViewHolder {
		ImageView choose;
		TextView disType;
		TextView name;
		TextView address;
		TextView newPrice;
		TextView originalPrice;
		TextView range;
	}
}
