/*
 * Binds ProductSpecialDetailActivity.products into grid cells using the shared grid-item layout.
 * It fills each holder with a product's name, view count, price, recommend flag and image, and
 * asks the activity for the next page once the last product is bound.
 */
package com.tortavan.jxb.product.special;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class SpecialProductAdapter extends RecyclerView.Adapter {
    final ProductSpecialDetailActivity activity;
    View.OnClickListener clickListener = new SpecialItemClickListener(this);

    SpecialProductAdapter(ProductSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the activity's list, so any change to that list must be
        // followed by notifyDataSetChanged.
        return activity.products.size();
    }

    @Override
    public SpecialProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.inflater.inflate(R.layout.activity_product_grid_item, parent, false);
        SpecialProductHolder holder = new SpecialProductHolder(view);
        // One listener is shared by all cells. It finds the product through the item view's tag.
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only SpecialProductHolder.
        onBindViewHolder((SpecialProductHolder) holder, position);
    }

    public void onBindViewHolder(SpecialProductHolder holder, int position) {
        // The cast is needed because products is a raw list.
        Product mall = (Product) activity.products.get(position);
        // The tag is what SpecialItemClickListener reads to get the product id.
        holder.itemView.setTag(mall);
        holder.nameView.setText(mall.name);
        holder.viewCountView.setText(mall.viewNum + "");
        PriceFormatter.setPrice(activity.getApplicationContext(), holder.priceView, mall.price, mall.unitName);
        holder.recommendFlag.setVisibility(mall.recommended ? View.VISIBLE : View.INVISIBLE);
        Glide.with(this.activity)
                .load(AppUtils.getImageUrlForView(holder.iconView, mall.image))
                .centerCrop().dontAnimate()
                .into(holder.iconView);
        // Binding the last product starts loading the next page through activity.onConfirm.
        if (position == getItemCount() - 1) {
            activity.onConfirm();
        }
    }
}
