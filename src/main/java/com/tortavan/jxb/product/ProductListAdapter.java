/*
 * Binds MarketFragment.items into grid cells. It reads the fragment's list and inflater directly,
 * fills each holder with a product's name, view count, price, flag and image, and asks the
 * fragment for the next page once the last row is bound.
 */
package com.tortavan.jxb.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class ProductListAdapter extends RecyclerView.Adapter {
    final MarketFragment fragment;
    View.OnClickListener clickListener = new ProductItemClickListener(this);

    ProductListAdapter(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the fragment's list, so any change to that list must be
        // followed by notifyDataSetChanged, as MarketFragment does.
        return fragment.items.size();
    }

    @Override
    public ProductGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = fragment.inflater.inflate(R.layout.activity_product_grid_item, parent, false);
        ProductGridHolder holder = new ProductGridHolder(view);
        // One listener is shared by all cells. It finds the product through the item view's tag
        // rather than the position.
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ProductGridHolder.
        onBindViewHolder((ProductGridHolder) holder, position);
    }

    public void onBindViewHolder(ProductGridHolder holder, int position) {
        Product mall = fragment.items.get(position);
        // The tag is what ProductItemClickListener reads to get the product id.
        holder.itemView.setTag(mall);
        holder.nameView.setText(mall.name);
        holder.viewCountView.setText(mall.viewNum + "");
        PriceFormatter.setPrice(fragment.getContext(), holder.priceView, mall.price, mall.unitName);
        holder.recommendFlag.setVisibility(mall.recommended ? View.VISIBLE : View.INVISIBLE);
        Glide.with(this.fragment)
                .load(AppUtils.getImageUrlForView(holder.iconView, mall.image))
                .centerCrop().dontAnimate()
                .into(holder.iconView);
        // Binding the last row starts loading the next page. With 20 items, binding position 19
        // calls fragment.onConfirm, which requests more.
        if (position == getItemCount() - 1) {
            fragment.onConfirm();
        }
    }
}
