/*
 * Opens the detail screen for a tapped grid card, passing the product's id as EXTRA_ID.
 */
package com.tortavan.jxb.product;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.model.Product;

/**
 * 参考{@link ProductGridAdapter}。
 */
class ProductGridItemClickListener implements View.OnClickListener {
  final ProductGridAdapter adapter;

  ProductGridItemClickListener(ProductGridAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * 类似「选择「产品（P）列表」的某一条「商品Item」」 事件
   */
  @Override
  public void onClick(View v) {
    Product product = (Product) v.getTag();
    // A card that has no product tag is ignored.
    if (product != null) {
      Intent intent = new Intent(adapter.fragment.getActivity(), ProductDetailActivity.class);
      intent.putExtra("EXTRA_ID", product.id);
      adapter.fragment.startActivity(intent);
    }
  }
}
