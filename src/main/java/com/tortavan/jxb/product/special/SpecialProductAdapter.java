package com.tortavan.jxb.product.special;

import android.support.v7.widget.dd;
import android.support.v7.widget.ec;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.h_2;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

/**
 * Product grid adapter for the special page; positions are list indexes, not header-offset ones.
 */
class SpecialProductAdapter extends dd {
    final ProductSpecialDetailActivity activity;
    View.OnClickListener clickListener = new SpecialItemClickListener(this);

    SpecialProductAdapter(ProductSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int a() {
        return activity.products.size();
    }

    public SpecialProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the main grid item layout so both screens show the same cell.
        View view = activity.layoutInflater.inflate(R.layout.activity_product_grid_item, parent, false);
        SpecialProductHolder holder = new SpecialProductHolder(view);
        holder.a.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void a(ec holder, int position) {
        onBindViewHolder((SpecialProductHolder) holder, position);
    }

    public void onBindViewHolder(SpecialProductHolder holder, int position) {
        Product mall = (Product) activity.products.get(position);
        // The tag carries the Product to the shared click listener.
        holder.a.setTag(mall);
        holder.nameView.setText(mall.name);
        // The "" append keeps setText from treating the count as a resource id.
        holder.viewCountView.setText(mall.viewNum + "");
        PriceFormatter.setPriceText(activity.getApplicationContext(), holder.priceView, mall.price, mall.unitName);
        holder.recommendFlag.setVisibility(mall.recommended ? View.VISIBLE : View.INVISIBLE);
        h_2.a(this.activity)
                .a(AppUtils.getImageUrlForView(holder.iconView, mall.image))
                .a().d()
                .a(holder.iconView);
        // The last bound row starts loading the next page.
        if (position == a() - 1) {
            activity.onConfirm();
        }
    }

    @Override
    public ec b(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }
}
