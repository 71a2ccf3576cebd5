/*
 * Renders dealer rows showing the name, address, struck-through original price, current price,
 * sales range and a short dealer type label. getView builds a ViewHolder once per inflated row and
 * stores it under the R.id.tag_child key for reuse. bindPrices is static and package-visible, so
 * other adapters in this package can format the three price fields the same way from string
 * resources.
 */
package com.android.cybcarinsurance.adapter.car;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cybcarinsurance.R;
import com.android.cybcarinsurance.adapter.SimpleBaseAdapter;
import com.android.cybcarinsurance.models.car.DistributorsModel;

import java.util.List;

/**
 * 经销商的适配器
 */
public class DistributorsAdapter extends SimpleBaseAdapter<DistributorsModel> {
    public DistributorsAdapter(Context c) {
        super(c);
    }

    public DistributorsAdapter(Context context, List<DistributorsModel> data){
        super(context,data);
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a holder under tag_child; any other view is
        // replaced by a freshly inflated one.
        if (convertView == null || convertView.getTag(R.id.tag_child) == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_distributor_nochoose, null);
            holder.name = (TextView) convertView.findViewById(R.id.distributor_name);
            holder.address = (TextView) convertView.findViewById(R.id.distributor_address);
            holder.newPrice = (TextView) convertView.findViewById(R.id.new_price);
            holder.originalPrice = (TextView) convertView.findViewById(R.id.original_price);
            holder.range = (TextView) convertView.findViewById(R.id.range);
            holder.disType = (TextView) convertView.findViewById(R.id.distriburor_type);
            convertView.setTag(R.id.tag_child, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_child);
        }

        DistributorsModel d = mList.get(position);
        holder.name.setText(d.getName());
        bindPrices(mContext, d, holder.originalPrice, holder.newPrice, holder.range);
        holder.address.setText(d.getAddress());
        // Only the exact value "4S店" shows "4S"; every other type shows "综合".
        if(d.getDeclearType().equals("4S店")){
            holder.disType.setText("4S");
        }else{
            holder.disType.setText("综合");
        }

        // A clickable row view handles its own touch events instead of leaving them to the list.
        convertView.setClickable(true);
        return convertView;
    }

    /**
     * Shows a dealer's original price, now price and sales range; AskPriceAdapter's rows show them
     * the same way.
     */
    static void bindPrices(Context context, DistributorsModel d, TextView originalPrice, TextView newPrice, TextView range) {
        // setFlags replaces the paint's whole flag set, leaving only strike-through.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
        originalPrice.setText(context.getResources().getString(R.string.wan, d.getOriginalPrice()));

        // A now-price that already contains "价" is treated as text and shown unchanged; a plain
        // number is formatted with R.string.wan, like the original price.
        if(d.getNowPrice().contains("价")){
            newPrice.setText(d.getNowPrice());
        }else{
            newPrice.setText(context.getResources().getString(R.string.wan, d.getNowPrice()));
        }

        range.setText(context.getResources().getString(R.string.sale, d.getRange()));
    }

    private static class ViewHolder {
        private TextView name;
        private TextView originalPrice;
        private TextView newPrice;
        private TextView range;
        private TextView address;
        private TextView disType;
    }

}
