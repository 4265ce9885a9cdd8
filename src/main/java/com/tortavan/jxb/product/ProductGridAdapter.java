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

class ProductGridAdapter extends dd {
  final ProductListFragment fragment;
  View.OnClickListener itemClickListener;

  ProductGridAdapter(ProductListFragment fragment) {
    // One click listener is shared by every item view.
    this.itemClickListener = new ProductGridItemClickListener(this);
    this.fragment = fragment;
  }

  @Override
  public int a() {
    return fragment.products.size();
  }

  public ProductGridViewHolder createItemHolder(ViewGroup parent, int viewType) {
    View itemView = fragment.inflater.inflate(R.layout.activity_product_grid_item, parent, false);
    ProductGridViewHolder viewHolder = new ProductGridViewHolder(itemView);
    viewHolder.a.setOnClickListener(this.itemClickListener);

    return viewHolder;
  }

  @Override
  public void a(ec holder, int position) {
    bindItem((ProductGridViewHolder) holder, position);
  }

  public void bindItem(ProductGridViewHolder holder, int position) {
    Product product = fragment.products.get(position);

    // The product stored as the tag is read back by ProductGridItemClickListener.
    holder.a.setTag(product);
    holder.nameView.setText(product.name);
    holder.viewCountView.setText(product.viewNum + "");
    PriceFormatter.setPrice(fragment.c(), holder.priceView, product.price, product.unitName);
    h_2.a(fragment).a(AppUtils.getImageUrl(holder.iconView, product.image)).a().d().a(holder.iconView);
    // 绑定到最后一项时加载下一页
    if (position == this.a() - 1) {
      fragment.onConfirm();
    }
  }

  @Override
  public ec b(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }
}
