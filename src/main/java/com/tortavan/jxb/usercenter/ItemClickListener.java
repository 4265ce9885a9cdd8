/*
 * Opens the product detail screen for a tapped cart row. The product id is passed as an extra.
 */
package com.tortavan.jxb.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortavan.jxb.model.CartItem;
import com.tortavan.jxb.product.ProductDetailActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ShoppingCartFragment fragment;

    ItemClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cartItems directly; this matches only because the list view in the
        // shown code has no header views.
        CartItem cartItem = (CartItem) fragment.cartItems.get(position);
        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        intent.putExtra("EXTRA_ID", cartItem.productId);
        fragment.startActivity(intent);
    }
}
