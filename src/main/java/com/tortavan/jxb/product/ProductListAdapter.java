package com.tortavan.jxb.product;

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
 * Grid adapter reading the fragment's items list directly, so it must be notified after each
 * change.
 */
class ProductListAdapter extends dd {
    final ProductListFragment2 fragment;
    View.OnClickListener clickListener = new ProductItemClickListener(this);

    ProductListAdapter(ProductListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int a() {
        return fragment.items.size();
    }

    public ProductGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = fragment.inflater.inflate(R.layout.activity_product_grid_item, parent, false);
        ProductGridHolder holder = new ProductGridHolder(view);
        // One shared listener serves every row; the bound Product is read back from the view tag.
        holder.a.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void a(ec holder, int position) {
        onBindViewHolder((ProductGridHolder) holder, position);
    }

    public void onBindViewHolder(ProductGridHolder holder, int position) {
        Product mall = (Product) fragment.items.get(position);
        // The click listener depends on this tag to know which product was tapped.
        holder.a.setTag(mall);
        holder.nameView.setText(mall.name);
        // Appending "" avoids setText(int), which would treat the count as a resource id.
        holder.viewCountView.setText(mall.viewNum + "");
        PriceFormatter.setPriceText(fragment.c(), holder.priceView, mall.price, mall.unitName);
        holder.recommendFlag.setVisibility(mall.recommended ? View.VISIBLE : View.INVISIBLE);
        h_2.a(this.fragment)
                .a(AppUtils.getImageUrlForView(holder.iconView, mall.image))
                .a().d()
                .a(holder.iconView);
        // Binding the last row requests the next page, so scrolling to the end loads more.
        if (position == a() - 1) {
            fragment.onConfirm();
        }
    }

    @Override
    public ec b(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }
}
