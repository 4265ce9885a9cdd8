/*
 * Opens the product detail screen for a tapped recommend item; RecommendAdapter.bindItem puts the
 * Product in the view's tag, only its id is passed as EXTRA_ID, and an untagged view is ignored.
 */
package com.tortavan.jxb.home;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.product.ProductDetailActivity;

class ProductClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ProductClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Product product = (Product) view.getTag();
        if (product != null) {
            Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_ID", product.id);
            fragment.startActivity(intent);
        }
    }

}
