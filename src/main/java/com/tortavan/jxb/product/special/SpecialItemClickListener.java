/*
 * Opens the product detail screen for a tapped product in a special, passing the product id as
 * EXTRA_ID and starting the activity from the adapter's activity.
 */
package com.tortavan.jxb.product.special;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.product.ProductDetailActivity;

class SpecialItemClickListener implements View.OnClickListener {
    final SpecialProductAdapter adapter;

    SpecialItemClickListener(SpecialProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is set in SpecialProductAdapter.onBindViewHolder. A view with no tag, such as
        // one that hasn't been bound yet, ignores the click.
        Product p = (Product) view.getTag();
        if (p != null) {
            Intent intent = new Intent(adapter.activity, ProductDetailActivity.class);
            intent.putExtra("EXTRA_ID", p.id);
            adapter.activity.startActivity(intent);
        }
    }
}
