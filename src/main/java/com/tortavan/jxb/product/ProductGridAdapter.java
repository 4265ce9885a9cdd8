/*
 * Shows the fragment's products list as a two-column grid of cards, each with a name, a view
 * count, a formatted price and a cropped image. Every card shares one click listener, which finds
 * its product through the tag set at bind time. Binding the final position asks the fragment for
 * more data through onConfirm.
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

class ProductGridAdapter extends RecyclerView.Adapter {
  final ProductListFragment fragment;
  View.OnClickListener itemClickListener;

  ProductGridAdapter(ProductListFragment fragment) {
    // The listener holds this adapter so that it can reach the fragment when a card is tapped.
    this.itemClickListener = new ProductGridItemClickListener(this);
    this.fragment = fragment;
  }

  @Override
  public int getItemCount() {
    return fragment.products.size();
  }

  public ProductGridViewHolder createItemHolder(ViewGroup parent, int viewType) {
    View itemView = fragment.inflater.inflate(R.layout.activity_product_grid_item, parent, false);
    ProductGridViewHolder viewHolder = new ProductGridViewHolder(itemView);
    // The listener is attached once per created holder rather than per bind; the product it acts
    // on comes from the tag, which each bind replaces.
    viewHolder.itemView.setOnClickListener(this.itemClickListener);

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ProductGridViewHolder) holder, position);
  }

  public void bindItem(ProductGridViewHolder holder, int position) {
    Product product = fragment.products.get(position);

    // The tag must be set on every bind so that a recycled card opens the product it now shows.
    holder.itemView.setTag(product);
    holder.nameView.setText(product.name);
    // Appending an empty string turns the count into text before it is set.
    holder.viewCountView.setText(product.viewNum + "");
    PriceFormatter.setPrice(fragment.getContext(), holder.priceView, product.price, product.unitName);
    Glide.with(fragment).load(AppUtils.getImageUrlForView(holder.iconView, product.image)).centerCrop().dontAnimate().into(holder.iconView);
    // 绑定到最后一项时加载下一页
    if (position == this.getItemCount() - 1) {
      fragment.onConfirm();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }
}
