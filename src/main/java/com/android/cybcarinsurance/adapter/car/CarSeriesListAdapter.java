/*
 * Binds a flat list of CarBrandModel entries to a list with a pinned section header: entries of
 * type 1 are group titles, all others are car series rows with an image, a name and an optional
 * price range. getItemViewType splits the rows into two view types, so a recycled view always
 * carries the tag kind getView expects for that row. getPinnedHeaderState and
 * configurePinnedHeader drive the floating header, whose text comes from the title entry that a
 * row's belongTo index points at. setSelectedIndex highlights one row and redraws the list.
 */
package com.android.cybcarinsurance.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.adapter.SimpleBaseAdapter;
import com.android.cybcarinsurance.models.car.CarBrandModel;
import com.android.cybcarinsurance.view.PinnedHeaderListView;
import com.bumptech.glide.Glide;

import java.util.List;

public class CarSeriesListAdapter extends SimpleBaseAdapter<CarBrandModel>
        implements PinnedHeaderListView.PinnedHeaderAdapter { // 车系

    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    protected int mSelectedIndex = -1;
    protected boolean showSubPrice = false;
    /**
     * Reference to the list handed to the constructor; every type, name and belongTo lookup in
     * this adapter reads from it.
     */
    protected List<CarBrandModel> mList;

    public CarSeriesListAdapter(Context context, List<CarBrandModel> list) {
        super(context, list);
        this.mList = list;
    }

    public CarSeriesListAdapter(Context context, List<CarBrandModel> list, boolean showSubPrice) {
        this(context, list);
        this.showSubPrice = showSubPrice;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Returning false makes the list ask isEnabled for each position instead of treating every row
     * as clickable.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    // 类型 1 为分组标题，不可点击
    public boolean isEnabled(int position) {
        return (mList.get(position).getType() != 1);
    }

    /**
     * Title rows map to view type 0 and series rows to 1, so convertView is only recycled within
     * the same layout.
     */
    public int getItemViewType(int position) {

        int type = mList.get(position).getType();
        if (type == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;
        // Title rows store their TextView itself as the view tag, while series rows store a
        // ViewHolder; the view type split keeps the two casts apart.
        if (mList.get(position).getType() == 1) {
            TextView tv_head;
            if (view == null) {
                view = getInflater().inflate(R.layout.car_list_section, null);
                tv_head = (TextView) view.findViewById(R.id.car_header_text);
                view.setTag(tv_head);
            } else {
                tv_head = (TextView) view.getTag();
            }
            tv_head.setText(mList.get(position).getName());
        } else {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getInflater().inflate(R.layout.car_series_list_item_layout, null);
                holder.image = (ImageView) view.findViewById(R.id.car_list_icon);
                holder.brandText = (TextView) view.findViewById(R.id.car_list_name);
                holder.priceText = (TextView) view.findViewById(R.id.car_list_price);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            CarBrandModel model = mList.get(position);
            holder.brandText.setText(model.getName());

            if (showSubPrice) {
                holder.priceText.setVisibility(View.VISIBLE);
                // "0.0~0.0" is shown as the no-quote text; any other range such as "10.5~20.0" is
                // shown as "10.5~20.0万".
                if (model.getPrice_range().equals("0.0~0.0")) {
                    holder.priceText.setText("暂无报价");
                } else {
                    holder.priceText.setText(model.getPrice_range() + "万");
                }
            } else {
                holder.priceText.setVisibility(View.GONE);
            }

            // Without a picture the placeholder is set directly, so a recycled row does not keep
            // the previous row's image.
            if (model.getPic() != null) {
                Glide.with(mContext)
                        .load(model.getPic())
                        .centerCrop()
                        .placeholder(R.drawable.default_image_rectangle_small)
                        .crossFade()
                        .into(holder.image);
            } else {
                holder.image.setImageResource(R.drawable.default_image_rectangle_small);
            }

            // The background is set in both branches so a recycled view does not carry over the
            // highlight from another position.
            if (position == mSelectedIndex) {
                view.setBackgroundResource(R.color.color_87c6d5);
            } else {
                view.setBackgroundResource(R.drawable.c_list_selector);
            }

        }

        return view;
    }

    // 0: 隐藏, 1: 显示, 2: 被下一个标题顶起
    public int getPinnedHeaderState(int position) {

        // A negative position hides the header (state 0).
        if (position < 0) {
            return 0;
        }
        // State 2 pushes the header up when the next row is a group title, except at position 0;
        // for example, position 5 with a title at 6 gives 2, and position 0 with a title at 1
        // gives 1.
        if (position + 1 < mList.size() && mList.get(position + 1).getType() == 1 && position != 0) {
            return 2;
        } else {
            return 1;
        }
    }

    public void configurePinnedHeader(View header, int position, int alpha) {

        // belongTo is used as an index into mList and is expected to point at the row's group
        // title entry.
        int belongTo = mList.get(position).getBelongTo();
        String text = mList.get(belongTo).getName();
        TextView tv_head = (TextView) header.findViewById(R.id.car_header_text);
        tv_head.setText(text);
    }

    protected static class ViewHolder {
        ImageView image;
        TextView brandText;
        TextView priceText;
    }

}
