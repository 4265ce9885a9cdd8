/*
 * Opens the product detail screen for a tapped grid cell, passing the product id as EXTRA_ID and
 * starting the activity from the adapter's fragment.
 */
package com.tortavan.jxb.product;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.model.Product;

class ProductItemClickListener implements View.OnClickListener {
    final ProductListAdapter adapter;

    ProductItemClickListener(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is set in ProductListAdapter.onBindViewHolder. A cell with no tag ignores the
        // click.
        Product p = (Product) view.getTag();
        if (p != null) {
            Intent intent = new Intent(adapter.fragment.getActivity(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_ID", p.id);
            adapter.fragment.startActivity(intent);
        }
    }
}
